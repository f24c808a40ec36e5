package com.dravabex.dravabex.validators;

import javax.inject.Inject;

public class CardNoValidator {

    @Inject
    public CardNoValidator() {
    }

    // 12 to 19 digits that pass the Luhn check
    public boolean isCardNoValid(String cardNo) {
        if (!cardNo.matches("\\d{12,19}")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < cardNo.length(); i++) {
            int digit = cardNo.charAt(cardNo.length() - 1 - i) - '0';
            if (i % 2 == 1) {
                digit *= 2;
                if (digit > 9) {
                    digit -= 9;
                }
            }
            sum += digit;
        }
        return sum % 10 == 0;
    }
}
