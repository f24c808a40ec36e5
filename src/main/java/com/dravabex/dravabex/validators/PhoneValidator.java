package com.dravabex.dravabex.validators;

import javax.inject.Inject;

public class PhoneValidator {

    @Inject
    public PhoneValidator() {
    }

    public boolean isPhoneValid(String phone) {
        return phone.matches("\\+?\\d{7,15}");
    }
}
