package com.dalverel.sdk.payment.model;

public class PurchaseRequest {

    private String customerId;
    private String amount;
    private String currency;
    private String pan;
    private String expiryDate;
    private String pinData;
    private String cvv2;
    private String transactionRef;
    private String deviceId;
    private String deviceLocation;
    private String redId;

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setPan(String pan) {
        this.pan = pan;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    public void setPinData(String pinData) {
        this.pinData = pinData;
    }

    public void setCvv2(String cvv2) {
        this.cvv2 = cvv2;
    }

    public void setTransactionRef(String transactionRef) {
        this.transactionRef = transactionRef;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceLocation(String deviceLocation) {
        this.deviceLocation = deviceLocation;
    }

    public void setRedId(String redId) {
        this.redId = redId;
    }
}
