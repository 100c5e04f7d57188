/*
 * Adapts the Google Play services fused location provider to the ApiLocationClient contract by
 * turning WeplanLocationSettings into a LocationRequest and wrapping platform locations as
 * WrappedLocation objects tagged "gms". requestLocationUpdates stores one caller listener in a
 * shared field and registers a single lazily built LocationCallback that forwards each non-null
 * LocationResult to that listener. removeLocationUpdates clears the field and unregisters the same
 * callback object. A forwarded result can be passed to wrap, which defers the per-location
 * wrapping until it is read. Last-location and availability queries wait on Play services Tasks,
 * either on the caller's thread or on a background thread that posts the answer to the UI thread.
 */
package com.zalrobex.utils.location.repository.datasource

import android.annotation.SuppressLint
import android.content.Context
import com.zalrobex.utils.async.doAsync
import com.zalrobex.utils.async.uiThread
import com.zalrobex.utils.location.domain.model.WeplanLocation
import com.zalrobex.utils.location.domain.model.WeplanLocationCallback
import com.zalrobex.utils.location.domain.model.WeplanLocationResultReadable
import com.zalrobex.utils.location.domain.model.WeplanLocationSettings
import com.zalrobex.utils.location.domain.model.WeplanLocationSettings.LocationPriority
import com.zalrobex.utils.location.repository.WrappedLocation
import com.zalrobex.utils.logger.Logger
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.tasks.Tasks

class GoogleApiLocationClient(
    context: Context
) : ApiLocationClient<LocationResult> {

    /**
     * Holds one listener at a time, so a second requestLocationUpdates replaces the first. It is
     * read when each result arrives, so once it is cleared any late platform result is dropped.
     */
    private var callback: ApiLocationCallback<LocationResult>? = null

    /**
     * Built once and reused so that removeLocationUpdates unregisters the very instance that
     * requestLocationUpdates registered; a new object there would not match the registration.
     */
    private val clientLocationCallback by lazy {
        object : LocationCallback() {
            override fun onLocationResult(result: LocationResult?) {
                if (result != null) {
                    callback?.onLocationResult(result)
                }
            }
        }
    }

    /**
     * Created on first use from the constructor's context, which this lambda captures.
     */
    private val client: FusedLocationProviderClient by lazy {
        LocationServices.getFusedLocationProviderClient(context)
    }

    /**
     * Blocks the calling thread until the last-location task finishes; a null location from the
     * provider yields null rather than a wrapper.
     */
    override fun getLastLocation(): WeplanLocation? = Tasks.await(client.lastLocation)?.let { WrappedLocation(it, CLIENT) }

    /**
     * Does the same lookup, but the wait runs on a doAsync background thread and the result,
     * possibly null, is handed to callback on the UI thread.
     */
    override fun getLastLocation(callback: WeplanLocationCallback) {
        doAsync {
            val location = Tasks.await(client.lastLocation)?.let { WrappedLocation(it, CLIENT) }
            uiThread {
                callback.onLatestLocationAvailable(location)
            }
        }
    }

    override fun wrap(result: LocationResult, settings: WeplanLocationSettings): WeplanLocationResultReadable {
        return WrappedGoogleLocationResult(result, settings)
    }

    /**
     * Copies the settings field by field. For example, a maxEvents of 1 sets numUpdates to 1, so
     * the request delivers one update and then stops.
     */
    private fun toLocationRequest(settings: WeplanLocationSettings): LocationRequest {
        return LocationRequest.create().apply {
            priority = settings.priority.toLocationRequestPriority()
            interval = settings.intervalInMillis
            maxWaitTime = settings.maxIntervalInMillis
            fastestInterval = settings.minIntervalInMillis
            numUpdates = settings.maxEvents

            // fastestInterval: this determines the fastest rate at which your application will receive
            //    location update, which might be faster than setInterval() in some situations
            //    (for example, if other applications are triggering location updates)

            // expirationDuration
            // The maximum time to live of a location request.
            // After this amount of time elapses the location request will expire and no further location updates will be received for the request.
            expirationDuration = settings.expirationDurationInMillis
        }
    }

    /**
     * Maps each LocationPriority to the matching Play services priority constant, which the
     * request stores as an Int.
     */
    private fun LocationPriority.toLocationRequestPriority(): Int = when (this) {
        LocationPriority.NoPower -> LocationRequest.PRIORITY_NO_POWER

        // block-level accuracy
        LocationPriority.BalancedPowerAccuracy -> LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY

        // city-level accuracy
        LocationPriority.LowPower -> LocationRequest.PRIORITY_LOW_POWER

        LocationPriority.HighAccuracy -> LocationRequest.PRIORITY_HIGH_ACCURACY
    }

    /**
     * Returns the same tag that every WrappedLocation from this client carries, so callers can
     * tell which provider produced a location.
     */
    override fun getClientTag(): String = CLIENT

    override fun isLocationAvailable(): Boolean {
        // Blocks the calling thread until the availability task completes. A null availability
        // counts as unavailable.
        return Tasks.await(client.locationAvailability)
            ?.isLocationAvailable
            ?: false
    }

    /**
     * The permission lint is suppressed and no check is made here, so the caller must already hold
     * location permission.
     */
    @SuppressLint("MissingPermission")
    override fun requestLocationUpdates(
        settings: WeplanLocationSettings,
        callback: ApiLocationCallback<LocationResult>
    ) {
        Logger.Log.info("Request Location Updates -> ${settings.toJsonString()}")
        // Stored before registering so that the first delivered result already finds its listener.
        this.callback = callback

        client.requestLocationUpdates(
            toLocationRequest(settings),
            clientLocationCallback,
            null
        )
    }

    /**
     * The argument is not consulted: whatever listener is stored is cleared, and the shared
     * platform callback is unregistered.
     */
    override fun removeLocationUpdates(callback: ApiLocationCallback<LocationResult>) {
        this@GoogleApiLocationClient.callback = null
        client.removeLocationUpdates(clientLocationCallback)
    }

    /**
     * A lazy view over one LocationResult and the settings that produced it; each wrapper is built
     * on first read and then cached.
     */
    class WrappedGoogleLocationResult constructor(
        result: LocationResult,
        private val settings: WeplanLocationSettings
    ) : WeplanLocationResultReadable {

        /**
         * Null when the result has no last location; the log line records that case instead of
         * failing.
         */
        private val location: WeplanLocation? by lazy {
            result.lastLocation?.let { WrappedLocation(it, CLIENT) } ?: run {
                Logger.Log.info("Null Location, would crash here!")
                null
            }
        }

        /**
         * Wraps every location in the result and keeps their order.
         */
        private val locations: List<WeplanLocation> by lazy {
            result.locations
                .map { WrappedLocation(it, CLIENT) }
        }

        override fun getLastLocation(): WeplanLocation? = location

        override fun getLocationList(): List<WeplanLocation> = locations

        override fun getSettings(): WeplanLocationSettings = settings

    }

    companion object {
        private const val CLIENT = "gms"
    }


}
