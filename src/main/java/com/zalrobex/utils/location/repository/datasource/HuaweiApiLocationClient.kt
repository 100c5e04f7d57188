/*
 * Adapts the Huawei Mobile Services fused location provider to the ApiLocationClient contract, and
 * every location it returns is a WrappedLocation tagged "hms". Settings become a LocationRequest,
 * and updates go through one lazily built LocationCallback that passes each non-null
 * LocationResult to a single stored listener. requestLocationUpdates sets that listener and binds
 * delivery to the calling thread's Looper, and removeLocationUpdates clears it and unregisters the
 * same callback. wrap turns a result into a readable object whose wrapped locations are built on
 * first access. Last-location and availability lookups wait on HMS Tasks, either on the caller's
 * thread or on a background thread that reports on the UI thread.
 */
package com.zalrobex.utils.location.repository.datasource

import android.annotation.SuppressLint
import android.content.Context
import android.os.Looper
import com.zalrobex.utils.async.doAsync
import com.zalrobex.utils.async.uiThread
import com.zalrobex.utils.location.domain.model.WeplanLocation
import com.zalrobex.utils.location.domain.model.WeplanLocationCallback
import com.zalrobex.utils.location.domain.model.WeplanLocationResultReadable
import com.zalrobex.utils.location.domain.model.WeplanLocationSettings
import com.zalrobex.utils.location.domain.model.WeplanLocationSettings.LocationPriority
import com.zalrobex.utils.location.repository.WrappedLocation
import com.huawei.hmf.tasks.Tasks
import com.huawei.hms.location.FusedLocationProviderClient
import com.huawei.hms.location.LocationCallback
import com.huawei.hms.location.LocationRequest
import com.huawei.hms.location.LocationResult
import com.huawei.hms.location.LocationServices

class HuaweiApiLocationClient(
    context: Context
) : ApiLocationClient<LocationResult> {

    /**
     * Only one listener is kept, and a later request overwrites it. It is looked up when each
     * result arrives, so after removal late results go nowhere.
     */
    private var callback: ApiLocationCallback<LocationResult>? = null

    /**
     * Reused across calls so that removeLocationUpdates passes the same instance that was
     * registered; a new object would not match the registration.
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
     * Obtained on first access, using the context captured from the constructor.
     */
    private val client: FusedLocationProviderClient by lazy {
        LocationServices.getFusedLocationProviderClient(context)
    }

    /**
     * Waits on the calling thread for the last-location task; a null location gives null.
     */
    override fun getLastLocation(): WeplanLocation? = Tasks.await(client.lastLocation)?.let { WrappedLocation(it, CLIENT) }

    /**
     * Runs the same wait on a doAsync background thread and delivers the result, possibly null, to
     * callback on the UI thread.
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
        return WrappedHuaweiLocationResult(result, settings)
    }

    /**
     * Builds the request directly and copies each setting. For example, an intervalInMillis of
     * 10000 asks for updates about every ten seconds.
     */
    private fun toLocationRequest(settings: WeplanLocationSettings): LocationRequest {
        return LocationRequest().apply {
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
     * Translates each LocationPriority into the HMS priority constant of the same meaning.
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
     * Matches the tag given to each WrappedLocation here, so locations can be traced back to this
     * provider.
     */
    override fun getClientTag(): String = CLIENT

    override fun isLocationAvailable(): Boolean {
        // Waits on the calling thread for the availability task's result. Missing availability is
        // reported as false.
        return Tasks.await(client.locationAvailability)
            ?.isLocationAvailable
            ?: false
    }

    /**
     * No permission check happens here because the lint is suppressed, so location permission must
     * already be granted.
     */
    @SuppressLint("MissingPermission")
    override fun requestLocationUpdates(
        settings: WeplanLocationSettings,
        callback: ApiLocationCallback<LocationResult>
    ) {
        // Set before registering so that the first result has a listener to reach.
        this.callback = callback

        // Looper.myLooper() returns the calling thread's Looper, so results are delivered on that
        // thread; on a thread without a Looper it returns null.
        client.requestLocationUpdates(
            toLocationRequest(settings),
            clientLocationCallback,
            Looper.myLooper()
        )
    }

    /**
     * Ignores its argument: the stored listener is cleared whatever it is, and the shared callback
     * is unregistered.
     */
    override fun removeLocationUpdates(callback: ApiLocationCallback<LocationResult>) {
        this@HuaweiApiLocationClient.callback = null
        client.removeLocationUpdates(clientLocationCallback)
    }

    /**
     * Wraps one LocationResult together with its settings and computes each wrapped value once, on
     * first read.
     */
    class WrappedHuaweiLocationResult(
        result: LocationResult,
        private val settings: WeplanLocationSettings
    ) : WeplanLocationResultReadable {

        /**
         * Wraps result.lastLocation directly, with no null check, and the type is declared
         * non-null.
         */
        private val location: WeplanLocation by lazy {
            WrappedLocation(result.lastLocation, CLIENT)
        }

        /**
         * Wraps every location in the result and keeps their order.
         */
        private val locations: List<WeplanLocation> by lazy {
            result.locations
                .map { WrappedLocation(it, CLIENT) }
        }


        override fun getLastLocation(): WeplanLocation = location

        override fun getLocationList(): List<WeplanLocation> = locations

        override fun getSettings(): WeplanLocationSettings = settings

    }

    companion object {
        private const val CLIENT = "hms"
    }

}
