package com.garlano.ituner.preference

import androidx.preference.PreferenceManager
import com.tordato.countryradios.CountryRadiosApplication

/** The app's stored settings: the device token the backend issued, and settings read by their key's string id. */
object Preferences {
    private const val KEY_DEVICE_TOKEN = "pref_key_device_token"

    @JvmStatic
    fun getDeviceToken(): String? =
        PreferenceManager.getDefaultSharedPreferences(CountryRadiosApplication.getInstance()).getString(KEY_DEVICE_TOKEN, null)

    @JvmStatic
    fun getStringSetting(keyResId: Int, defaultValue: String): String {
        val context = CountryRadiosApplication.getInstance()
        return PreferenceManager.getDefaultSharedPreferences(context).getString(context.getString(keyResId), defaultValue)
            ?: defaultValue
    }

    @JvmStatic
    fun setDeviceToken(token: String?) {
        PreferenceManager.getDefaultSharedPreferences(CountryRadiosApplication.getInstance()).edit()
            .putString(KEY_DEVICE_TOKEN, token).apply()
    }
}
