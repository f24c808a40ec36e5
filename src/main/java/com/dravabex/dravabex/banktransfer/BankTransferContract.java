package com.dravabex.dravabex.banktransfer;

public interface BankTransferContract {

    interface View {
    }
}
