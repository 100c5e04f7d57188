package com.garlano.ituner.repositories.hometabs

import com.garlano.mytuner.dataprovider.api.API
import com.garlano.mytuner.dataprovider.api.APIResponse
import com.garlano.mytuner.dataprovider.db.objects.Podcast
import com.garlano.mytuner.dataprovider.events.DataEvents
import com.tordato.countryradios.CountryRadiosApplication
import history.Playable
import model.Station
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

    /** Asks the backend for the current country's tabs (blocks; sends HOME_TABS_LOADED); answers the tabs now held. */
    fun loadTabs(): List<APIResponse.HomeTab> {
        val code = CountrySettings.getCountryCode(false)
        val answer = API.home(code)
        if (answer != null) {
            tabs = answer.tabs
            countryCode = code
            DataEvents.send(DataEvents.HOME_TABS_LOADED)
        }
        return tabs
    }

    fun getTab(key: String): APIResponse.HomeTab? = tabs.firstOrNull { it.key == key }

    /** The playables of tab [key], in its order: its stations as the local store has them (not yet synced ones are left out) and its podcasts. */
    fun getTabItems(key: String): List<Playable> {
        val tab = getTab(key) ?: return emptyList()
        val db = CountryRadiosApplication.getInstance().getDatabase()
        return tab.tabItems.mapNotNull { item ->
            item.radioId?.let { Station.getById(db, it) }
                ?: item.podcast?.let { Podcast(it.id, it.name, null, it.artistName, it.artworkUrl) }
        }
    }

    companion object {
        /** The one repository the app's screens share. */
        @JvmStatic
        val shared: HomeTabsRepository by lazy { HomeTabsRepository() }
    }
}
