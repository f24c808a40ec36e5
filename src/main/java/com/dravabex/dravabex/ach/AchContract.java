package com.dravabex.dravabex.ach;

public interface AchContract {

    interface View {
    }
}
