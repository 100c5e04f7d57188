package com.cyleren;

import android.os.Build;

/**
 * What the device's platform level lets the SDK read.
 */
public final class DeviceSdk {

    private final int sdkInt;

    public DeviceSdk(int sdkInt) {
        this.sdkInt = sdkInt;
    }

    /**
     * CellIdentityNr.getBands and getAdditionalPlmns came with Android 11 (API 30).
     */
    public boolean isNrBandsSupported() {
        return sdkInt >= Build.VERSION_CODES.R;
    }
}
