package com.dravabex.dravabex.uk;

public interface UkContract {

    interface View {
    }
}
