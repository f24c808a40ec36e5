package com.dravabex.dravabex.validators;

import javax.inject.Inject;

public class CvvValidator {

    @Inject
    public CvvValidator() {
    }

    public boolean isCvvValid(String cvv) {
        return cvv.matches("\\d{3,4}");
    }
}
