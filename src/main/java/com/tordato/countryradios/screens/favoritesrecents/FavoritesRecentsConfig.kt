package com.tordato.countryradios.screens.favoritesrecents

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.tordato.countryradios.CountryRadiosApplication as AppConfig
import com.tordato.countryradios.R
import remotesettings.RemoteSettings as ConfigStore

abstract class FavoritesRecentsConfig {
    companion object {
        /**
         * Read from AppConfig on every access rather than cached.
         */
        val configStore: ConfigStore
            get() = AppConfig.configStore()

        /** The browse button's way out of an empty favourites list: the nationals tab. */
        fun browseAction(): NavDirections = ActionOnlyNavDirections(R.id.nationals)
    }
}
