package com.garlano.ituner.utils

import android.app.AlarmManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.core.content.ContextCompat
import com.garlano.ituner.media.service2.AlarmService

/**
 * Hears the alarm ring (AlarmScheduler), the device boot and the exact-alarm permission being granted or
 * taken back, and hands each on: the ring to AlarmService, the others to ExactAlarmHelper.
 */
class AlarmReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        when (intent.action) {
            AlarmScheduler.ACTION_ALARM -> {
                // The next of the alarm's days is scheduled first, so the alarm rings again the next week.
                ExactAlarmHelper.scheduleAlarmFromPrefs(context)
                ContextCompat.startForegroundService(context, Intent(context, AlarmService::class.java))
            }
            Intent.ACTION_BOOT_COMPLETED -> ExactAlarmHelper.onBootReceived2(context)
            AlarmManager.ACTION_SCHEDULE_EXACT_ALARM_PERMISSION_STATE_CHANGED -> ExactAlarmHelper.refreshAlarm(context)
        }
    }
}
