/*
 * Tracks app sessions from the start and stop callbacks of whatever lifecycle owner it observes,
 * keeping all counters and timestamps in the shared AppUsageTrackerModule. onStop records the exit
 * time in seconds. The next onStart compares that time with now and, after a gap of more than two
 * hours, writes the finished session's start and end events to the database and then opens a new
 * session. Timestamps stay in seconds until they are multiplied by 1000 to build Date values.
 */
package com.garlano.ituner.usagetracker

import android.database.sqlite.SQLiteConstraintException
import android.database.sqlite.SQLiteDatabaseCorruptException

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

import com.tordato.countryradios.CountryRadiosApplication
import com.garlano.ituner.utils.Utils
import com.garlano.mytuner.dataprovider.db.objects.AppUsageEvent

import java.util.Date

class AppUsageTrackerLifecycleObserver(
    private val trackerModule: AppUsageTrackerModule
) : DefaultLifecycleObserver {
    override fun onStart(owner: LifecycleOwner) {
        val lastExitedAppTimestamp = trackerModule.lastExitedAppTimestamp
        val currentTime = Utils.getCurrentTimeInSeconds()
        // Strictly greater than: exit at 1000 and start at 8300 gives 7300, so a new session
        // begins, while start at 8200 gives exactly 7200 and the old session continues. A stored
        // exit time of 0 makes the gap the full current time, which always starts a session.
        if (currentTime - lastExitedAppTimestamp > 7_200) { // 2 hours in seconds
            if (trackerModule.sessionsCount > 0) {
                // The very first start has a count of 0, so it writes no events. saveLastSession
                // must run before the fields below are reset because it reads them.
                saveLastSession()
            }
            trackerModule.incrementSessionsCount()
            trackerModule.sessionStartedTimestamp = currentTime
            trackerModule.lastExitedAppTimestamp = 0L
            trackerModule.sessionPlayTime = 0L
            trackerModule.resetRaterSuccessfulPlayCount()
            trackerModule.resetRaterStreamError()
        }
    }

    override fun onStop(owner: LifecycleOwner) {
        val currentTime = Utils.getCurrentTimeInSeconds()
        trackerModule.lastExitedAppTimestamp = currentTime
    }

    /**
     * Both events use the session count as text as their key. A constraint violation or a corrupt
     * database is swallowed, so onStart still opens the new session.
     */
    private fun saveLastSession() {
        val sessionsCount = trackerModule.sessionsCount
        val sessionStartedTimestamp = trackerModule.sessionStartedTimestamp
        val lastExitedAppTimestamp = trackerModule.lastExitedAppTimestamp
        try {
            val session = CountryRadiosApplication.getInstance().daoSession
            AppUsageEvent.createSessionStartupEvent(
                session,
                "" + sessionsCount,
                Date(sessionStartedTimestamp * 1000)
            )
            AppUsageEvent.createSessionEndEvent(
                session,
                "" + sessionsCount,
                Date(lastExitedAppTimestamp * 1000)
            )
        } catch (e: SQLiteConstraintException) {
            // When event is already present in the database
        } catch (e: SQLiteDatabaseCorruptException) {
        }
    }
}
