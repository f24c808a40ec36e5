package com.dalverel.sdk.payment.util;

public final class TextUtils {

    public static boolean isBlank(String text) {
        return text == null || text.trim().isEmpty();
    }
}
