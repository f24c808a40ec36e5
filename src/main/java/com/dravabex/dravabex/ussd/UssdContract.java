package com.dravabex.dravabex.ussd;

public interface UssdContract {

    interface View {
    }
}
