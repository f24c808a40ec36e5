package com.dalverel.sdk.util;

public final class StringUtils {

    public static boolean hasText(String text) {
        return text != null && !text.trim().isEmpty();
    }
}
