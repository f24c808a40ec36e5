package com.dravabex.dravabex.validators;

import javax.inject.Inject;

public class UrlValidator {

    @Inject
    public UrlValidator() {
    }
}
