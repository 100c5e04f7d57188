package com.garlano.ituner.utils

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.support.v4.media.session.MediaControllerCompat
import androidx.preference.PreferenceManager
import app.ui.picker.SleepTimerKeys
import com.garlano.ituner.media.service2.MediaService2
import media.browser.BrowserConnection

/**
 * The sleep timer: an exact alarm at the timer's end, when TimerReceiver stops playback and marks the timer
 * as no longer running (start time 0).
 */
object SleepTimerUtils {
    const val ACTION_SLEEP_TIMER_END = "com.tordato.countryradios.action.SLEEP_TIMER_END"
    private const val REQUEST_SLEEP_TIMER = 1112

    fun start(context: Context, prefs: SharedPreferences?, endAtMs: Long) {
        val am = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, endAtMs, timerIntent(context))
    }

    fun cancel(context: Context, prefs: SharedPreferences?) {
        val am = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        am.cancel(timerIntent(context))
        prefs?.edit()?.putLong(context.getString(SleepTimerKeys.startTimeKey()), 0L)?.apply()
    }

    private fun timerIntent(context: Context): PendingIntent =
        PendingIntent.getBroadcast(
            context,
            REQUEST_SLEEP_TIMER,
            Intent(context, TimerReceiver::class.java).setAction(ACTION_SLEEP_TIMER_END),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

    /** At the timer's end: the timer stops and the player service is told to stop. */
    class TimerReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action != ACTION_SLEEP_TIMER_END) return
            PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putLong(context.getString(SleepTimerKeys.startTimeKey()), 0L)
                .apply()
            val pending = goAsync()
            val connection = BrowserConnection(context.applicationContext, MediaService2::class.java)
            connection.setCallback(object : BrowserConnection.ConnectionCallback {
                override fun onConnected2(controller: MediaControllerCompat) {
                    controller.transportControls.stop()
                    connection.disconnect2()
                    pending.finish()
                }

                override fun onDisconnected() {
                    pending.finish()
                }
            })
            connection.connect2()
        }
    }
}
