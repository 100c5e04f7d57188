/*
 * Checks whether Android battery optimization applies to this app and opens the system screen that
 * lifts it. Both public entry points do nothing below Android M (API 23), where that API does not
 * exist. When the app is restricted, showBatterySettings opens the direct request dialog for this
 * package. Otherwise it opens the general optimization list, and it also falls back to that list
 * if launching fails.
 */
package com.tordato.countryradios.repositories.battery

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.PowerManager
import android.provider.Settings
import timber.log.Timber

class BatteryRestrictionsDataSource {
    /**
     * Below Android M there is no battery optimization, so the answer is always false.
     */
    fun isBatteryRestricted(context: Context)
        = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) false
        else {
            val powerManager = context.getSystemService(Context.POWER_SERVICE) as PowerManager
            isBatteryRestricted(powerManager, context.packageName)
        }

    fun showBatterySettings(context: Context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return;


        val powerManager = context.getSystemService(Context.POWER_SERVICE) as PowerManager
        // Builds a "package:<packageName>" URI, which the request dialog uses to know which app to
        // exempt.
        val uri = Uri.fromParts("package", context.packageName, null)

        try {
            // Ask with the system popup while restricted, otherwise open the settings
            context.startActivity(
                if (isBatteryRestricted(powerManager, context.packageName)) getIntentSystemPopup(uri)
                else getIntentSettings()
            )
        } catch (error: Throwable) {
            // If this call fails, open the battery optimization settings as fallback
            Timber.e(error, "Error requesting system popup, open settings as fallback")
            // This fallback launch is not inside the try, so an exception from it goes to the
            // caller.
            context.startActivity(getIntentSettings())
        }
    }

    /**
     * Restricted means the package is not on the system's ignore list. The PowerManager call needs
     * API 23, so callers must check the version first.
     */
    fun isBatteryRestricted(powerManager: PowerManager, packageName: String)
        = !powerManager.isIgnoringBatteryOptimizations(packageName)

    fun getIntentSystemPopup(uri: Uri)
        = Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, uri)

    fun getIntentSettings()
        = Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS)
}
