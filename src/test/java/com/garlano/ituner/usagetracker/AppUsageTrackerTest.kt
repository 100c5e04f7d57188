package com.garlano.ituner.usagetracker

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import com.tordato.countryradios.CountryRadiosApplication
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AppUsageTrackerTest {

    @Test
    fun anAppReturnAfterTwoHoursStartsANewSessionAndStoresThePreviousOne() {
        val app = RuntimeEnvironment.getApplication() as CountryRadiosApplication
        val module = AppUsageTrackerModule(app)
        // The process lifecycle the application's tracker listens to: foreground = STARTED. A stored exit time
        // of 0 (never left) starts a new session.
        val process = ProcessLifecycleOwner.get().lifecycle as LifecycleRegistry
        process.currentState = Lifecycle.State.CREATED
        val before = module.sessionsCount
        module.lastExitedAppTimestamp = 0L
        process.currentState = Lifecycle.State.STARTED
        val session = module.sessionsCount
        assertEquals(before + 1, session)
        process.currentState = Lifecycle.State.CREATED
        process.currentState = Lifecycle.State.STARTED
        assertEquals(session, module.sessionsCount)

        // That session ran for ten minutes and the app was left three hours ago.
        process.currentState = Lifecycle.State.CREATED
        val exited = module.lastExitedAppTimestamp - 3 * 3600
        module.lastExitedAppTimestamp = exited
        module.sessionStartedTimestamp = exited - 600
        process.currentState = Lifecycle.State.STARTED

        assertEquals(session + 1, module.sessionsCount)
        assertEquals(0L, module.lastExitedAppTimestamp)
        val stored = mutableListOf<String>()
        app.daoSession.database.rawQuery("SELECT TYPE, DATE FROM app_usage_events WHERE SESSION = ? ORDER BY _id", arrayOf("$session")).use {
            while (it.moveToNext()) stored += "${it.getString(0)} ${it.getLong(1)}"
        }
        assertEquals(listOf("session_startup ${(exited - 600) * 1000}", "session_end ${exited * 1000}"), stored)
    }
}
