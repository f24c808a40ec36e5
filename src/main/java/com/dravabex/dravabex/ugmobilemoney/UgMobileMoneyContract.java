package com.dravabex.dravabex.ugmobilemoney;

public interface UgMobileMoneyContract {

    interface View {
    }
}
