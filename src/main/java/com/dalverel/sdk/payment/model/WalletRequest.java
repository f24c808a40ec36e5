package com.dalverel.sdk.payment.model;

public class WalletRequest {

    private String transactionRef;

    public void setTransactionRef(String transactionRef) {
        this.transactionRef = transactionRef;
    }
}
