/*
 * Supplies device locations from either a client API or the platform location manager, chosen once
 * by whether the client is a LegacyLocationClient. Streams and one-shot reads both pass their
 * results through updateCache, which keeps a single newest location in lastLocation for later
 * reads to reuse. Intent-based requests can register with both the client and the location
 * manager. One-shot reads first try the cached value, then the providers' last known locations,
 * then the client's last location, and only then a fresh fix, all under one timeout.
 */
package app.geo

import android.app.PendingIntent
import android.location.Location
import android.location.LocationManager
import android.os.CancellationSignal
import android.os.Looper
import com.google.android.gms.location.Priority
import com.google.android.gms.tasks.CancellationTokenSource
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.withTimeoutOrNull
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class FusedLocationSource(
    private val client: LocationClient,
    private val permissions: LocationManagerApi,
) : LocationSource {

    /**
     * Written from listener, callback and coroutine threads, so it is volatile to make each new
     * value visible to later reads.
     */
    @Volatile
    private var lastLocation: Location? = null

    private val useLegacyClient = client is LegacyLocationClient
    /**
     * The handler thread starts lazily on the first listener or callback registration, and all
     * location callbacks are delivered on its looper.
     */
    private val looper: Looper by lazy { HandlerThreads.startHandlerThread(locationCache::shouldSuppress).looper }
    private val locationCache: RetryChecker by lazy { RetryChecker() }
    private val executor: ExecutorService by lazy {
        Executors.newSingleThreadExecutor()
    }

    /**
     * Any failure from the location manager's removal is swallowed, so the client's removal still
     * runs and decides the returned result.
     */
    override fun removeUpdates(intent: PendingIntent): Deferred<Void?> {
        runCatching {
            permissions.removeUpdates(intent)
        }
        return client.removeLocationUpdates(intent).asDeferred()
    }

    /**
     * Legacy mode wraps each single listener location in a one-element list, so both branches emit
     * lists and share the same filter and cache steps below.
     */
    override fun requestUpdates(request: LocationRequestData): Flow<List<Location>> {
        val source = when {
            useLegacyClient -> {
                listenLocations(
                    provider = request.priority.providerForPriority(),
                    interval = request.interval,
                    distance = request.distance,
                ).map { listOf(it) }
            }

            else -> requestClientUpdates(request)
        }
        return source
            .map { it.filterValid() }
            .onEach { updateCache(it) }
    }

    /**
     * Priority and expiry are the only values taken from the caller; every other argument is fixed
     * and passed by position, so the order must match the LocationRequestData constructor.
     */
    private fun createRequest(priority: Int, expiry: Long?) = LocationRequestData(
        0L,
        0f,
        priority,
        0L,
        0L,
        1,
        expiry,
    )

    /**
     * In legacy mode the returned deferred is already complete, even if no provider was enabled
     * and nothing was registered.
     */
    override fun requestUpdatesIntent(
        request: LocationRequestData,
        intent: PendingIntent,
        isStarted: Boolean,
    ): Deferred<Void?> {
        return when {
            useLegacyClient -> {
                requestWithProvider(request, intent)
                CompletableDeferred<Void?>(null)
            }

            else -> {
                // When isStarted is true, the same intent is registered with both the location
                // manager and the client, so it can receive updates from each.
                if (isStarted) {
                    // Also request location updates from the LocationManager.
                    requestWithProvider(request, intent)
                }
                client.requestIntentUpdates(request, intent).asDeferred()
            }
        }
    }

    private fun listenLocations(
        provider: String?,
        interval: Long,
        distance: Float
    ): Flow<Location> {
        // With no enabled provider the flow completes at once without emitting anything.
        provider ?: return emptyFlow()
        return callbackFlow {
            val listener = createLocationListener { location ->
                trySend(location)
            }
            // A registration failure closes the flow with that error, so collectors see the
            // exception instead of waiting forever.
            runCatching {
                permissions.requestListenerUpdates(
                    provider,
                    interval,
                    distance,
                    listener,
                    looper,
                )
            }.onFailure {
                close(it)
            }
            awaitClose { permissions.removeListener(listener) }
        }
    }

    /**
     * The legacy flag sends this read to the location manager and otherwise to the client. Because
     * fetchCurrentLocation already caches its result, the second cacheLocation call there has the
     * same time and leaves lastLocation unchanged.
     */
    private suspend fun getCurrentLocation(priority: Int, expiry: Long?): Location? {
        val location = when {
            useLegacyClient -> fetchCurrentLocation(priority)
            else -> getCurrentLocationLegacy(priority, expiry)
        }
        cacheLocation(location)
        return location?.getTrustedOrNull()
    }

    /**
     * The timeout covers both the cache lookups and the fresh request; a timeout or a
     * SecurityException both give null, and maxAge doubles as the fresh request's expiry.
     */
    override suspend fun getLocationWithTimeout(
        maxAge: Long,
        priority: Int,
        timeoutMs: Long,
    ): Location? {
        return withTimeoutOrNull(timeoutMs) {
            try {
                getCachedOrRecent(maxAge) ?: getCurrentLocation(priority, maxAge)
            } catch (_: SecurityException) {
                null
            }
        }
    }

    private suspend fun fetchCurrentLocation(priority: Int): Location? {
        val provider = priority.providerForPriority() ?: return null
        val signal = CancellationSignal()
        val deferred = CompletableDeferred<Location?>()
        signal.setOnCancelListener {
            deferred.complete(null)
        }
        // On older SDKs the first location from a zero-interval listener is used, and collecting
        // it with first() cancels the flow, which removes the listener.
        if (SdkChecks.supportsConsumerCallbacks()) {
            permissions.getCurrentLocation(
                provider,
                signal,
                executor,
            ) { deferred.complete(it) }
        } else {
            deferred.complete(
                listenLocations(
                    provider = provider,
                    interval = 0,
                    distance = 0f,
                ).first()
            )
        }
        return deferred.await().also { cacheLocation(it) }
    }

    private suspend fun getLastLocation(maxAge: Long): Location? {
        return client.lastLocation.await(maxAge)
    }

    /**
     * Providers are tried in order and the first enabled one wins; for example, high accuracy with
     * fused disabled but GPS enabled picks GPS. Any unknown priority gives null.
     */
    private fun Int.providerForPriority(): String? = when (this) {
        Priority.PRIORITY_HIGH_ACCURACY -> when {
            permissions.isProviderEnabled(LocationManager.FUSED_PROVIDER) -> LocationManager.FUSED_PROVIDER
            permissions.isProviderEnabled(LocationManager.GPS_PROVIDER) -> LocationManager.GPS_PROVIDER
            permissions.isProviderEnabled(LocationManager.NETWORK_PROVIDER) -> LocationManager.NETWORK_PROVIDER
            permissions.isProviderEnabled(LocationManager.PASSIVE_PROVIDER) -> LocationManager.PASSIVE_PROVIDER
            else -> null
        }

        Priority.PRIORITY_BALANCED_POWER_ACCURACY, Priority.PRIORITY_LOW_POWER -> when {
            permissions.isProviderEnabled(LocationManager.NETWORK_PROVIDER) -> LocationManager.NETWORK_PROVIDER
            permissions.isProviderEnabled(LocationManager.PASSIVE_PROVIDER) -> LocationManager.PASSIVE_PROVIDER
            else -> null
        }

        Priority.PRIORITY_PASSIVE -> {
            if (permissions.isProviderEnabled(LocationManager.PASSIVE_PROVIDER)) {
                LocationManager.PASSIVE_PROVIDER
            } else {
                null
            }
        }

        else -> null
    }

    private fun requestWithProvider(
        request: LocationRequestData,
        intent: PendingIntent,
        provider: String? = null,
    ) {
        // An explicit provider is used only if it is enabled; otherwise the request's priority
        // picks one, and nothing is registered if that gives null or a blank name.
        val providerName = when {
            provider == null || !permissions.isProviderEnabled(provider) -> {
                request.priority.providerForPriority()
            }

            else -> provider
        }
        if (providerName != null && !providerName.isBlank()) {
            permissions.requestProviderUpdates(
                providerName,
                request.interval,
                request.distance,
                intent
            )
        }
    }

    private fun cacheLocation(location: Location?) {
        updateCache(listOfNotNull(location))
    }

    private fun updateCache(locations: List<Location>) {
        val location = locations.maxByOrNull { it.time } ?: return
        val lastTime = lastLocation?.time
        // The first location is always stored; after that, a location replaces the stored one only
        // if it is strictly newer and trusted, so a repeat with an equal time changes nothing.
        val isUpToDate = lastTime == null || (location.time > lastTime && location.isTrusted())
        if (isUpToDate) {
            lastLocation = location
        }
    }

    private fun requestClientUpdates(request: LocationRequestData): Flow<List<Location>> {
        // Returns an empty flow in legacy mode because the client is not used for callbacks then.
        if (useLegacyClient) {
            return emptyFlow()
        }
        return callbackFlow {
            val callback = createLocationCallback {
                trySend(it)
            }
            runCatching {
                client.requestCallbackUpdates(
                    request,
                    callback,
                    looper,
                ).await()
            }.onFailure {
                close(it)
            }
            awaitClose { client.removeLocationUpdates(callback) }
        }
    }

    private suspend fun getCurrentLocationLegacy(priority: Int, expiry: Long?): Location? {
        if (useLegacyClient) {
            return null
        }
        // Without the current-location API, the first batch from a one-update request is used, and
        // its newest entry is returned; an empty batch gives null.
        if (!SdkChecks.supportsCurrentLocationApi()) {
            return requestClientUpdates(createRequest(priority, expiry))
                .first()
                .maxByOrNull { it.time }
        }
        // The token source is passed to await, which ties cancellation of the task to this call.
        return try {
            val source = CancellationTokenSource()
            val task = client.getCurrentLocation(priority, source.token)
            task.await(source)
        } catch (_: SecurityException) {
            null
        }
    }

    /**
     * Each stage checks its result against maxAge before the next stage is tried. The stored
     * location is returned only if it is recent and trusted. Otherwise a recent provider location
     * is cached and returned if trusted, and lastly the client's last location is checked again
     * against maxAge.
     */
    private suspend fun getCachedOrRecent(maxAge: Long): Location? {
        lastLocation?.getValidIfRecent(maxAge)?.getTrustedOrNull()?.let { return it }

        val cached = getBestCachedLocation()
        if (cached != null) {
            cached.getValidIfRecent(maxAge)?.let { valid ->
                updateCache(listOf(valid))
                return valid.getTrustedOrNull()
            }
        }

        return getLastLocation(maxAge)
            ?.getValidIfRecent(maxAge) // Double check
            .also { updateCache(listOfNotNull(it)) }
            ?.getTrustedOrNull()
    }

    /**
     * "fused" is added to the provider names and then deduplicated. A provider whose lookup throws
     * is skipped, and a failure while listing providers gives an empty list.
     */
    private fun getCachedLocations(): List<Location> {
        return runCatching {
            // Always include the fused provider
            (permissions.getAllProviders().orEmpty() + "fused")
                .distinct()
                .mapNotNull {
                    runCatching { permissions.getLastKnownLocation(it) }.getOrNull()
                }
        }
            .getOrNull()
            .orEmpty()
            .filterValid()
    }

    /**
     * Picks the cached location with the latest time, or null if none passed the filter.
     */
    private fun getBestCachedLocation(): Location? {
        val locations = getCachedLocations()
        return locations.maxByOrNull { it.time }
    }

}
