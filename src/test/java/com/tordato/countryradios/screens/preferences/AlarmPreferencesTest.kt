package com.tordato.countryradios.screens.preferences

import android.app.AlarmManager
import android.app.TimePickerDialog
import android.content.Context
import android.content.DialogInterface
import android.widget.CompoundButton
import android.widget.ExpandableListView
import androidx.fragment.app.DialogFragment
import androidx.preference.Preference
import com.tordato.countryradios.CountryRadiosApplication
import com.garlano.ituner.utils.AlarmScheduler
import com.garlano.ituner.utils.ExactAlarmHelper
import com.google.firebase.analytics.FirebaseAnalytics
import model.Station
import userselected.UserSelectedRepository
import android.widget.TextView
import androidx.preference.PreferenceManager
import com.tordato.countryradios.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Rule
import org.junit.Test
import backend.BackendRule
import screens.ScreenHost
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlarmManager
import org.robolectric.shadows.ShadowDialog
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class AlarmPreferencesTest {
    @get:Rule
    val backend = BackendRule()

    @After
    fun closeScreens() = ScreenHost.closeAll()

    private val app = RuntimeEnvironment.getApplication()
    private val prefs get() = PreferenceManager.getDefaultSharedPreferences(app)
    private val alarms get() = shadowOf(app.getSystemService(Context.ALARM_SERVICE) as AlarmManager)

    @Test
    fun settingTheAlarmSavesItAndSchedulesAnExactAlarmClock() {
        ShadowAlarmManager.setCanScheduleExactAlarms(true)
        val application = app as CountryRadiosApplication
        val favourite = Station(42, "Country Gold", 1, null, "", "http://127.0.0.1/gold", 5, 0.0)
        Station.insertOrReplace(application.getDatabase().writableDatabase, favourite, emptyList())
        UserSelectedRepository.setFavorite(application.getDaoSession(), favourite, true)
        val host = PrefsTestHost()
        val row = host.rowOf(R.string.pref_key_alarm)

        row.findViewById<TextView>(R.id.alarm_time).performClick()
        host.idle()
        val picker = ShadowDialog.getLatestDialog() as TimePickerDialog
        picker.updateTime(7, 30)
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        host.idle()
        row.findViewById<CompoundButton>(R.id.monday_button).performClick()
        row.findViewById<CompoundButton>(R.id.power).performClick()
        host.idle()

        assertEquals("7:30", prefs.getString(app.getString(R.string.pref_key_alarm_time), null))
        assertEquals(setOf("2"), prefs.getStringSet(app.getString(R.string.pref_key_alarm_days), null))
        assertTrue(prefs.getBoolean(app.getString(R.string.pref_key_alarm_enabled), false))
        val alarm = alarms.peekNextScheduledAlarm()!!
        assertNotNull(alarm.alarmClockInfo)
        val at = Calendar.getInstance().apply { timeInMillis = alarm.triggerAtTime }
        assertEquals(Calendar.MONDAY, at.get(Calendar.DAY_OF_WEEK))
        assertEquals(7, at.get(Calendar.HOUR_OF_DAY))
        assertEquals(30, at.get(Calendar.MINUTE))
        // the time is shown on the alarm's row
        assertTrue(row.findViewById<TextView>(R.id.alarm_time).text.contains("7:30"))
        // and logged as the time of an enabled alarm (off the main thread)
        val properties = { FirebaseAnalytics.getInstance(app).userProperties }
        val deadline = System.currentTimeMillis() + 5_000
        while (properties()["ALARM_TIME_ENABLED"] == null && System.currentTimeMillis() < deadline) Thread.sleep(20)
        assertEquals("07:30-07:39", properties()["ALARM_TIME_ENABLED"])
        // the app starting again with its alarm gone (as after an update) sets it again
        AlarmScheduler.onApplicationCreated(app)
        assertNull(alarms.peekNextScheduledAlarm())
        ExactAlarmHelper.onApplicationCreated2(app)
        assertEquals(alarm.triggerAtTime, alarms.peekNextScheduledAlarm()!!.triggerAtTime)

        // the station to wake up to, picked among the favourites
        host.rowOf(R.string.pref_key_alarm_station).performClick()
        host.idle()
        val dialog = (host.fragment.parentFragmentManager.findFragmentByTag("preference.dialog") as DialogFragment).dialog!!
        val list = dialog.findViewById<ExpandableListView>(R.id.expandable_list)
        // flat rows: the "" group with None, then the Favourites group with the station
        list.performItemClick(null, 3, 0)
        host.idle()
        assertEquals("42", prefs.getString(app.getString(R.string.pref_key_alarm_station), null))
        assertEquals("Country Gold", host.fragment.findPreference<Preference>(app.getString(R.string.pref_key_alarm_station))!!.summary)
    }

    @Test
    fun withoutExactAlarmPermissionTheAlarmSwitchesBackOffAndThePermissionDialogShows() {
        ShadowAlarmManager.setCanScheduleExactAlarms(false)
        val host = PrefsTestHost()
        host.rowOf(R.string.pref_key_alarm).findViewById<CompoundButton>(R.id.power).performClick()
        host.idle()

        assertFalse(prefs.getBoolean(app.getString(R.string.pref_key_alarm_enabled), true))
        assertNotNull(host.fragment.childFragmentManager.findFragmentByTag("ALARM_PERMISSIONS"))
        assertNull(alarms.peekNextScheduledAlarm())
    }
}
