package com.garlano.ituner.repositories.hometabs

import com.garlano.mytuner.dataprovider.api.API
import com.garlano.mytuner.dataprovider.api.APIResponse
import settings.CountrySettings

/**
 * The home tabs of the current country as the backend lists them (key, name, station ids or podcasts). Loaded at
 * start and again when the country changes; the last good answer is kept when the backend cannot be reached.
 */
class HomeTabsRepository {
    @Volatile
    var tabs: List<APIResponse.HomeTab> = emptyList()
        private set

    @Volatile
    var countryCode: String? = null
        private set

    /** Asks the backend for the current country's tabs (blocks); answers the tabs now held. */
    fun loadTabs(): List<APIResponse.HomeTab> {
        val code = CountrySettings.getCountryCode(false)
        val answer = API.home(code)
        if (answer != null) {
            tabs = answer.tabs
            countryCode = code
        }
        return tabs
    }

    fun getTab(key: String): APIResponse.HomeTab? = tabs.firstOrNull { it.key == key }

    companion object {
        /** The one repository the app's screens share. */
        @JvmStatic
        val shared: HomeTabsRepository by lazy { HomeTabsRepository() }
    }
}
