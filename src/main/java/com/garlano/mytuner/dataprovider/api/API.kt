package com.garlano.mytuner.dataprovider.api

import android.content.res.Resources
import android.os.Build
import app.data.DataProvider
import com.garlano.ituner.application.AppSettingsManager
import com.garlano.ituner.preference.Preferences
import settings.CountrySettings
import java.util.Locale
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future

/**
 * The backend API: device registration, home tabs, search, catalogue, world tops, song metadata and stats upload.
 * Each call blocks and answers null when the backend is unreachable or reports an error.
 */
object API {
    private val executor: ExecutorService = Executors.newSingleThreadExecutor { r -> Thread(r, "api").apply { isDaemon = true } }

    /** Registers this device (an app without a version name sends it empty); null when no backend address is set. */
    @JvmStatic
    fun registerDevice(appCodename: String, appVersion: String?): Future<APIResponse.RegisterDevice?>? {
        if (ApiClient.baseUrl() == null) return null
        val metrics = Resources.getSystem().displayMetrics
        val body = RegisterDeviceBody(
            serialNumber = null,
            deviceType = "android",
            osVersion = Build.VERSION.RELEASE.orEmpty(),
            locale = localeCode(Locale.getDefault()),
            hwModel = Build.MODEL.orEmpty(),
            screenWidth = metrics.widthPixels,
            screenHeight = metrics.heightPixels,
            countryCode = CountrySettings.getCountryCode(false),
            appCodename = appCodename,
            appVersion = appVersion.orEmpty(),
        )
        return executor.submit<APIResponse.RegisterDevice?> {
            ApiClient.post("register_device", body, APIResponse.RegisterDevice::class.java)
        }
    }

    /** The home tabs of [countryCode]; an empty [topType] asks for every tab. */
    @JvmStatic
    @JvmOverloads
    fun home(countryCode: String, topType: String = ""): APIResponse.Home? =
        ApiClient.post("home", HomeBody(appCodename(), countryCode, localeCode(Locale.getDefault()), userToken(), deviceToken(), topType),
            APIResponse.Home::class.java)

    @JvmStatic
    fun search(terms: String, countryCode: String): APIResponse.Search? =
        ApiClient.post("search", SearchBody(appCodename(), terms, countryCode, localeCode(Locale.getDefault()), deviceToken(), userToken()),
            APIResponse.Search::class.java)

    @JvmStatic
    fun countries(): CatalogueResponse.Countries? = ApiClient.get("countries", emptyMap(), CatalogueResponse.Countries::class.java)

    @JvmStatic
    fun genres(): CatalogueResponse.Genres? = ApiClient.get("genres", emptyMap(), CatalogueResponse.Genres::class.java)

    /** Stations by popularity, narrowed to a country, a region of it or a genre when given; a negative limit means all. */
    @JvmStatic
    fun stations(countryCode: String?, regionId: Long?, genreId: Long?, limit: Int): CatalogueResponse.Stations? =
        ApiClient.get("stations", mapOf("country_code" to countryCode, "region_id" to regionId, "genre_id" to genreId, "limit" to limit),
            CatalogueResponse.Stations::class.java)

    /** The world's top stations of a genre ([byGenre]) or of a country, by their id. */
    @JvmStatic
    fun worldTops(byGenre: Boolean, id: Long, limit: Int): CatalogueResponse.Stations? =
        ApiClient.get("world_tops", mapOf("by" to if (byGenre) "genre" else "country", "id" to id, "limit" to limit),
            CatalogueResponse.Stations::class.java)

    @JvmStatic
    fun metadata(radioIds: List<Long>): APIResponse.Metadata? =
        ApiClient.post("metadata", mapOf("app_codename" to appCodename(), "radio_ids" to radioIds), APIResponse.Metadata::class.java)

    @JvmStatic
    fun syncStats(body: SyncStatsBody): APIResponse.BaseResponse? =
        ApiClient.post("sync_stats", body, APIResponse.BaseResponse::class.java)

    private fun appCodename(): String = AppSettingsManager.getInstance().appCodename

    private fun deviceToken(): String = Preferences.getDeviceToken().orEmpty()

    private fun userToken(): String = DataProvider.getToken()?.value.orEmpty()
}
