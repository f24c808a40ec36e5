package com.dravabex.dravabex.validators;

import android.util.Patterns;

import javax.inject.Inject;

public class EmailValidator {

    @Inject
    public EmailValidator() {
    }

    public boolean isEmailValid(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}
