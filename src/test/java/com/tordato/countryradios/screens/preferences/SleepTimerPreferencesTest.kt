package com.tordato.countryradios.screens.preferences

import android.app.AlarmManager
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.view.View
import android.widget.NumberPicker
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.preference.PreferenceManager
import com.tordato.countryradios.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Rule
import org.junit.Test
import backend.BackendRule
import screens.ScreenHost
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlarmManager

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [RoutedTransportControls::class])
class SleepTimerPreferencesTest {
    @get:Rule
    val backend = BackendRule()

    @After
    fun closeScreens() = ScreenHost.closeAll()

    private val app = RuntimeEnvironment.getApplication()
    private val prefs get() = PreferenceManager.getDefaultSharedPreferences(app)
    private val alarms get() = shadowOf(app.getSystemService(Context.ALARM_SERVICE) as AlarmManager)

    @Test
    fun sleepTimerShowsItsEndStopsPlaybackWhenItRunsOutAndCancels() {
        ShadowAlarmManager.setCanScheduleExactAlarms(true)
        val host = PrefsTestHost()
        RoutedTransportControls.target = host.service

        host.rowOf(R.string.pref_key_sleeptimer).findViewById<TextView>(R.id.duration).performClick()
        host.idle()
        val picker = (host.fragment.parentFragmentManager.findFragmentByTag("preference.dialog") as DialogFragment)
            .dialog as AlertDialog
        picker.findViewById<NumberPicker>(R.id.picker).value = 30
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        host.idle()
        assertEquals("30:00", host.rowOf(R.string.pref_key_sleeptimer).findViewById<TextView>(R.id.duration).text)

        host.rowOf(R.string.pref_key_sleeptimer).findViewById<View>(R.id.play).performClick()
        host.idle()
        val endTime = host.rowOf(R.string.pref_key_sleeptimer).findViewById<TextView>(R.id.end_time)
        assertEquals(View.VISIBLE, endTime.visibility)
        assertTrue(endTime.text.startsWith("Stopping at "))
        val startedAt = prefs.getLong(app.getString(R.string.pref_key_sleeptimer_active), 0L)
        val timer = alarms.peekNextScheduledAlarm()!!
        assertEquals(startedAt + 30 * 60_000L, timer.triggerAtTime)

        // the timer runs out: playback is stopped and the timer no longer runs
        timer.operation!!.send()
        host.idle()
        assertEquals(0L, prefs.getLong(app.getString(R.string.pref_key_sleeptimer_active), -1L))
        val controller = MediaControllerCompat(app, host.service.sessionToken!!)
        assertEquals(PlaybackStateCompat.STATE_STOPPED, controller.playbackState.state)
        assertEquals(View.INVISIBLE, host.rowOf(R.string.pref_key_sleeptimer).findViewById<TextView>(R.id.end_time).visibility)

        // started again and cancelled: no timer is left
        (app.getSystemService(Context.ALARM_SERVICE) as AlarmManager).cancel(timer.operation)
        host.rowOf(R.string.pref_key_sleeptimer).findViewById<View>(R.id.play).performClick()
        host.idle()
        host.rowOf(R.string.pref_key_sleeptimer).findViewById<View>(R.id.play).performClick()
        host.idle()
        assertNull(alarms.peekNextScheduledAlarm())
        assertEquals(0L, prefs.getLong(app.getString(R.string.pref_key_sleeptimer_active), -1L))
    }
}
