package com.garlano.mytuner.dataprovider.api

import com.google.common.util.concurrent.ListenableFuture
import com.google.common.util.concurrent.ListenableFutureTask
import java.util.Locale
import java.util.concurrent.Executors

/** Where the backend places this device: its location codes (country, then regions) and coordinates. */
class LocationInfo {
    var latitude: Double = 0.0
    var longitude: Double = 0.0
    var locationCodes: Array<String> = emptyArray()
    var countryCode: String? = null
}

object LocationApi {
    private val executor = Executors.newSingleThreadExecutor { r -> Thread(r, "location-api").apply { isDaemon = true } }

    /** Asks the backend's geolocation for [adUnitId]; the future fails when the backend cannot answer. */
    @JvmStatic
    fun getUserLocation(adUnitId: String?): ListenableFuture<LocationInfo> {
        val task = ListenableFutureTask.create<LocationInfo> {
            val answer = ApiClient.get("geolocation", mapOf("ad_unit_id" to adUnitId, "locale" to localeCode(Locale.getDefault())),
                APIResponse.Geolocation::class.java)
                ?: throw java.io.IOException("geolocation unavailable")
            LocationInfo().apply {
                latitude = answer.latitude
                longitude = answer.longitude
                locationCodes = answer.codes
                countryCode = answer.countryCode
            }
        }
        executor.execute(task)
        return task
    }
}
