/*
 * Schedules the periodic RadioService job through RadioJobScheduler at most once per
 * intervalMillis, keeping the time of the last successful schedule in the SharedPrefs behind the
 * config holder; resetSchedule cancels the alarm intent and the pending radio job.
 */
package app.alarms

import android.app.AlarmManager
import android.content.Context
import config.ConfigHolder
import app.intents.AlarmIntent
import app.storage.SharedPrefs
import com.garlano.mytunerlib.services.RadioService

public class RadioAlarmScheduler(
    private val context: Context,
    private val intervalMillis: Long,
    private val preferences: ConfigHolder
) {
    suspend fun scheduleIfDue(periodMillis: Long): Boolean {
        val jobScheduler = RadioJobScheduler(context)
        val jobId = jobScheduler.ensureJobId()

        val store = preferences.source as SharedPrefs
        // Long.MAX_VALUE marks a missing entry, so an unset time becomes null and counts as due.
        val lastScheduledMillis = store.prefs
            .getLong(store.key.value, Long.MAX_VALUE).takeIf { it != Long.MAX_VALUE }

        if (!isIntervalElapsed(lastScheduledMillis)) {
            return false
        }

        // The time is written only after the job is accepted, so a failed schedule is tried again
        // on the next call.
        if (!jobScheduler.scheduleJob(jobId, periodMillis, RadioService::class.java)) {
            return false
        }

        val now = System.currentTimeMillis()
        val target = preferences.source as SharedPrefs
        target.prefs.edit().putLong(target.key.value, now).commit()
        return true
    }

    private fun isIntervalElapsed(lastScheduledMillis: Long?): Boolean {
        if (lastScheduledMillis == null) return true
        // Example: with intervalMillis 60000 and a last schedule 45000 ms ago, 45000 < 60000, so
        // this returns false.
        return (System.currentTimeMillis() - lastScheduledMillis) >= intervalMillis
    }

    fun resetSchedule() {
        val alarmIntent = AlarmIntent(context)
        runCatching {
            val alarmManager =
                context.applicationContext.getSystemService(Context.ALARM_SERVICE) as? AlarmManager
            alarmManager?.cancel(alarmIntent.intent())
        }
        if (isAlarmEnabled()) {
            val radioJobScheduler = RadioJobScheduler(context)
            val jobId = RadioJobScheduler.findRadioJobId(radioJobScheduler)
            if (jobId != null) {
                radioJobScheduler.cancelJob(jobId)
            }
        }
    }

    companion object {
        fun isAlarmEnabled(): Boolean = true
    }
}
