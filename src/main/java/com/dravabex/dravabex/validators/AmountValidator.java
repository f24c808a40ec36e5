package com.dravabex.dravabex.validators;

import javax.inject.Inject;

public class AmountValidator {

    @Inject
    public AmountValidator() {
    }

    public boolean isAmountValid(String amount) {
        try {
            return Double.parseDouble(amount) > 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
