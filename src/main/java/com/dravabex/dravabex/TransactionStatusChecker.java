package com.dravabex.dravabex;

import javax.inject.Inject;

public class TransactionStatusChecker {

    @Inject
    public TransactionStatusChecker() {
    }
}
