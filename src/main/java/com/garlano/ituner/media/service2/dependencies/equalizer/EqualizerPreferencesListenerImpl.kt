/*
 * Listens for the equalizer preset change broadcast, rereads the preset from preferences and
 * passes it to one callback. subscribe stores the callback and registers the receiver, and
 * unsubscribe only unregisters the receiver.
 */
package com.garlano.ituner.media.service2.dependencies.equalizer

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.garlano.ituner.preference.Preferences
import com.garlano.itunerlib.R
import com.garlano.mytuner.dataprovider.helpers.EventsHelper

class EqualizerPreferencesListenerImpl(private val context: Context) : EqualizerPreferencesListener {

    /**
     * Only one callback is kept, so a later subscribe replaces the earlier one.
     */
    private var equalizerChanged : ((Short) -> Unit)? = null

    private val broadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (context == null || intent == null || intent.action == null) {
                return
            }
            if (intent.action == "com.garlano.mytuner.events.PREF_EQUALIZER_PRESET_CHANGED") {
                // The default -1 is the value AndroidEqualizer treats as disabled. toShort throws
                // on a non-numeric setting, and nothing here catches it.
                val equalizerPreset = Preferences.getStringSetting(R.string.pref_key_eq, "-1").toShort()
                // Does nothing if the broadcast arrives before any subscribe.
                equalizerChanged?.invoke(equalizerPreset)
            }
        }
    }

    override fun subscribe(onEqualizerChanged: (Short) -> Unit) {
        this.equalizerChanged = onEqualizerChanged
        EventsHelper.registerReceiver(context, broadcastReceiver, "com.garlano.mytuner.events.PREF_EQUALIZER_PRESET_CHANGED")
    }

    override fun unsubscribe() {
        EventsHelper.unregisterReceiver(context, broadcastReceiver)
    }

}
