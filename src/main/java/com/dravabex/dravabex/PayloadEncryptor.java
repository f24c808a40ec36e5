package com.dravabex.dravabex;

import javax.inject.Inject;

public class PayloadEncryptor {

    @Inject
    public PayloadEncryptor() {
    }
}
