/*
 * Implements NetworkSource on top of the system ConnectivityManager. When that service can't be
 * obtained, each query answers null or empty and each callback call does nothing. The queries
 * cover network info, the network list, the active network and a wifi, cellular and vpn flag
 * triple. A NetworkStateMonitor's networkCallback is registered and unregistered through the same
 * manager.
 */
package app.model

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.net.NetworkRequest
import app.geo.NetworkStateMonitor
import app.network.NetworkSource

class NetworkMonitor(context: Context) : NetworkSource {

    /**
     * Looked up once from the application context; an exception or a result of another type leaves
     * this null.
     */
    private val connectivityManager: ConnectivityManager? =
        runCatching { context.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) }
            .getOrNull() as? ConnectivityManager

    /**
     * NetworkSource implementation.
     */
    override fun getNetworkInfo(network: Network?): NetworkInfo? = network?.let { connectivityManager?.getNetworkInfo(it) }

    override fun getAllNetworks(): List<Network> = connectivityManager?.allNetworks?.toList().orEmpty()

    override fun getActiveNetwork(): Network? = connectivityManager?.activeNetwork

    /**
     * A null network and missing capabilities both give null rather than three false flags.
     */
    override fun getTransports(network: Network?): Flags? {
        if (network == null) return null
        val capabilities = connectivityManager?.getNetworkCapabilities(network) ?: return null
        return Flags(
            /* wifi */ capabilities.hasTransportOrFalse(NetworkCapabilities.TRANSPORT_WIFI),
            /* cellular */ capabilities.hasTransportOrFalse(NetworkCapabilities.TRANSPORT_CELLULAR),
            /* vpn */ capabilities.hasTransportOrFalse(NetworkCapabilities.TRANSPORT_VPN)
        )
    }

    /**
     * If hasTransport throws, the check counts as false, so the remaining flags are still
     * computed.
     */
    private fun NetworkCapabilities.hasTransportOrFalse(transportType: Int): Boolean {
        return runCatching { hasTransport(transportType) }.getOrDefault(false)
    }

    override fun registerCallback(request: NetworkRequest, callback: NetworkStateMonitor) {
        connectivityManager?.registerNetworkCallback(request, callback.networkCallback)
    }

    override fun unregisterCallback(callback: NetworkStateMonitor) {
        connectivityManager?.unregisterNetworkCallback(callback.networkCallback)
    }
}
