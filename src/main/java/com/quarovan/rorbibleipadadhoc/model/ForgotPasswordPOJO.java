/*
 * Holds a status and a message as text. Each getter returns "" instead of null.
 */
package com.quarovan.rorbibleipadadhoc.model;

public class ForgotPasswordPOJO {

    private String Status;
    private String Message;

    public String getStatus() {
        return Status == null ? "" : Status;
    }

    public String getMessage() {
        return Message == null ? "" : Message;
    }

}
