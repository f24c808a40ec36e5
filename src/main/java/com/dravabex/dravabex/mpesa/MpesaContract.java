package com.dravabex.dravabex.mpesa;

public interface MpesaContract {

    interface View {
    }
}
