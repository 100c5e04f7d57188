package com.garlano.ituner.application

import com.tordato.countryradios.CountryRadiosApplication
import com.tordato.countryradios.R

/** The app's fixed settings, read from its resources. */
class AppSettingsManager private constructor() {
    /** The name the backend knows this app by. */
    val appCodename: String get() = CountryRadiosApplication.getInstance().getString(R.string.app_codename)

    /** Free users see ads and the pro offer; the pro purchase makes the app premium. */
    val isFree: Boolean get() = !CountryRadiosApplication.getInstance().isPremium()

    /** The app's store page, where the pro upgrade is offered when in-app billing is not available. */
    val proUrl: String get() = "market://details?id=" + CountryRadiosApplication.getInstance().packageName

    companion object {
        private val instance = AppSettingsManager()

        @JvmStatic
        fun getInstance(): AppSettingsManager = instance
    }
}
