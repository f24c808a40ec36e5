package com.dravabex.dravabex;

import javax.inject.Inject;

public class PayloadToJsonConverter {

    @Inject
    public PayloadToJsonConverter() {
    }
}
