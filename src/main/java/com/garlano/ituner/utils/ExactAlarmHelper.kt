/*
 * Keeps the alarm working under Android's exact-alarm permission. It checks whether exact alarms
 * and notifications are allowed, schedules the alarm from the stored time and day preferences
 * through AlarmScheduler, and otherwise posts a notification that opens the system exact-alarm
 * settings. App start and boot go through onApplicationCreated2 and onBootReceived2, and
 * refreshAlarm clears the prompt and reschedules when permission is present. State lives only in
 * default SharedPreferences and the one notification id. scheduleAlarmAsync only reports the
 * stored time to analytics.
 */
package com.garlano.ituner.utils

import app.analytics.AnalyticsEvents
import android.app.Activity
import android.app.AlarmManager
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.core.app.NotificationCompat
import androidx.preference.PreferenceManager
import com.garlano.ituner.preference.TimePreference
import compat.Compat
import androidx.core.app.NotificationManagerCompat
import executor.BackgroundExecutor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import logging.Logger2
import com.tordato.countryradios.R

internal object ExactAlarmHelper {

    /**
     * showAlarmNotification and cancelNotification share this id, so posting again replaces the
     * earlier notification instead of adding another.
     */
    private const val ALARM_NOTIFICATION_ID = 1110
    /**
     * With FLAG_CANCEL_CURRENT, each call cancels the previous intent under this request code and
     * creates a new one.
     */
    private const val REQUEST_CODE_SETTINGS = 102

    fun canScheduleExactAlarms(context: Context): Boolean {
        val am = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // Before API 31, exact alarms need no runtime grant, so older versions always report true.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            am.canScheduleExactAlarms()
        } else {
            true
        }
    }

    fun areNotificationsEnabled(context: Context): Boolean {
        return NotificationManagerCompat.from(context).areNotificationsEnabled()
    }

    /**
     * ¿Tiene el usuario las notificaciones activadas y permiso para
     * programar alarmas exactas?
     */
    fun hasExactAlarmPermission(context: Context): Boolean {
        return areNotificationsEnabled(context) && canScheduleExactAlarms(context)
    }

    fun isAlarmEnabled(context: Context): Boolean {
        val sharedPref = PreferenceManager.getDefaultSharedPreferences(context)
        // An absent key counts as disabled.
        return sharedPref.getBoolean(context.getString(R.string.pref_key_alarm_enabled), false)
    }

    fun refreshAlarm(context: Context) {
        // The prompt is cleared before the permission check, so it disappears even when scheduling
        // is then skipped.
        cancelNotification(context)
        if (!canScheduleExactAlarms(context)) return
        scheduleAlarmFromPrefs(context)
    }

    fun openExactAlarmSettings(activity: Activity, packageName: String?) {
        // The settings action exists only from API 31, so on older versions this does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            activity.startActivity(buildExactAlarmIntent(packageName))
        }
    }

    fun createSettingsPendingIntent(context: Context): PendingIntent {
        return Compat.createActivityPendingIntent(
            context,
            REQUEST_CODE_SETTINGS,
            buildExactAlarmIntent(context.packageName),
            PendingIntent.FLAG_CANCEL_CURRENT,
            false,
        )
    }

    fun showAlarmNotification(context: Context) {
        val contentTitle = context.getString(R.string.exact_alarm_notification_title)
        val contentText = context.getString(R.string.exact_alarm_notification_text)
        val contentIntent = this.createSettingsPendingIntent(context)

        // The channel id is a fixed literal. Tapping the body and pressing the action button fire
        // the same settings intent, and auto-cancel removes the notification once it is tapped.
        val builder = NotificationCompat.Builder(context, "DEFAULT_NOTIFICATION_CHANNEL")
            .setContentTitle(contentTitle)
            .setContentText(contentText)
            .setSmallIcon(context.applicationInfo.icon)
            .setAutoCancel(true)
            .setContentIntent(contentIntent)
            .apply {
                addAction(
                    android.R.drawable.ic_lock_idle_alarm,
                    context.getString(R.string.exact_alarm_notification_action),
                    contentIntent,
                )
            }

        val nm = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        nm.notify(ALARM_NOTIFICATION_ID, builder.build())
    }

    fun cancelNotification(context: Context) {
        val nm = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        nm.cancel(ALARM_NOTIFICATION_ID)
    }

    fun buildExactAlarmIntent(packageName: String?): Intent {
        // A null package name leaves the intent without a data URI.
        val uri = packageName?.let { Uri.parse("package:$it") }
        return Intent(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM, uri)
    }

    fun scheduleAlarmFromPrefs(context: Context) {
        val sharedPref = PreferenceManager.getDefaultSharedPreferences(context)
        val alarmTime = sharedPref.getString(context.getString(R.string.pref_key_alarm_time), null)
        val alarmDays = sharedPref.getStringSet(context.getString(R.string.pref_key_alarm_days), null)
        val shuffle = sharedPref.getBoolean(context.getString(R.string.pref_key_alarm_enabled), false)

        // There is no enabled check here; a missing time or day set is the only reason to skip
        // scheduling.
        if (alarmTime == null || alarmDays == null) return

        val hour = TimePreference.parseHour(alarmTime)
        val minute = TimePreference.parseMinute(alarmTime)
        AlarmScheduler.scheduleAlarm(context, alarmDays, hour, minute, shuffle)
    }

    fun onApplicationCreated2(context: Context) {
        // If the alarm is on but not permitted, log and prompt with the notification; if the alarm
        // is off, AlarmScheduler handles startup itself.
        if (isAlarmEnabled(context)) {
            if (!canScheduleExactAlarms(context)) {
                Logger2.log("onApplicationCreated() don't have permissions for scheduling alarm")
                showAlarmNotification(context)
            } else {
                scheduleAlarmFromPrefs(context)
            }
        } else {
            AlarmScheduler.onApplicationCreated(context)
        }
    }

    fun onBootReceived2(context: Context) {
        // A permitted boot schedules from preferences without checking isAlarmEnabled, while the
        // prompt is shown only when the alarm is on.
        if (canScheduleExactAlarms(context)) {
            scheduleAlarmFromPrefs(context)
        } else {
            Logger2.log("onBootReceived() don't have permissions for scheduling alarm")
            if (isAlarmEnabled(context)) {
                showAlarmNotification(context)
            }
        }
    }

    /**
     * Schedules nothing. It reads the stored time on the IO dispatcher, ignores null or blank
     * values, and hands the analytics call to BackgroundExecutor, so the returned Job can finish
     * before tracking runs.
     */
    fun scheduleAlarmAsync(context: Context, analyticsEvents: AnalyticsEvents): Job {
        return GlobalScope.launch(Dispatchers.IO) {
            val sharedPref = PreferenceManager.getDefaultSharedPreferences(context)
            val alarmTime = sharedPref.getString(context.getString(R.string.pref_key_alarm_time), null)
            if ((alarmTime == null) || (alarmTime.isBlank())) return@launch

            val shuffle = sharedPref.getBoolean(context.getString(R.string.pref_key_alarm_enabled), false)
            BackgroundExecutor.execute {
                // The time is sent as one minute count; for example, hour 7 and minute 30 give 7 *
                // 60 + 30 = 450.
                val totalMinutes = TimePreference.parseHour(alarmTime) * 60 + TimePreference.parseMinute(alarmTime)
                analyticsEvents.trackAlarmTime(shuffle, totalMinutes)
            }
        }
    }
}
