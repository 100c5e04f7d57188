package com.tordato.countryradios.screens.favoritesrecents

import base.AppConfig
import config.ConfigStore

abstract class FavoritesRecentsConfig {
    companion object {
        /**
         * Read from AppConfig on every access rather than cached.
         */
        val configStore: ConfigStore
            get() = AppConfig.configStore()
    }
}
