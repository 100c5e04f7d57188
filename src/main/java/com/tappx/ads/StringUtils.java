/*
 * Caps strings at 256 characters: a 300-character value keeps its first 256, while null or
 * whitespace-only input returns null.
 */
package com.tappx.ads;

public abstract class StringUtils {

    public static String truncate(String value) {
        return truncate(value, 256);
    }

    private static String truncate(String value, int length) {
        if (value == null || value.trim().isEmpty()) {
            return null;
        } else if (value.length() > length) {
            return value.substring(0, length);
        }
        return value;
    }
}
