package com.dalverel.sdk.util;

import java.security.SecureRandom;

public final class RandomString {

    private static final SecureRandom random = new SecureRandom();

    public static String numeric(int length) {
        StringBuilder digits = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            digits.append(random.nextInt(10));
        }
        return digits.toString();
    }
}
