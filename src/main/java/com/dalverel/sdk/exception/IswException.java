package com.dalverel.sdk.exception;

public class IswException extends Exception {

    private final String code;

    public IswException(String code, String message) {
        super(message);
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
