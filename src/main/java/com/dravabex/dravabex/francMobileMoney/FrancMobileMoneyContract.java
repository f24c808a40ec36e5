package com.dravabex.dravabex.francMobileMoney;

public interface FrancMobileMoneyContract {

    interface View {
    }
}
