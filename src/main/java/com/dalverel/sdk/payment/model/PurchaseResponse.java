package com.dalverel.sdk.payment.model;

public class PurchaseResponse {

    private String otpTransactionIdentifier;

    public String getOtpTransactionIdentifier() {
        return otpTransactionIdentifier;
    }

    public void setOtpTransactionIdentifier(String otpTransactionIdentifier) {
        this.otpTransactionIdentifier = otpTransactionIdentifier;
    }
}
