/*
 * Reports connectivity as a Tier and a PermissionState, both by querying the optional NetworkApi
 * and as a flow fed by a network callback. Queries resolve the active network by an SDK-dependent
 * lookup and read its capabilities, while pre-L devices scan legacy network info by type instead.
 * Each flow collector registers its own callback and unregisters it when collection ends; a
 * missing provider yields Tier.Zero, DeniedState and an empty flow.
 */
package app.geo

import android.annotation.SuppressLint
import android.net.ConnectivityManager
import android.net.Network
import android.os.Handler
import android.os.Looper
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.emptyFlow

class NetworkStatusMonitor(
    private val connectivityProvider: NetworkApi?,
) : NetworkStatusSource {
    /**
     * Created on first use and then shared: this starts one handler thread per monitor instance,
     * whichever collector registers first.
     */
    private val looper: Looper by lazy(MonitorLooperProvider)

    private object MonitorLooperProvider : () -> Looper {
        override fun invoke(): Looper {
            return HandlerThreads.startHandlerThread().looper
        }
    }

    /**
     * Two separate lookups; for example wifi true and cellular false gives Tier.Two, and both true
     * gives Tier.Three.
     */
    override fun currentTier(): Tier {
        val wifi = isWifi()
        val cellular = isCellular()
        return when {
            wifi && cellular -> Tier.Three
            wifi -> Tier.Two
            cellular -> Tier.One
            else -> Tier.Zero
        }
    }

    override fun permissionStateUpdates(): Flow<PermissionState> {
        val provider = connectivityProvider ?: return emptyFlow()
        // Capacity 1 with trySend in the callback means an event arriving while the slot is full
        // is dropped rather than blocking the callback thread.
        return callbackFlow {
            val callback = NetworkCallbackImpl(this)
            val request = provider.buildRequest(4, 12, 15)
            try {
                if (SdkVersions.isAtLeastO()) {
                    provider.registerCallbackOnHandler(request, callback, Handler(looper))
                } else {
                    provider.registerCallback(request, callback)
                }
            } catch (e: Throwable) {
                // A failed registration ends the flow with that error; awaitClose below still runs
                // and unregisters the callback.
                close(e)
            }
            awaitClose {
                provider.unregisterCallback(callback)
            }
        }.buffer(1)
    }

    /**
     * From M the platform's active network is used; on L the first network whose info reports
     * connected wins; below L there is no Network, so the result is null.
     */
    @SuppressLint("NewApi")
    private fun findActiveNetwork(): Network? {
        val provider = connectivityProvider ?: return null
        if (SdkVersions.isAtLeastM()) {
            return runCatching {
                @Suppress("DEPRECATION")
                provider.getActiveNetwork()
            }.getOrNull()
        }
        if (SdkVersions.isAtLeastL()) {
            val networks = provider.getAllNetworks()
            for (network in networks) {
                val info = runCatching {
                    @Suppress("DEPRECATION")
                    provider.getNetworkInfo(network)
                }.getOrNull()
                if (info?.isConnected == true) {
                    return network
                }
            }
            return null
        }
        return null
    }

    /**
     * True only when some legacy network info is connected with the given type; a null provider or
     * any exception gives false.
     */
    private fun hasConnectedType(type: Int): Boolean {
        return runCatching {
            @Suppress("DEPRECATION")
            connectivityProvider?.getAllNetworkInfo()?.any { networkInfo ->
                networkInfo.isConnected && networkInfo.type == type
            } == true
        }.getOrDefault(false)
    }

    @SuppressLint("NewApi")
    private fun getCurrentCapabilities(): LocationPermissions? {
        val provider = connectivityProvider ?: return null
        return provider.getNetworkCapabilities(findActiveNetwork())
    }

    private fun isCellular(): Boolean {
        return if (SdkVersions.isAtLeastL()) {
            getCurrentCapabilities()?.coarse == true
        } else {
            hasConnectedType(ConnectivityManager.TYPE_MOBILE)
        }
    }

    private fun isWifi(): Boolean {
        return if (SdkVersions.isAtLeastL()) {
            getCurrentCapabilities()?.fine == true
        } else {
            hasConnectedType(ConnectivityManager.TYPE_WIFI)
        }
    }

    /**
     * Maps the active network's background flag: true gives PartialState, false gives
     * GrantedState, and no provider, no active network, null capabilities or any exception give
     * DeniedState.
     */
    override fun permissionState(): PermissionState {
        val provider = connectivityProvider ?: return PermissionState.DeniedState
        return try {
            val network = findActiveNetwork() ?: return PermissionState.DeniedState
            @SuppressLint("NewApi")
            val capabilities = provider.getNetworkCapabilities(network)
            when (capabilities?.background) {
                true -> PermissionState.PartialState
                false -> PermissionState.GrantedState
                null -> PermissionState.DeniedState
            }
        } catch (e: Throwable) {
            PermissionState.DeniedState
        }
    }

    /**
     * Forwards callback events into the flow: an available network sends PartialState and a lost
     * one sends DeniedState, ignoring trySend's result.
     */
    private class NetworkCallbackImpl(
        private val producer: ProducerScope<PermissionState>
    ) : NetworkStateMonitor() {
        override fun onNetworkChanged(event: NetworkState.Available) {
            producer.trySend(PermissionState.PartialState)
        }

        override fun onNetworkLost(event: NetworkState.Lost) {
            producer.trySend(PermissionState.DeniedState)
        }
    }
}
