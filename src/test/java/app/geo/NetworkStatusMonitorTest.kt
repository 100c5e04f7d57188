package app.geo

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

@RunWith(RobolectricTestRunner::class)
class NetworkStatusMonitorTest {
    private val manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)

    private fun activeTransports(vararg transports: Int) {
        val capabilities = ShadowNetworkCapabilities.newInstance()
        transports.forEach { shadowOf(capabilities).addTransportType(it) }
        shadowOf(manager).setNetworkCapabilities(manager.activeNetwork, capabilities)
    }

    @Test
    fun reportsTierAndVpnState() {
        val monitor = NetworkStatusMonitor(ConnectivityNetworkApi(manager))
        activeTransports(NetworkCapabilities.TRANSPORT_WIFI)
        assertEquals(Tier.Two, monitor.currentTier())
        assertEquals(PermissionState.GrantedState, monitor.permissionState())
        activeTransports(NetworkCapabilities.TRANSPORT_WIFI, NetworkCapabilities.TRANSPORT_CELLULAR, NetworkCapabilities.TRANSPORT_VPN)
        assertEquals(Tier.Three, monitor.currentTier())
        assertEquals(PermissionState.PartialState, monitor.permissionState())

        val none = NetworkStatusMonitor(null)
        assertEquals(Tier.Zero, none.currentTier())
        assertEquals(PermissionState.DeniedState, none.permissionState())
    }

    @Test
    fun streamsVpnChangesWhileCollected() = runBlocking {
        val monitor = NetworkStatusMonitor(ConnectivityNetworkApi(manager))
        val update = async(Dispatchers.Default) { monitor.permissionStateUpdates().first() }
        withTimeout(5_000) { while (shadowOf(manager).networkCallbacks.isEmpty()) delay(10) }
        shadowOf(manager).networkCallbacks.first().onLost(manager.activeNetwork!!)
        assertEquals(PermissionState.DeniedState, withTimeout(5_000) { update.await() })
        withTimeout(5_000) { while (shadowOf(manager).networkCallbacks.isNotEmpty()) delay(10) }
        assertTrue(shadowOf(manager).networkCallbacks.isEmpty())
    }
}
