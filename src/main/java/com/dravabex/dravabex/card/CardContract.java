package com.dravabex.dravabex.card;

public interface CardContract {

    // fields of the card form, as passed to View.showFieldError
    int AMOUNT = 0;
    int EMAIL = 1;
    int CARD_NO = 2;
    int EXPIRY = 3;
    int CVV = 4;

    interface View {
        void showFieldError(int field, String message);

        void onPaymentSuccessful(String responseAsJSONString);

        void onPaymentError(String responseAsJSONString);
    }
}
