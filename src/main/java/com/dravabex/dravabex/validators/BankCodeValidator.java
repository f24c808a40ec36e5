package com.dravabex.dravabex.validators;

import javax.inject.Inject;

public class BankCodeValidator {

    @Inject
    public BankCodeValidator() {
    }
}
