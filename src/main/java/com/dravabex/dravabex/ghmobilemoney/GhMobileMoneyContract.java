package com.dravabex.dravabex.ghmobilemoney;

public interface GhMobileMoneyContract {

    interface View {
    }
}
