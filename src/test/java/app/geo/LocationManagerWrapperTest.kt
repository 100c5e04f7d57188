package app.geo

import android.content.Context
import android.location.LocationManager
import android.os.CancellationSignal
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LocationManagerWrapperTest {
    @Test
    fun toleratesMissingManagerAndClampsBackgroundIntervals() {
        val none = LocationManagerWrapper(null)
        assertEquals(emptyList<String>(), none.allProviders)
        assertFalse(none.isProviderEnabled("gps"))
        assertNull(none.getLastKnownLocation("gps"))
        val signal = CancellationSignal()
        none.getCurrentLocation("gps", signal, DirectExecutor.instance) { }
        assertTrue(signal.isCanceled)

        val manager = RuntimeEnvironment.getApplication().getSystemService(LocationManager::class.java)
        val wrapper = LocationManagerWrapper(manager)
        assertTrue(wrapper.allProviders.contains("gps"))
        // API 35 here: background intervals are raised to an hour
        assertEquals(3_600_000L, wrapper.clampUpdateInterval(60_000))
        assertEquals(7_200_000L, wrapper.clampUpdateInterval(7_200_000))
    }
}
