package com.tappx.ads;

import android.content.Context;
import android.content.pm.PackageManager;

public final class AndroidUtils {

    private AndroidUtils() {}

    /**
     * True when the app holds the given permission.
     */
    public static boolean hasPermission(Context context, String permission) {
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
