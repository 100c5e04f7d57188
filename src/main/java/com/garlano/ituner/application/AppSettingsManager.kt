package com.garlano.ituner.application

import com.tordato.countryradios.CountryRadiosApplication
import com.tordato.countryradios.R

/** The app's fixed settings, read from its resources. */
class AppSettingsManager private constructor() {
    /** The name the backend knows this app by. */
    val appCodename: String get() = CountryRadiosApplication.getInstance().getString(R.string.app_codename)

    companion object {
        private val instance = AppSettingsManager()

        @JvmStatic
        fun getInstance(): AppSettingsManager = instance
    }
}
