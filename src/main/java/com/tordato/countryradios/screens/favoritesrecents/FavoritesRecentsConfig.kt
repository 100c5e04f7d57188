package com.tordato.countryradios.screens.favoritesrecents

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.tordato.countryradios.CountryRadiosApplication
import com.tordato.countryradios.R
import remotesettings.RemoteSettings

abstract class FavoritesRecentsConfig {
    companion object {
        /**
         * Read from CountryRadiosApplication on every access rather than cached.
         */
        val configStore: RemoteSettings
            get() = CountryRadiosApplication.configStore()

        /** The browse button's way out of an empty favourites list: the nationals tab. */
        fun browseAction(): NavDirections = ActionOnlyNavDirections(R.id.nationals)
    }
}
