package com.garlano.ituner.utils

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.preference.PreferenceManager
import com.tordato.countryradios.R
import java.util.Calendar

/**
 * Puts the alarm in the system's AlarmManager as an exact alarm clock at its next time on one of its days
 * ("1" = Sunday … "7" = Saturday, as Calendar numbers them); the manifest's receiver of ACTION_ALARM hears it ring.
 */
object AlarmScheduler {
    const val ACTION_ALARM = "com.tordato.countryradios.action.ALARM"
    private const val REQUEST_ALARM = 1111

    /** Replaces any scheduled alarm; schedules nothing while the alarm is off ([enabled] false) or has no day. */
    fun scheduleAlarm(context: Context, days: Set<String>, hour: Int, minute: Int, enabled: Boolean) {
        val am = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        am.cancel(alarmIntent(context))
        if (!enabled || hour < 0 || minute < 0) return
        val at = nextAlarmTime(Calendar.getInstance(), days, hour, minute) ?: return
        // Tapping the upcoming alarm in the system's clock display opens the app.
        val launch = context.packageManager.getLaunchIntentForPackage(context.packageName)
        val show = launch?.let { PendingIntent.getActivity(context, REQUEST_ALARM, it, PendingIntent.FLAG_IMMUTABLE) }
        am.setAlarmClock(AlarmManager.AlarmClockInfo(at, show), alarmIntent(context))
    }

    /** Cancels the scheduled alarm and switches it off, as the alarm screen's Dismiss does. */
    fun cancel(context: Context) {
        val am = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        am.cancel(alarmIntent(context))
        PreferenceManager.getDefaultSharedPreferences(context).edit()
            .putBoolean(context.getString(R.string.pref_key_alarm_enabled), false)
            .apply()
    }

    /** With the alarm off at start, no alarm left from an earlier run may ring. */
    fun onApplicationCreated(context: Context) {
        val am = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        am.cancel(alarmIntent(context))
    }

    /** The first time after [now] at [hour]:[minute] on one of [days]; null when no day is set. */
    fun nextAlarmTime(now: Calendar, days: Set<String>, hour: Int, minute: Int): Long? {
        val candidate = now.clone() as Calendar
        candidate.set(Calendar.HOUR_OF_DAY, hour)
        candidate.set(Calendar.MINUTE, minute)
        candidate.set(Calendar.SECOND, 0)
        candidate.set(Calendar.MILLISECOND, 0)
        // Today counts only when its time is still ahead; a week later the same day comes again.
        for (ahead in 0..7) {
            if (days.contains(candidate.get(Calendar.DAY_OF_WEEK).toString()) && candidate.after(now)) {
                return candidate.timeInMillis
            }
            candidate.add(Calendar.DAY_OF_YEAR, 1)
        }
        return null
    }

    private fun alarmIntent(context: Context): PendingIntent =
        PendingIntent.getBroadcast(
            context,
            REQUEST_ALARM,
            // Sent within the app's package, to the manifest's receiver of this action.
            Intent(ACTION_ALARM).setPackage(context.packageName),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
}
