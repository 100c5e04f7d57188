package com.tordato.countryradios.screens.preferences

import android.Manifest
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.NumberPicker
import android.widget.TextView
import android.widget.TimePicker
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.PreferenceManager
import androidx.preference.TwoStatePreference
import com.garlano.mytuner.dataprovider.helpers.EventsHelper
import com.google.android.ump.ConsentInformation.ConsentStatus
import com.google.android.ump.UserMessagingPlatform
import com.google.firebase.analytics.FirebaseAnalytics
import com.tordato.countryradios.CountryRadiosApplication
import com.tordato.countryradios.R
import model.Country
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class OtherPreferencesTest {
    @get:Rule
    val backend = BackendRule()

    @After
    fun closeScreens() = ScreenHost.closeAll()

    private val app = RuntimeEnvironment.getApplication() as CountryRadiosApplication
    private val prefs get() = PreferenceManager.getDefaultSharedPreferences(app)

    private fun PrefsTestHost.openDialog(keyRes: Int): AlertDialog {
        rowOf(keyRes).performClick()
        idle()
        return (fragment.parentFragmentManager.findFragmentByTag("preference.dialog") as DialogFragment).dialog as AlertDialog
    }

    private fun <T : View> View.find(type: Class<T>): T? {
        if (type.isInstance(this)) return type.cast(this)
        if (this is ViewGroup) for (i in 0 until childCount) getChildAt(i).find(type)?.let { return it }
        return null
    }

    @Test
    @Config(shadows = [DevicePresetsEqualizer::class])
    fun equalizerPresetListsThePresetsAndTheChoiceIsSentToThePlayer() {
        var events = 0
        EventsHelper.registerReceiver(app, object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                events++
            }
        }, "com.garlano.mytuner.events.PREF_EQUALIZER_PRESET_CHANGED")
        val host = PrefsTestHost()
        val pref = host.fragment.findPreference<ListPreference>(app.getString(R.string.pref_key_eq))!!
        assertEquals(listOf("None") + DevicePresetsEqualizer.NAMES, pref.entries.map { it.toString() })
        assertEquals(listOf("-1", "0", "1", "2"), pref.entryValues.map { it.toString() })

        host.rowOf(R.string.pref_key_eq).performClick()
        host.idle()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.listView.performItemClick(null, 2, 0)
        host.idle()
        assertEquals("1", prefs.getString(app.getString(R.string.pref_key_eq), null))
        assertEquals(1, events)
        assertEquals("Country", pref.summary)
    }

    @Test
    fun dialogPreferencesSaveTheirValueAndShowIt() {
        Country.insertOrReplace(app.getDatabase().writableDatabase, Country(7, "ie", "Ireland", null, false))
        val host = PrefsTestHost()

        // number picker (1-100): the sleep timer's minutes
        var dialog = host.openDialog(R.string.pref_key_sleeptimer_remaining)
        dialog.findViewById<NumberPicker>(R.id.picker)!!.value = 45
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        host.idle()
        assertEquals(45, prefs.getInt(app.getString(R.string.pref_key_sleeptimer_remaining), 0))
        assertEquals("45:00", host.rowOf(R.string.pref_key_sleeptimer).findViewById<TextView>(R.id.duration).text)

        // time "H:MM": the alarm's time, shown on the alarm row
        dialog = host.openDialog(R.string.pref_key_alarm_time)
        val picker = dialog.window!!.decorView.find(TimePicker::class.java)!!
        picker.hour = 6
        picker.minute = 5
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        host.idle()
        assertEquals("6:05", prefs.getString(app.getString(R.string.pref_key_alarm_time), null))
        assertTrue(host.rowOf(R.string.pref_key_alarm).findViewById<TextView>(R.id.alarm_time).text.contains("6:05"))

        // image list: the countries of the catalogue
        dialog = host.openDialog(R.string.pref_key_image_list)
        dialog.listView.performItemClick(null, 0, 0)
        host.idle()
        assertEquals("IE", prefs.getString(app.getString(R.string.pref_key_image_list), null))
        assertEquals("Ireland", host.fragment.findPreference<Preference>(app.getString(R.string.pref_key_image_list))!!.summary)

        // web view: the support page in the user's language
        dialog = host.openDialog(R.string.pref_key_support)
        val web = dialog.window!!.decorView.find(WebView::class.java)!!
        assertTrue(shadowOf(web).lastLoadedUrl.endsWith("?locale=en_US"))
    }

    @Test
    fun premiumConsentPermissionAndTrackingPreferences() {
        val info = UserMessagingPlatform.getConsentInformation(app)
        info.answerUpdate(ConsentStatus.REQUIRED, true)
        info.answerForm(ConsentStatus.OBTAINED)
        val host = PrefsTestHost()
        val fragment = host.fragment

        // unpaid: no premium badge, and no upgrade entry while the store is unreachable
        assertFalse(fragment.findPreference<Preference>(app.getString(R.string.pref_key_premium))!!.isVisible)
        assertNull(fragment.findPreference<Preference>(app.getString(R.string.pref_key_upgrade)))

        // consent: the form is shown and the answer saved
        host.rowOf(R.string.pref_key_consent).performClick()
        host.idle()
        assertTrue(app.getConsentManager().getLastConsentTime() > 0)

        // permission: asked for, and shown as granted once it is
        val permission = fragment.findPreference<Preference>(app.getString(R.string.pref_key_permission))!!
        assertEquals("Not granted", permission.summary)
        host.rowOf(R.string.pref_key_permission).performClick()
        assertTrue(shadowOf(host.activity).lastRequestedPermission.requestedPermissions.contains(Manifest.permission.ACCESS_FINE_LOCATION))
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        fragment.onResume()
        assertEquals("Granted", permission.summary)

        // tracking: switched off, saved and reported
        host.rowOf(R.string.pref_key_tracking).performClick()
        host.idle()
        assertFalse(fragment.findPreference<TwoStatePreference>(app.getString(R.string.pref_key_tracking))!!.isChecked)
        assertFalse(prefs.getBoolean(app.getString(R.string.pref_key_tracking), true))
        assertTrue(FirebaseAnalytics.getInstance(app).loggedEvents.any { it.key == "TRACKING_DISABLED" })
    }
}
