package com.dravabex.dravabex.zmmobilemoney;

public interface ZmMobileMoneyContract {

    interface View {
    }
}
