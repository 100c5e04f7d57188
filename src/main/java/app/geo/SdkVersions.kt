package app.geo

import android.os.Build

/**
 * Platform level checks for the location and network code.
 */
object SdkVersions {
    /**
     * From Android O, background apps get location updates only a few times an hour, so shorter
     * pending-intent intervals are not allowed there.
     */
    fun isAtLeastL(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP

    fun isAtLeastM(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M

    fun isAtLeastO(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O

    @JvmStatic
    fun allowsShortPendingIntervals(): Boolean = Build.VERSION.SDK_INT < Build.VERSION_CODES.O
}
