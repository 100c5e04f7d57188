package audio

import android.content.Context
import com.garlano.mytuner.dataprovider.helpers.EventsHelper

/** Tells the player that the audio setting changed (an app event, as for the equalizer preset). */
object AudioSettingsNotifier {
    const val ACTION_AUDIO_SETTING_CHANGED = "com.garlano.mytuner.events.PREF_AUDIO_SETTING_CHANGED"

    fun notifyChanged(context: Context) {
        EventsHelper.sendEvent(context, ACTION_AUDIO_SETTING_CHANGED)
    }
}
