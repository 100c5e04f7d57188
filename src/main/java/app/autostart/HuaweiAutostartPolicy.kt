package app.autostart

import android.app.Application
import android.os.Build
import app.attrs.AdKeys
import app.prefs.PreferenceUtils
import java.util.Locale

class HuaweiAutostartPolicy constructor(private val application: Application) : AutostartPolicy {

    override val isEnabled: Boolean
        get() = PreferenceUtils.getBoolean(application, AdKeys.AUTOSTART_KEY, false)

    override fun enable() {
        PreferenceUtils.putBoolean(application, AdKeys.AUTOSTART_KEY, value = true)
    }

    override fun disableIfHuawei() {
        // Device manufacturer "huawei" leaves the stored flag untouched; every other manufacturer
        // has it set to false. Locale.ENGLISH keeps lowercasing independent of device locale.
        if (Build.MANUFACTURER.lowercase(Locale.ENGLISH) == "huawei") {
            return
        }
        PreferenceUtils.putBoolean(application, AdKeys.AUTOSTART_KEY, value = false)
    }
}
