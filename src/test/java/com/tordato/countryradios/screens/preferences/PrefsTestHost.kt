package com.tordato.countryradios.screens.preferences

import android.os.Looper
import android.os.Process
import android.view.View
import androidx.preference.PreferenceGroup
import com.garlano.ituner.media.service2.MediaService2
import com.tordato.countryradios.DeviceHost
import com.tordato.countryradios.screens.main.MainActivity
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import screens.ScreenHost
import screens.ScreenHost.openSettings

/** The settings screen reached as a user reaches it: the app launched, then the favourites tab's settings button. */
class PrefsTestHost {
    /** The player service the screens connect to (bound as Android binds it). */
    val service: MediaService2

    init {
        val app = RuntimeEnvironment.getApplication()
        // the service checks that its client's package owns the calling uid
        shadowOf(app.packageManager).setPackagesForUid(Process.myUid(), app.packageName)
        service = DeviceHost.bindMediaService()
    }

    val activity: MainActivity = ScreenHost.launch()
    val fragment: PreferencesFragment = activity.openSettings() as PreferencesFragment

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** The row of the preference with [keyRes], scrolled into view and bound. */
    fun rowOf(keyRes: Int): View {
        val key = activity.getString(keyRes)
        val list = fragment.listView
        val position = (list.adapter as PreferenceGroup.PreferencePositionCallback).getPreferenceAdapterPosition(key)
        list.scrollToPosition(position)
        idle()
        return checkNotNull(list.findViewHolderForAdapterPosition(position)) { "no row for $key at $position of ${list.adapter?.itemCount}, children ${list.childCount}" }.itemView
    }
}
