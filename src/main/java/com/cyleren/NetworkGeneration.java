/*
 * Names the cellular generation from 2G to 5G, plus IWLAN and an UNKNOWN fallback. At class
 * initialisation it builds a Kotlin enum entries list from values() and creates an empty companion
 * object.
 */
package com.cyleren;

public enum NetworkGeneration {
    TWO_G,
    THREE_G,
    FOUR_G,
    FIVE_G,
    IWLAN,
    UNKNOWN;

    private static final kotlin.enums.EnumEntries $ENTRIES;

    static {
        NetworkGeneration[] entries = values();
        $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(entries);
        Companion = new NetworkGenerationCompanion();
    }

    public static final NetworkGenerationCompanion Companion;

    public static final class NetworkGenerationCompanion {
    }
}
