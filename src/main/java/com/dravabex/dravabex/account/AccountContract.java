package com.dravabex.dravabex.account;

public interface AccountContract {

    interface View {
    }
}
