package app.geo

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkInfo
import android.net.NetworkRequest
import android.os.Handler

/**
 * The ConnectivityManager calls NetworkStatusMonitor makes, behind an interface.
 */
interface NetworkApi {
    /** A request for networks with the given transport and capability, without removedCapability. */
    fun buildRequest(transport: Int, capability: Int, removedCapability: Int): NetworkRequest

    fun registerCallback(request: NetworkRequest, callback: NetworkStateMonitor)

    fun registerCallbackOnHandler(request: NetworkRequest, callback: NetworkStateMonitor, handler: Handler)

    fun unregisterCallback(callback: NetworkStateMonitor)

    fun getActiveNetwork(): Network?

    fun getAllNetworks(): Array<Network>

    fun getNetworkInfo(network: Network): NetworkInfo?

    fun getAllNetworkInfo(): Array<NetworkInfo>?

    /** Wi-Fi, cellular and VPN transports of the network, or null when unknown. */
    fun getNetworkCapabilities(network: Network?): LocationPermissions?
}

@Suppress("DEPRECATION")
class ConnectivityNetworkApi(private val manager: ConnectivityManager) : NetworkApi {
    override fun buildRequest(transport: Int, capability: Int, removedCapability: Int): NetworkRequest =
        NetworkRequest.Builder()
            .addTransportType(transport)
            .addCapability(capability)
            .removeCapability(removedCapability)
            .build()

    override fun registerCallback(request: NetworkRequest, callback: NetworkStateMonitor) =
        manager.registerNetworkCallback(request, callback.networkCallback)

    override fun registerCallbackOnHandler(request: NetworkRequest, callback: NetworkStateMonitor, handler: Handler) =
        manager.registerNetworkCallback(request, callback.networkCallback, handler)

    override fun unregisterCallback(callback: NetworkStateMonitor) =
        manager.unregisterNetworkCallback(callback.networkCallback)

    override fun getActiveNetwork(): Network? = manager.activeNetwork

    override fun getAllNetworks(): Array<Network> = manager.allNetworks

    override fun getNetworkInfo(network: Network): NetworkInfo? = manager.getNetworkInfo(network)

    override fun getAllNetworkInfo(): Array<NetworkInfo>? = manager.allNetworkInfo

    override fun getNetworkCapabilities(network: Network?): LocationPermissions? =
        manager.getNetworkCapabilities(network)?.toTransportState()
}
