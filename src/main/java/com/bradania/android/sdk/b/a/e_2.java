package com.bradania.android.sdk.b.a;

import java.util.Arrays;

/**
 * String helpers.
 */
public final class e_2 {

    private e_2() {}

    /**
     * A filler of the given length (none for zero or less), used to pad packets to a size.
     */
    public static String b(int length) {
        if (length <= 0) {
            return "";
        }
        char[] fill = new char[length];
        Arrays.fill(fill, '0');
        return new String(fill);
    }
}
