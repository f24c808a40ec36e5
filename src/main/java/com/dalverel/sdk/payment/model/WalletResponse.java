package com.dalverel.sdk.payment.model;

public class WalletResponse {

    private PaymentMethod[] paymentMethods;

    public PaymentMethod[] getPaymentMethods() {
        return paymentMethods;
    }

    public void setPaymentMethods(PaymentMethod[] paymentMethods) {
        this.paymentMethods = paymentMethods;
    }
}
