package com.dravabex.dravabex;

import javax.inject.Inject;

public class PhoneNumberObfuscator {

    @Inject
    public PhoneNumberObfuscator() {
    }
}
