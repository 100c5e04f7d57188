package com.tappx.ads;

/**
 * Represents a type of macro supported by the system
 */
public enum MacroKey {

    /**
     * toString gives these tokens rather than the constant names, so string concatenation inserts
     * e.g. "ERRORCODE".
     */
    ERROR_CODE("ERRORCODE"),
    CONTENT_PLAYHEAD("CONTENTPLAYHEAD"),
    CACHE_BUSTING("CACHEBUSTING"),
    ASSET_URI("ASSETURI");

    private final String value;

    MacroKey(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}
