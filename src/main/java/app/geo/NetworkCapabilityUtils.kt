/*
 * Reads wifi, cellular and VPN transport flags, in that order, into a LocationPermissions,
 * treating any failing check as absent.
 */
package app.geo

import android.net.NetworkCapabilities

fun NetworkCapabilities.toTransportState(): LocationPermissions {
    return LocationPermissions(
        hasTransportSafely(NetworkCapabilities.TRANSPORT_WIFI),
        hasTransportSafely(NetworkCapabilities.TRANSPORT_CELLULAR),
        hasTransportSafely(NetworkCapabilities.TRANSPORT_VPN),
    )
}

fun NetworkCapabilities.hasTransportSafely(transport: Int): Boolean {
    // Any exception reads as false.
    return runCatching { hasTransport(transport) }.getOrDefault(false)
}
