package com.garlano.ituner.utils

import android.app.Activity
import android.media.audiofx.Equalizer
import androidx.appcompat.app.AlertDialog
import androidx.preference.PreferenceManager
import com.garlano.mytuner.dataprovider.helpers.EventsHelper
import com.tordato.countryradios.R

object Utils {
    /** The wall-clock time in whole seconds. */
    @JvmStatic
    fun getCurrentTimeInSeconds(): Long = System.currentTimeMillis() / 1000

    /**
     * Lets the user pick the equalizer preset: "none" or one of the device's presets. The choice is
     * stored like the settings screen stores it, and the player is told through
     * PREF_EQUALIZER_PRESET_CHANGED.
     */
    @JvmStatic
    fun showEqualizerDialog(activity: Activity) {
        // Built only to read the preset names.
        val equalizer = Equalizer(0, 1)
        val names = listOf(activity.getString(R.string.playback_equalizer_none)) +
            (0 until equalizer.numberOfPresets).map { equalizer.getPresetName(it.toShort()) }
        equalizer.release()
        val preferences = PreferenceManager.getDefaultSharedPreferences(activity)
        val key = activity.getString(R.string.pref_key_eq)
        // Slot 0 is "none" (-1); preset i is slot i + 1.
        val checked = (preferences.getString(key, "-1")!!.toIntOrNull() ?: -1) + 1
        AlertDialog.Builder(activity)
            .setTitle(R.string.playback_equalizer_title)
            .setSingleChoiceItems(names.toTypedArray(), checked) { dialog, which ->
                preferences.edit().putString(key, (which - 1).toString()).apply()
                EventsHelper.sendEvent(activity, "com.garlano.mytuner.events.PREF_EQUALIZER_PRESET_CHANGED")
                dialog.dismiss()
            }
            .show()
    }
}
