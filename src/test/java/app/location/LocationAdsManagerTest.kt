package app.location

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Looper
import androidx.preference.PreferenceManager
import backend.BackendRule
import broadcasts.LocalBroadcasts
import com.tordato.countryradios.R
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class LocationAdsManagerTest {
    @get:Rule
    val backend = BackendRule()

    private val app = RuntimeEnvironment.getApplication()
    private val prefs get() = PreferenceManager.getDefaultSharedPreferences(app)

    @Test
    fun configComesFromTheCacheWithinTwoDaysElseFromTheBackendAndIsSavedAndBroadcast() {
        var updates = 0
        LocalBroadcasts.register(app, object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                updates++
            }
        }, "com.garlano.mytuner.location.LOCATION_UPDATED")

        // a fresh cache (one day old) is used as it is
        prefs.edit().putString(app.getString(R.string.pref_location_latitude), "1.5")
            .putString(app.getString(R.string.pref_location_longitude), "2.5")
            .putString(app.getString(R.string.pref_location_codes), "XX,XX-1")
            .putLong(app.getString(R.string.pref_location_timestamp), System.currentTimeMillis() - 86_400_000L)
            .commit()
        LocationAdsManager.loadCachedConfig(app)
        val cached = runBlocking { LocationAdsManager.awaitConfig(1_000) }!!
        assertEquals(listOf("XX", "XX-1"), cached.locationCodes.toList())
        assertEquals(1.5, cached.latitude, 0.0)

        // a three-day-old cache is fetched again from the backend, saved and broadcast
        prefs.edit().putLong(app.getString(R.string.pref_location_timestamp), System.currentTimeMillis() - 3 * 86_400_000L).commit()
        LocationAdsManager.loadCachedConfig(app)
        val end = System.currentTimeMillis() + 10_000
        while (updates == 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
        assertEquals(1, updates)
        val fetched = runBlocking { LocationAdsManager.awaitConfig(1_000) }!!
        assertTrue(fetched.locationCodes.isNotEmpty())
        assertEquals(fetched.locationCodes.joinToString(","), prefs.getString(app.getString(R.string.pref_location_codes), null))
        assertTrue(System.currentTimeMillis() - prefs.getLong(app.getString(R.string.pref_location_timestamp), 0L) < 10_000)
    }
}
