package com.dravabex.dravabex.validators;

import javax.inject.Inject;

public class AccountNoValidator {

    @Inject
    public AccountNoValidator() {
    }
}
