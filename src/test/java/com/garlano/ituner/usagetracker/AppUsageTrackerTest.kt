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
        // The process lifecycle the application's tracker listens to: foreground = STARTED.
        val process = ProcessLifecycleOwner.get().lifecycle as LifecycleRegistry
        process.currentState = Lifecycle.State.CREATED
        module.lastExitedAppTimestamp = 0L

        process.currentState = Lifecycle.State.STARTED
        assertEquals(1, module.sessionsCount)
        process.currentState = Lifecycle.State.CREATED
        process.currentState = Lifecycle.State.STARTED
        assertEquals(1, module.sessionsCount)

        // Session 1 ran for ten minutes and the app was left three hours ago.
        process.currentState = Lifecycle.State.CREATED
        val exited = module.lastExitedAppTimestamp - 3 * 3600
        module.lastExitedAppTimestamp = exited
        module.sessionStartedTimestamp = exited - 600
        process.currentState = Lifecycle.State.STARTED

        assertEquals(2, module.sessionsCount)
        assertEquals(0L, module.lastExitedAppTimestamp)
        val stored = mutableListOf<String>()
        app.daoSession.database.rawQuery("SELECT TYPE, SESSION, DATE FROM app_usage_events ORDER BY _id", null).use {
            while (it.moveToNext()) stored += "${it.getString(0)} ${it.getString(1)} ${it.getLong(2)}"
        }
        assertEquals(listOf("session_startup 1 ${(exited - 600) * 1000}", "session_end 1 ${exited * 1000}"), stored)
    }
}
