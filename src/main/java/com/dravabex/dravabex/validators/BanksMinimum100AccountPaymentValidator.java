package com.dravabex.dravabex.validators;

import javax.inject.Inject;

public class BanksMinimum100AccountPaymentValidator {

    @Inject
    public BanksMinimum100AccountPaymentValidator() {
    }
}
