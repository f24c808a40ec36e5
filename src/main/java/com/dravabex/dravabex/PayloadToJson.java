package com.dravabex.dravabex;

import javax.inject.Inject;

public class PayloadToJson {

    @Inject
    public PayloadToJson() {
    }
}
