/*
 * Adapts an ApiLocationClient to WeplanLocationRepository, checking location permission before
 * last-location reads and listener registration. All listeners share one client subscription. The
 * first added listener loads settings in the background and then requests updates on the UI
 * thread. Each client result is converted separately for every listener and passed to it. The
 * subscription is dropped when the list empties or the listeners move to another repository.
 * Settings are read from the data source on first use and cached until updateSettings replaces
 * them and requests updates again.
 */
package com.zalrobex.utils.location.repository

import com.zalrobex.utils.async.doAsync
import com.zalrobex.utils.async.uiThread
import com.zalrobex.utils.location.domain.WeplanLocationRepository
import com.zalrobex.utils.location.domain.model.WeplanLocation
import com.zalrobex.utils.location.domain.model.WeplanLocationCallback
import com.zalrobex.utils.location.domain.model.WeplanLocationResultListener
import com.zalrobex.utils.location.domain.model.WeplanLocationSettings
import com.zalrobex.utils.location.repository.datasource.ApiLocationCallback
import com.zalrobex.utils.location.repository.datasource.ApiLocationClient
import com.zalrobex.utils.location.repository.datasource.ClientPermissionChecker
import com.zalrobex.utils.location.repository.datasource.LocationSettingsDataSource
import com.zalrobex.utils.logger.Logger
import java.util.concurrent.ExecutionException

class ApiLocationRepository<T>(checker: ClientPermissionChecker, private val client: ApiLocationClient<T>,
                               private val locationSettingsDataSource: LocationSettingsDataSource<WeplanLocationSettings>)
    : WeplanLocationRepository, ClientPermissionChecker by checker {

    /**
     * Null until the first read or update; getCurrentSettings fills it from the data source.
     */
    private var cachedSettings: WeplanLocationSettings? = null

    override val clientTag: String
        get() = client.clientTag

    override val isLocationAvailable: Boolean
        get() = if (hasLocationPermission()) {
            client.isLocationAvailable
        } else {
            false
        }

    /**
     * Shared by all subscribers; its size decides when the single client subscription starts and
     * stops.
     */
    private val listeners by lazy { mutableListOf<WeplanLocationResultListener>() }

    /**
     * A single lazily created instance, so the object passed to requestLocationUpdates is the same
     * one later passed to removeLocationUpdates.
     */
    private val locationCallback: ApiLocationCallback<T> by lazy {
        object: ApiLocationCallback<T> {
            override fun onLocationResult(data: T) {
                listeners.forEach {
                    it.onLocationChanged(client.createLocationResult(data))
                }
            }
        }
    }

    @Throws(InterruptedException::class, ExecutionException::class)
    override fun getLastLocation(): WeplanLocation? =
            if (hasLocationPermission()) {
                client.getLastLocation()
            } else {
                null
            }

    /**
     * Without permission the callback is still answered, with null, rather than never being
     * called.
     */
    override fun getLastLocation(callback: WeplanLocationCallback) =
            if (hasLocationPermission()) {
                client.getLastLocation(callback)
            } else {
                callback.onLatestLocationAvailable(null)
            }



    /**
     * Synchronized so the background load started by addLocationListener and other callers do not
     * both read from the data source at once.
     */
    @Synchronized
    override fun getCurrentSettings(): WeplanLocationSettings {
        var settings = cachedSettings

        if (settings == null) {
            settings = locationSettingsDataSource.get()
            cachedSettings = settings
        }

        return settings
    }

    override fun addLocationListener(listener: WeplanLocationResultListener) {
        if (hasLocationPermission()) {
            listeners.add(listener)

            // Only the change from zero to one listener starts updates; later listeners reuse the
            // running subscription. A listener added without permission is dropped without notice.
            if (listeners.size == 1) {
                // The settings load runs on a background thread, and the request itself is posted
                // to the UI thread.
                doAsync {
                    val settings = getCurrentSettings()
                    Logger.tag("ProfiledLocation").info("Requesting Location updates (first)")
                    uiThread {
                        client.requestLocationUpdates(settings, locationCallback)
                    }
                }
            }
        }
    }

    override fun removeListener(listener: WeplanLocationResultListener) {
        listeners.remove(listener)
        // Also reached when the removed listener was never registered and the list was already
        // empty.
        if (listeners.isEmpty()) {
            client.removeLocationUpdates(locationCallback)
        }
    }

    /**
     * Each listener is re-registered on the target before the list is cleared and this client
     * unsubscribes.
     */
    override fun transferTo(repository: WeplanLocationRepository) {
        listeners.forEach {
            repository.addLocationListener(it)
        }
        listeners.clear()
        client.removeLocationUpdates(locationCallback)
    }

    /**
     * The parameter shadows the cachedSettings field, hence the explicit this below.
     */
    override fun updateSettings(cachedSettings: WeplanLocationSettings) {
        locationSettingsDataSource.update(cachedSettings)
        this.cachedSettings = cachedSettings

        if (hasLocationPermission()) {
            // The old request is removed before a new one is made with the updated settings.
            client.removeLocationUpdates(locationCallback)
            Logger.tag("ProfiledLocation").info("Requesting Location updates (settings)")
            Logger.tag("ProfiledLocation").info("Setting $cachedSettings")
            doAsync {
                uiThread {
                    client.requestLocationUpdates(getCurrentSettings(), locationCallback)
                }
            }
        }

        Logger.info("Updating LocationSettings to: ${cachedSettings.toJsonString()}")
    }
}
