package com.dravabex.dravabex.barter;

public interface BarterContract {

    interface View {
    }
}
