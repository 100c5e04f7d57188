package com.cyleren;

public enum NetworkGeneration {
    TWO_G,
    THREE_G,
    FOUR_G,
    FIVE_G,
    IWLAN,
    UNKNOWN;

    /**
     * Filled from values(), which lists constants in declaration order.
     */
    private static final yf.a_2 $ENTRIES;

    static {
        NetworkGeneration[] entries = values();
        $ENTRIES = yf.b_2.a(entries);
        Companion = new NetworkGenerationCompanion();
    }

    public static final NetworkGenerationCompanion Companion;

    public static final class NetworkGenerationCompanion {
    }
}
