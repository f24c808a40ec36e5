package com.dravabex.dravabex.validators;

import javax.inject.Inject;

public class DateOfBirthValidator {

    @Inject
    public DateOfBirthValidator() {
    }
}
