package com.garlano.mytuner.dataprovider.events

import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.tordato.countryradios.CountryRadiosApplication

/** The app-wide events the data layer sends (local broadcasts) when what the screens show has changed. */
object DataEvents {
    /** The catalogue in the local store was replaced by a sync. */
    const val FINISH_UPDATE_DB = "com.garlano.mytuner.events.FINISH_UPDATE_DB"
    /** New home tabs came from the backend. */
    const val HOME_TABS_LOADED = "com.garlano.mytuner.events.HOME_TABS_LOADED"
    /** Favourites or recents changed. */
    const val USER_SELECTED_UPDATE = "com.garlano.mytuner.events.USER_SELECTED_UPDATE"

    @JvmStatic
    fun send(action: String) {
        LocalBroadcastManager.getInstance(CountryRadiosApplication.getInstance()).sendBroadcast(Intent(action))
    }
}
