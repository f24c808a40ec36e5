package com.dravabex.dravabex.verification.web;

public interface WebContract {

    interface View {
    }
}
