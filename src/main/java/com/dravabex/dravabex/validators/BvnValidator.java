package com.dravabex.dravabex.validators;

import javax.inject.Inject;

public class BvnValidator {

    @Inject
    public BvnValidator() {
    }
}
