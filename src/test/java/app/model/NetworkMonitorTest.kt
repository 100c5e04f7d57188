package app.model

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import app.geo.NetworkState
import app.geo.NetworkStateMonitor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

@RunWith(RobolectricTestRunner::class)
class NetworkMonitorTest {

    @Test
    fun readsTheTransportsOfANetworkAndRegistersCallbacks() {
        val app = RuntimeEnvironment.getApplication()
        val manager = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val active = manager.activeNetwork!!
        shadowOf(manager).setNetworkCapabilities(active, ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            shadowOf(it).addTransportType(NetworkCapabilities.TRANSPORT_VPN)
        })
        val monitor = NetworkMonitor(app)

        assertEquals(active, monitor.getActiveNetwork())
        assertTrue(active in monitor.getAllNetworks())
        assertEquals(Flags(true, false, true), monitor.getTransports(active))
        assertNull(monitor.getTransports(null))

        val callback = object : NetworkStateMonitor() {
            override fun onNetworkChanged(state: NetworkState.Available) = Unit
            override fun onNetworkLost(state: NetworkState.Lost) = Unit
        }
        monitor.registerCallback(NetworkRequest.Builder().build(), callback)
        assertTrue(callback.networkCallback in shadowOf(manager).networkCallbacks)
        monitor.unregisterCallback(callback)
        assertFalse(callback.networkCallback in shadowOf(manager).networkCallbacks)
    }
}
