package app.autostart

import android.app.Application
import android.os.Build
import com.tordato.countryradios.R
import app.prefs.PreferenceUtils
import java.util.Locale

class HuaweiAutostartPolicy constructor(private val application: Application) : AutostartPolicy {

    override val isEnabled: Boolean
        get() = PreferenceUtils.getBoolean(application, R.string.pref_key_autostart, false)

    override fun enable() {
        PreferenceUtils.putBoolean(application, R.string.pref_key_autostart, value = true)
    }

    override fun disableIfHuawei() {
        // Only device manufacturer "huawei" has the stored flag set to false; every other
        // manufacturer leaves it untouched. Locale.ENGLISH keeps lowercasing independent of device locale.
        if (Build.MANUFACTURER.lowercase(Locale.ENGLISH) != "huawei") {
            return
        }
        PreferenceUtils.putBoolean(application, R.string.pref_key_autostart, value = false)
    }
}
