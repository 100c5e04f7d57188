/*
 * Attaches a platform Equalizer to a player's audio session and applies the preset stored in
 * preferences, where -1 turns the effect off. init replaces any earlier instance. changePreset
 * does nothing until init has created an equalizer, and release disables and frees the effect.
 */
package com.garlano.ituner.media.player.equalizer

import android.media.audiofx.Equalizer

import com.garlano.ituner.preference.Preferences
import com.garlano.itunerlib.R
import com.google.firebase.crashlytics.FirebaseCrashlytics

class AndroidEqualizer : BaseEqualizer {
    private var equalizer: Equalizer? = null

    override fun init(audioSessionId: Int) {
        try {
            if (equalizer != null && equalizer != null) {
                equalizer!!.release()
                equalizer = null
            }

            equalizer = Equalizer(0, audioSessionId)
            changePreset(equalizerPreset)
        } catch (exception: Exception) {
            // Constructor, preset or preference parse failures are recorded to Crashlytics, not
            // thrown, so playback goes on without the preset.
            FirebaseCrashlytics.getInstance().recordException(exception)
        }
    }

    override fun changePreset(preset: Short) {
        if (equalizer != null) {
            // The value -1 only disables the effect; any other value is passed to usePreset.
            if (preset.toInt() == -1) {
                equalizer!!.enabled = false
            } else {
                equalizer!!.usePreset(preset)
                equalizer!!.enabled = true
            }
        }
    }

    override fun release() {
        if (equalizer != null) equalizer!!.enabled = false
        equalizer?.release()
        equalizer = null
    }

    /**
     * Read fresh on each access. parseShort throws on a non-numeric value, and init catches that.
     */
    private val equalizerPreset: Short
        get() = java.lang.Short.parseShort(Preferences.getStringSetting(R.string.pref_key_eq, "-1"))
}
