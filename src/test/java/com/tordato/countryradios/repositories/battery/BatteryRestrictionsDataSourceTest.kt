package com.tordato.countryradios.repositories.battery

import android.app.Activity
import android.content.Context
import android.os.PowerManager
import android.provider.Settings
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BatteryRestrictionsDataSourceTest {

    @Test
    fun asksToLiftTheRestrictionWhileRestrictedElseOpensTheSettings() {
        val app = Robolectric.buildActivity(Activity::class.java).setup().get()
        val power = shadowOf(app.getSystemService(Context.POWER_SERVICE) as PowerManager)
        val source = BatteryRestrictionsDataSource()

        power.setIgnoringBatteryOptimizations(app.packageName, false)
        assertTrue(source.isBatteryRestricted(app))
        source.showBatterySettings(app)
        val popup = shadowOf(app).nextStartedActivity
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, popup.action)
        assertEquals("package:${app.packageName}", popup.data.toString())

        power.setIgnoringBatteryOptimizations(app.packageName, true)
        assertFalse(source.isBatteryRestricted(app))
        source.showBatterySettings(app)
        assertEquals(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS, shadowOf(app).nextStartedActivity.action)
    }
}
