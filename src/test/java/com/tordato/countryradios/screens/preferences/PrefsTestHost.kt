package com.tordato.countryradios.screens.preferences

import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import android.os.Process
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.preference.PreferenceGroup
import androidx.media.MediaBrowserServiceCompat
import com.garlano.ituner.media.service2.MediaService2
import com.tordato.countryradios.R
import org.robolectric.RuntimeEnvironment
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** The settings screen as the main screen shows it: PreferencesFragment with the app's preference XML. */
class PrefsTestHost {
    /** The player service the screen connects to (bound as Android binds it). */
    val service: MediaService2 = Robolectric.buildService(MediaService2::class.java).create().get()

    init {
        val app = RuntimeEnvironment.getApplication()
        // the service checks that its client's package owns the calling uid
        shadowOf(app.packageManager).setPackagesForUid(Process.myUid(), app.packageName)
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, MediaService2::class.java),
            service.onBind(Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE))
        )
    }

    val activity: AppCompatActivity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    val fragment: PreferencesFragment = PreferencesFragment.newInstance(R.xml.preferences)

    init {
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        idle()
    }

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
