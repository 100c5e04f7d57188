package app.location

import android.app.Application
import android.content.Context
import com.tordato.countryradios.R
import app.ads.AdsMode
import app.autostart.AutostartPolicy
import app.history.HistoryItem
import app.history.LocationHistoryItem
import broadcasts.LocalBroadcasts
import app.prefs.PreferenceUtils
import com.garlano.mytuner.dataprovider.api.LocationApi
import com.garlano.mytuner.dataprovider.api.LocationInfo
import com.google.common.util.concurrent.FutureCallback
import com.google.common.util.concurrent.Futures
import com.google.common.util.concurrent.MoreExecutors
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay

/**
 * Holds the location config used to filter history items by location.
 * The config is read from a preferences cache when fresh, otherwise fetched from the network.
 */
object LocationAdsManager {
    // =================  Configured state  =================

    var adUnitId: String? = null
        private set
    var adUnitGroupId: String? = null
        private set
    private var consentState: AutostartPolicy? = null
    private var adSdkSettings: AdsMode? = null

    // =================  Internal state  =================

    @Volatile
    private var cachedConfig: LocationInfo? = null
    /**
     * Volatile because awaitConfig polls these while the network callback writes them on another
     * thread.
     */
    @Volatile
    private var loading: Boolean = false

    // ========================================================================
    // Configuration
    // ========================================================================

    /**
     * Configures the state used by the location lookups.
     */
    fun configure(
        adUnitId: String,
        adUnitGroupId: String,
        consentState: AutostartPolicy?,
        adSdkSettings: AdsMode?,
    ) {
        // Must run before isConsentDenied or isConsentGranted, which throw while consentState is
        // null; adUnitId is also passed to the location request.
        this.adUnitId = adUnitId
        this.adUnitGroupId = adUnitGroupId
        this.consentState = consentState
        this.adSdkSettings = adSdkSettings
    }

    /** Whether the AutostartPolicy does not allow it. */
    fun isConsentDenied(): Boolean = !consentState!!.isEnabled

    /** Whether the AutostartPolicy allows it. */
    fun isConsentGranted(): Boolean = consentState!!.isEnabled

    /** Whether no consent policy was configured, so there is no consent to ask for. */
    fun isConsentExempt(): Boolean = consentState == null

    /** Whether the configured ads are the limited ones the user's consent left. */
    fun isLimitedMode(): Boolean = adSdkSettings == AdsMode.LIMITED_ADS

    // ========================================================================
    // Config loading & cache
    // ========================================================================

    /**
     * Loads the location config from the preferences cache if it is at most two days old,
     * otherwise from the network. A fetched config is cached and LOCATION_UPDATED is broadcast.
     */
    fun loadCachedConfig(application: Application) {
        loading = true

        // A missing timestamp reads as 0 and is treated as no cache. 172_800_000 ms below is 2 ×
        // 24 × 3_600_000, two days.
        val lastTimestamp = PreferenceUtils.getLong(application, R.string.pref_location_timestamp, 0L)
        // The cache stays valid for two days
        val cacheIsValid =
            System.currentTimeMillis() - lastTimestamp <= 172_800_000L

        // Try to read from disk cache
        if (runCatching {
                // Any exception while reading the cache, such as an unparsable coordinate, counts
                // as a miss and falls through to the network fetch.
                lastTimestamp != 0L && cacheIsValid &&
                    loadConfigFromCache(application)
            }.getOrDefault(false)
        ) {
            loading = false
            return
        }

        // Fetch from network
        val callback = object : FutureCallback<LocationInfo> {
            override fun onSuccess(mediaConfig: LocationInfo?) {
                // A null result replaces the cached config with null and writes nothing to
                // preferences; the broadcast is still sent.
                cachedConfig = mediaConfig
                if (mediaConfig != null) {
                    PreferenceUtils.edit(application) { editor ->
                        val currentTimeMillis = System.currentTimeMillis()
                        editor.putString(
                            application.getString(R.string.pref_location_latitude),
                            mediaConfig.latitude.toString(),
                        )
                        editor.putString(
                            application.getString(R.string.pref_location_longitude),
                            mediaConfig.longitude.toString(),
                        )
                        // Codes are stored comma-joined and split on the same separator when read
                        // back, so a code containing a comma would come back split.
                        editor.putString(
                            application.getString(R.string.pref_location_codes),
                            mediaConfig.locationCodes.joinToString(","),
                        )
                        // Written together with the values, so the two-day window is measured from
                        // this fetch.
                        editor.putLong(application.getString(R.string.pref_location_timestamp), currentTimeMillis)
                    }
                }
                loading = false
                LocalBroadcasts.send(application, "com.garlano.mytuner.location.LOCATION_UPDATED")
            }

            override fun onFailure(t: Throwable) {
                loading = false
            }
        }

        // With directExecutor, the callback runs on whichever thread completes the future.
        Futures.addCallback(
            LocationApi.getUserLocation(adUnitId),
            callback,
            MoreExecutors.directExecutor(),
        )
    }

    private fun loadConfigFromCache(context: Context): Boolean {
        val lat = PreferenceUtils.getString(context, R.string.pref_location_latitude)
        val lng = PreferenceUtils.getString(context, R.string.pref_location_longitude)
        val genres = PreferenceUtils.getString(context, R.string.pref_location_codes)

        // All three values are required; any blank one means there is no usable cache.
        if (lat.isBlank() || lng.isBlank() || genres.isBlank()) {
            return false
        }

        cachedConfig = LocationInfo().apply {
            latitude = lat.toDouble()
            longitude = lng.toDouble()
            locationCodes = genres.split(",").toTypedArray()
        }
        return true
    }

    // ========================================================================
    // Location matching (history filtering)
    // ========================================================================

    /**
     * Returns true if the history item's locations overlap with the cached
     * config's locations. Items without location data always pass.
     */
    fun matchesLocation(item: HistoryItem): Boolean {
        val locations: Array<String>? = cachedConfig?.locationCodes
        if (item !is LocationHistoryItem || locations == null) return true

        val itemLocations = item.locations ?: return true
        if (itemLocations.isEmpty()) return true

        val remaining = ArrayList<String>()
        remaining.addAll(locations)
        // Example: config codes [US, CA] and item "CA,MX" leave [CA], so the item matches.
        // Matching is exact, so "CA, MX" with a space would not match MX.
        remaining.retainAll(listOf(*itemLocations.split(",").toTypedArray()))
        return remaining.isNotEmpty()
    }

    /**
     * Returns the cached config; while a load is running, polls every 300 ms
     * until it finishes or the timeout runs out.
     */
    suspend fun awaitConfig(timeoutMs: Long): LocationInfo? {
        // Returns at once when no load is running, even if the config is still null.
        if (!loading) return cachedConfig
        return coroutineScope {
            var remaining = timeoutMs
            while (loading) {
                delay(300L)
                remaining -= 300L
                // Waits in 300 ms steps: a timeoutMs of 500 waits 600 ms, and 0 still waits one
                // step.
                if (remaining <= 0L) break
            }
            // After a timeout this may still be the previous or a null config.
            cachedConfig
        }
    }
}
