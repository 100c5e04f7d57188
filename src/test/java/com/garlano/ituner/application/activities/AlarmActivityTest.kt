package com.garlano.ituner.application.activities

import android.app.AlarmManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.os.Process
import android.support.v4.media.session.PlaybackStateCompat
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.media.MediaBrowserServiceCompat
import androidx.preference.PreferenceManager
import com.garlano.ituner.media.service2.AlarmService
import com.garlano.ituner.media.service2.MediaService2
import com.garlano.ituner.media.service2.PlaybackTestApplication
import com.garlano.ituner.media.service2.dependencies.playable.ResolvedPlayable
import com.garlano.ituner.utils.ExactAlarmHelper
import com.tordato.countryradios.R
import com.tordato.countryradios.screens.main.MainActivity
import com.tordato.countryradios.screens.preferences.RoutedMediaController
import com.tordato.countryradios.screens.preferences.RoutedTransportControls
import model.Station
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlarmManager
import standin.StreamServer
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = PlaybackTestApplication::class, shadows = [RoutedTransportControls::class, RoutedMediaController::class])
class AlarmActivityTest {
    private lateinit var server: StreamServer
    private lateinit var player: MediaService2
    private val app get() = RuntimeEnvironment.getApplication() as PlaybackTestApplication
    private val alarmManager get() = app.getSystemService(Context.ALARM_SERVICE) as AlarmManager

    @Before
    fun setUp() {
        server = StreamServer(0).start()
        server.addStream("/gold", 440, 600, "Lena Hart - Open Road")
        app.playables["Radio:42"] = ResolvedPlayable("Radio:42", "Country Gold", "Nashville", null, server.url("/gold"))
        Station.insertOrReplace(app.getDatabase().writableDatabase, Station(42, "Country Gold", 1, null, "", server.url("/gold"), 5, 0.0), emptyList())
        player = Robolectric.buildService(MediaService2::class.java).create().get()
        RoutedTransportControls.target = player
        shadowOf(app.packageManager).setPackagesForUid(Process.myUid(), app.packageName)
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, MediaService2::class.java), player.onBind(Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE))
        )
        // the alarm as the settings screen saves it: on, every day at 7:30, waking to station 42
        PreferenceManager.getDefaultSharedPreferences(app).edit()
            .putBoolean(app.getString(R.string.pref_key_alarm_enabled), true)
            .putString(app.getString(R.string.pref_key_alarm_time), "7:30")
            .putStringSet(app.getString(R.string.pref_key_alarm_days), (1..7).map { it.toString() }.toSet())
            .putString(app.getString(R.string.pref_key_alarm_station), "42")
            .commit()
        ShadowAlarmManager.setCanScheduleExactAlarms(true)
        ExactAlarmHelper.refreshAlarm(app)
    }

    @After
    fun tearDown() = server.close()

    private val state get() = player.sessionToken!!.let { android.support.v4.media.session.MediaControllerCompat(app, it) }
        .playbackState?.state

    private fun waitFor(what: String, check: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!check()) {
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what; state=$state")
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
    }

    /** The scheduled alarm rings: the receiver starts AlarmService, which plays the station and opens the alarm screen. */
    private fun ring(): AlarmActivity {
        val alarm = shadowOf(alarmManager).peekNextScheduledAlarm()!!
        shadowOf(app).clearStartedServices()
        alarm.operation!!.send()
        shadowOf(Looper.getMainLooper()).idle()
        val serviceIntent = shadowOf(app).nextStartedService
        assertEquals(ComponentName(app, AlarmService::class.java), serviceIntent.component)
        Robolectric.buildService(AlarmService::class.java, serviceIntent).create().startCommand(0, 1)
        val screen = shadowOf(app).nextStartedActivity
        assertEquals(ComponentName(app, AlarmActivity::class.java), screen.component)
        return Robolectric.buildActivity(AlarmActivity::class.java, screen).setup().get()
    }

    @Test
    fun theAlarmRingsOverTheLockScreenPlaysTheStationAndItsButtonsDoWhatTheySay() {
        var activity = ring()
        // the player has the station's stream (buffering and playing alternate with the stand-in's pace)
        waitFor("playing") { state == PlaybackStateCompat.STATE_PLAYING || state == PlaybackStateCompat.STATE_BUFFERING }
        assertEquals("Radio:42", RoutedTransportControls.metadata()!!.description.mediaId)
        waitFor("title") { activity.findViewById<TextView>(R.id.title_text).text.toString() == "Country Gold" }
        assertTrue(activity.window.attributes.flags and WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED != 0)
        assertEquals(R.drawable.placeholder_art, shadowOf(activity.findViewById<ImageView>(R.id.artwork).drawable).createdFromResId)
        // the alarm screen took over from AlarmService once connected to the player
        assertEquals(ComponentName(app, AlarmService::class.java), shadowOf(app).nextStoppedService.component)

        // Stop: playback stops, the alarm stays set (it rang, so the next day is scheduled)
        activity.findViewById<android.view.View>(R.id.stop_button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(PlaybackStateCompat.STATE_STOPPED, state)
        assertTrue(activity.isFinishing)
        assertTrue(shadowOf(alarmManager).peekNextScheduledAlarm() != null)

        // Open app: the alarm screen goes and the app's main screen opens
        activity = ring()
        activity.findViewById<android.view.View>(R.id.open_app_button).performClick()
        assertTrue(activity.isFinishing)
        assertEquals(ComponentName(app, MainActivity::class.java), shadowOf(app).nextStartedActivity.component)

        // Dismiss: playback stops and the alarm is cancelled and switched off
        activity = ring()
        activity.findViewById<android.view.View>(R.id.dismiss_button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(PlaybackStateCompat.STATE_STOPPED, state)
        assertNull(shadowOf(alarmManager).peekNextScheduledAlarm())
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean(app.getString(R.string.pref_key_alarm_enabled), true))
    }
}
