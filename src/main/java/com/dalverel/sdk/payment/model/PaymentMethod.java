package com.dalverel.sdk.payment.model;

public class PaymentMethod {

    private final String token;
    private final String cardProduct;
    private final String panLast4Digits;

    public PaymentMethod(String token, String cardProduct, String panLast4Digits) {
        this.token = token;
        this.cardProduct = cardProduct;
        this.panLast4Digits = panLast4Digits;
    }

    public String getToken() {
        return token;
    }

    public String getCardProduct() {
        return cardProduct;
    }

    @Override
    public String toString() {
        return cardProduct + " ****" + panLast4Digits;
    }
}
