package settings

import androidx.preference.PreferenceManager
import com.garlano.mytuner.dataprovider.api.localeCode
import com.tordato.countryradios.CountryRadiosApplication
import com.tordato.countryradios.R
import java.util.Locale

/**
 * The country whose stations the app shows: the one the user chose, else the device's, else the app's default
 * (string resource default_country_code).
 */
object CountrySettings {
    private const val KEY_COUNTRY_CODE = "pref_key_country_code"

    /** The chosen country code (upper case); with [deviceOnly], the device's own country, ignoring the choice. */
    @JvmStatic
    fun getCountryCode(deviceOnly: Boolean): String {
        val app = CountryRadiosApplication.getInstance()
        val chosen = if (deviceOnly || app == null) null
            else PreferenceManager.getDefaultSharedPreferences(app).getString(KEY_COUNTRY_CODE, null)
        return (chosen ?: Locale.getDefault().country.takeIf { it.isNotEmpty() } ?: app?.getString(R.string.default_country_code).orEmpty())
            .uppercase(Locale.ROOT)
    }

    @JvmStatic
    fun setCountryCode(code: String) {
        PreferenceManager.getDefaultSharedPreferences(CountryRadiosApplication.getInstance()).edit()
            .putString(KEY_COUNTRY_CODE, code.uppercase(Locale.ROOT)).apply()
    }

    /** The device's locale as "language_COUNTRY", e.g. "en_US". */
    @JvmStatic
    fun getLocaleCode(): String = localeCode(Locale.getDefault())
}
