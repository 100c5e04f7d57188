package com.cyleren;

/**
 * Wi-Fi information read for a task: the raw information elements of the connected access point.
 */
public final class WifiInfoResult {
    public final String informationElements;

    public WifiInfoResult(String informationElements) {
        this.informationElements = informationElements;
    }
}
