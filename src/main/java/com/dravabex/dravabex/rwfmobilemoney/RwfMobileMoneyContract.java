package com.dravabex.dravabex.rwfmobilemoney;

public interface RwfMobileMoneyContract {

    interface View {
    }
}
