/*
 * Builds a settings screen from a preference XML resource whose id comes from the fragment
 * arguments, then fills its dynamic choices: station pickers drawn from favorite and recent
 * radios, an image list, equalizer presets, and premium or upgrade rows. Changes to shared
 * preferences arrive through onSharedPreferenceChanged, which reschedules the alarm, reloads the
 * sleep timer or emits events, depending on the key. onCreatePreferences inflates the tree first,
 * and onViewCreated then creates the BrowserConnection that onStart connects. onStart also
 * registers the broadcast receiver, the billing listener and the preference listener, and onStop
 * removes them. Custom preference types open their own dialog fragments, and clicks on upgrade,
 * consent, permission and tracking rows start billing, consent or permission flows.
 */
package com.tordato.countryradios.screens.preferences

import alarmdialog.AlarmTimeDialog

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.media.audiofx.Equalizer
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.view.View

import androidx.annotation.XmlRes
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withResumed
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.PreferenceCategory
import androidx.preference.PreferenceDialogFragmentCompat
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceGroup
import androidx.preference.PreferenceScreen
import androidx.preference.TwoStatePreference

import app.analytics.AnalyticsEvents
import app.billing.BillingProvider
import products.ProductItem
import app.history.ImageListEntry
import model.Station
import app.location.LocationAdsManager
import app.ui.picker.PickerDialogFragment
import app.ui.picker.SleepTimerDialogFragment
import com.tordato.countryradios.CountryRadiosApplication
import audio.AudioSettingsNotifier

import com.garlano.ituner.media.service2.MediaService2
import com.garlano.ituner.preference.ExpandableListPreference
import com.garlano.ituner.preference.ImageListPreference
import com.garlano.ituner.preference.NumberPickerPreference
import com.garlano.ituner.preference.SupportPreference
import com.garlano.ituner.preference.TimePreference
import com.garlano.ituner.preference.WebViewPreference
import com.garlano.ituner.utils.ExactAlarmHelper
import com.garlano.ituner.utils.SleepTimerUtils
import com.tordato.countryradios.preference.alarm.AlarmPreference
import com.tordato.countryradios.preference.sleeptimer.SleepTimerPreference

import app.consent2.BaseConsentManager
import consentcallbacks.ConsentInfoListener
import dao.DaoSession
import com.garlano.mytuner.dataprovider.helpers.EventsHelper
import app.prefs.PreferenceUtils

import java.lang.ref.WeakReference

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import media.browser.BrowserConnection
import permissiondialog.AlarmPermissionsDialog
import permissions.LocationPermissions
import preferencedialogs.ExpandableListPreferenceDialog
import preferencedialogs.ImageListPreferenceDialog
import app.ui.picker.PickerPreference
import preferencedialogs.TimePreferenceDialog
import preferencedialogs.WebViewPreferenceDialog
import privacy.PrivacyScreen
import res.ColorIds
import com.tordato.countryradios.R
import res.DrawableIds
import dao.UserSelectedEntity
import userselected.UserSelectedRepository

/**
 * Acts as its own shared-preference listener, registered only between onStart and onStop, so
 * changes made while stopped are picked up by the reloads in onResume instead.
 */
class PreferencesFragment : PreferenceFragmentCompat(), SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Assigned in onViewCreated; onStart, onStop and startSleepTimer read it and would throw
     * UninitializedPropertyAccessException if they ran before the view existed.
     */
    private lateinit var browserConnection: BrowserConnection
    val analytics: AnalyticsEvents by lazy { CountryRadiosApplication.getInstance().getAnalyticsManager() }
    private val billing: BillingProvider by lazy { CountryRadiosApplication.getInstance().getBillingManager() }

    /**
     * Each inventory update is posted to the main looper, so preference rows are changed on the UI
     * thread whichever thread delivers the callback; both refresh calls check isAdded, so a post
     * that lands after detach does nothing.
     */
    private val billingListener: BillingProvider.InventoryListener = object : BillingProvider.InventoryListener {
        override fun onInventoryUpdated(item: ProductItem?, isPurchased: Boolean) {
            Handler(Looper.getMainLooper()).post {
                refreshPremiumVisibility()
                refreshEqualizerPresets()
            }
        }
    }


    /**
     * Reads the XML resource id written by newInstance; requireArguments throws when no arguments
     * were set, and a missing key yields 0.
     */
    fun preferenceRes(): Int {
        return requireArguments().getInt(ARG_PREFERENCES_RES, 0)
    }

    /**
     * The summary is computed each time the row is drawn, so a station deleted later falls back to
     * the "none" text instead of showing a stale name.
     */
    fun bindSummaryProviders() {
        val preference1 =
            findPreference<ExpandableListPreference>(getString(R.string.pref_key_other_station))
        if (preference1 != null) {
            // A stored value of "0" means no station; any other value is parsed as a Long id and
            // looked up, and a missing station or null display name also gives the "none" summary.
            preference1.summaryProvider = Preference.SummaryProvider<Preference> { _ -> // Extract value from the preference
                val value = preference1.selectedValue
                var selectedStationName: String?

                if (value == "0") {
                    selectedStationName = getString(R.string.station_none_summary)
                } else {
                    val station =
                        Station.get(CountryRadiosApplication.getInstance().getDaoSession(), value.toString().toLong())
                    selectedStationName = station?.getDisplayName()
                    if (selectedStationName == null) {
                        selectedStationName = getString(R.string.station_none_summary)
                    }
                }
                selectedStationName
            }
        }

        // Same lookup as above for the alarm station chooser, so both rows treat "0" and deleted
        // stations identically.
        val preference =
            findPreference<ExpandableListPreference>(getString(R.string.pref_key_alarm_station))
        if (preference != null) {
            preference.summaryProvider = Preference.SummaryProvider<Preference> { _ -> // Extract value from the preference
                val value = preference.selectedValue
                var selectedStationName: String?

                if (value == "0") {
                    selectedStationName = getString(R.string.station_none_summary)
                } else {
                    val station =
                        Station.get(CountryRadiosApplication.getInstance().getDaoSession(), value.toString().toLong())
                    selectedStationName = station?.getDisplayName()
                    if (selectedStationName == null) {
                        selectedStationName = getString(R.string.station_none_summary)
                    }
                }
                selectedStationName
            }
        }
    }

    /**
     * Takes the first recent radio entry and looks up its station by id; it yields null when there
     * are no recents or when the station row no longer exists.
     */
    private suspend fun loadCurrentStation(): Station? =
        UserSelectedRepository.getRecents(
            CountryRadiosApplication.getInstance().getDataSource(),
            listOf(UserSelectedEntity.Type.RADIO)
        ).firstOrNull()?.let { Station.get(CountryRadiosApplication.getInstance().getDaoSession(), it.getId()) }

    /**
     * Walks the group depth-first and sets isIconSpaceReserved to false on every child, recursing
     * into nested groups; the enabled state of the rows is not touched.
     */
    fun disableGroupChildren(pg: PreferenceGroup) {
        val group = pg
        val len = group.preferenceCount
        for (i in 0 until len) {
            val preference = group.getPreference(i)
            preference.isIconSpaceReserved = false

            if (preference is PreferenceGroup) {
                disableGroupChildren(preference)
            }
        }
    }

    /**
     * Inflation must run first because every findPreference call that follows depends on the tree
     * it builds.
     */
    fun setupPreferences() {
        addPreferencesFromResource(preferenceRes())
        refreshPremiumVisibility()
        refreshEqualizerPresets()

        // A misc category with no children is removed from its parent so the screen shows no empty
        // header.
        val categoryPref = findPreference<PreferenceCategory>("misc_category")
        if (categoryPref != null) {
            if (categoryPref.preferenceCount == 0) {
                val categoryParentPref = categoryPref.parent
                if (categoryParentPref != null) {
                    categoryParentPref.removePreference(categoryPref)
                }
            }
        }

        bindSummaryProviders()

        refreshAll()
        updateSubtitle()
    }

    /**
     * Each step tolerates its preference being absent from the current XML, so this same sequence
     * can run for any screen built by this fragment.
     */
    fun refreshAll() {
        setupAlarmPreference()

        setupSleepTimer()
        refreshStationPresets()
        refreshImageList()
        refreshPremiumVisibility()
        refreshEqualizerPresets()
    }

    /**
     * rootKey is not used; the whole resource named in the arguments is inflated through
     * setupPreferences.
     */
    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setupPreferences()
    }

    /**
     * Rereads state that may have changed while paused: the stored alarm flag, the sleep timer's
     * active state and the location permission summary.
     */
    override fun onResume() {
        super.onResume()

        syncAlarmState()
        applySleepTimer(applyActive = true)
        updateSubtitle()
    }

    /**
     * Returns when detached because the key lookups below need getString, which requires an
     * attached context.
     */
    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
        if (!isAdded) return

        if (sharedPreferences == null || key == null) {
            return
        }

        val keyAlarmPreferenceEnabled =
            getString(R.string.pref_key_alarm_enabled)
        val keyAlarmPreferenceDays =
            getString(R.string.pref_key_alarm_days)
        val keyAlarmPreferenceTime =
            getString(R.string.pref_key_alarm_time)
        val keyAlarmPreferenceStation =
            getString(R.string.pref_key_alarm_station)
        val keySleeptimerRemainingValue =
            getString(R.string.pref_key_sleeptimer_remaining)
        val keySleeptimerActiveValue = getString(
            R.string.pref_key_sleeptimer_active
        )

        val keyPhoneOptions =
            getString(R.string.pref_key_image_list)
        // The image list key matches first and does nothing, so it never reaches the other
        // branches.
        if (key == keyPhoneOptions) {
            // noop
        } else if (key == keySleeptimerRemainingValue) {
            applySleepTimer(applyRemaining = true)
        } else if (key == keySleeptimerActiveValue) {
            applySleepTimer(applyActive = true)
        } else if ((key == keyAlarmPreferenceEnabled)
            || (key == keyAlarmPreferenceDays)
            || (key == keyAlarmPreferenceTime)
            || (key == keyAlarmPreferenceStation)
        ) {
            // Turning the alarm on or off changes whether the station chooser is enabled, and a
            // new time reloads the displayed time; all four alarm keys then reschedule through
            // updateAlarm.
            if (key == keyAlarmPreferenceEnabled) {
                updateAlarmDependentPrefs()
            } else if (key == keyAlarmPreferenceTime) {
                refreshAlarmTime(true)
            }
            updateAlarm()

            // Usage is tracked only when the stored flag is now true, so turning the alarm off
            // records nothing.
            if (key == keyAlarmPreferenceEnabled && sharedPreferences.getBoolean(
                    keyAlarmPreferenceEnabled,
                    false
                )
            ) {
                analytics.trackUsedAlarm()
            }
        } else if (key == getString(
                R.string.pref_key_eq
            )
        ) {
            // The preset change is announced as an event through EventsHelper; no audio effect is
            // changed here.
            EventsHelper.sendEvent(
                requireContext(),
                "com.garlano.mytuner.events.PREF_EQUALIZER_PRESET_CHANGED"
            )
        } else if (key == getString(
                R.string.pref_key_audio_setting
            )
        ) {
            AudioSettingsNotifier.notifyChanged(requireContext())
        }
    }

    /**
     * browserConnection was built in onViewCreated, which runs before onStart, so connect2 sees an
     * initialized connection.
     */
    override fun onStart() {
        super.onStart()

        // Connect to service
        browserConnection.connect2()

        // Subscribes to user-selection updates so the station choosers are rebuilt when favorites
        // or recents change while the screen is visible.
        EventsHelper.registerReceiver(
            requireContext(),
            userSelectionReceiver,
            "com.garlano.mytuner.events.USER_SELECTED_UPDATE",
            "com.garlano.ui.events.ALARM_PERMISSIONS_SUCCESS"
        )

        billing.addListener(billingListener)

        preferenceManager.sharedPreferences
            ?.registerOnSharedPreferenceChangeListener(this)
    }

    /**
     * Undoes each registration made in onStart before calling super, so no callback reaches the
     * fragment once it is stopped.
     */
    override fun onStop() {
        preferenceManager.sharedPreferences
            ?.unregisterOnSharedPreferenceChangeListener(this)

        browserConnection.disconnect2()

        EventsHelper.unregisterReceiver(requireContext(), userSelectionReceiver)
        billing.removeListener(
            billingListener
        )

        super.onStop()
    }

    /**
     * The holder gets a weak reference, so the connection's callbacks do not keep the fragment
     * reachable after it is gone.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.setBackgroundResource(ColorIds.preferences_background)

        val conn = BrowserConnection(
            requireContext(), MediaService2::class.java
        )
        val interactor = ConnectionCallbackHolder(
            WeakReference(this)
        )
        conn.setCallback(interactor)
        conn.addListener(interactor)
        browserConnection = conn
    }

    /**
     * Every tree set on this fragment, including nested groups, is stripped of icon space before
     * super displays it.
     */
    override fun setPreferenceScreen(preferenceScreen: PreferenceScreen?) {
        if (preferenceScreen != null) {
            disableGroupChildren(preferenceScreen)
        }

        super.setPreferenceScreen(preferenceScreen)
    }

    /**
     * Only USER_SELECTED_UPDATE triggers work; any other action is ignored by the when.
     */
    private val userSelectionReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action ?: return

            when (action) {
                "com.garlano.mytuner.events.USER_SELECTED_UPDATE" -> refreshStationPresets()
            }
        }
    }

    /**
     * Maps each custom preference class to its dialog fragment; the sleep timer duration key gets
     * SleepTimerDialogFragment while other number pickers get PickerPreference, and both
     * SupportPreference and WebViewPreference open the web view dialog. Types not matched here go
     * to super, which handles the standard dialog preferences.
     */
    override fun onDisplayPreferenceDialog(preference: Preference) {
        // Try if the preference is one of the custom Preferences
        var dialogFragment: PreferenceDialogFragmentCompat? = null

        if (preference is ExpandableListPreference) {
            dialogFragment = ExpandableListPreferenceDialog.newInstance(
                preference.key,
                DrawableIds.station_placeholder
            )
        } else if (preference is TimePreference) {
            dialogFragment = TimePreferenceDialog.newInstance(
                preference.key
            )
        } else if (preference is NumberPickerPreference) {
            if (preference.key == getString(
                    R.string.pref_key_sleeptimer_remaining
                )
            ) {
                dialogFragment = SleepTimerDialogFragment.newInstance(preference.key)
            } else {
                dialogFragment = PickerPreference.newInstance(preference.key)
            }
        } else if (preference is ImageListPreference) {
            dialogFragment = ImageListPreferenceDialog.newInstance(preference.key)
        } else if (preference is SupportPreference) {
            dialogFragment = WebViewPreferenceDialog.newInstance(preference.key)
        } else if (preference is WebViewPreference) {
            dialogFragment = WebViewPreferenceDialog.newInstance(
                preference.key
            )
        }

        if (dialogFragment != null) {
            // Show the dialog.
            dialogFragment.setTargetFragment(this, 0)
            dialogFragment.show(
                parentFragmentManager,
                "preference.dialog"
            )
        } else {
            // Let super handle
            super.onDisplayPreferenceDialog(preference)
        }
    }

    /**
     * Showing a dialog after the state is saved would throw IllegalStateException, so the request
     * is dropped instead.
     */
    fun showPermissionsDialog() {
        if (childFragmentManager.isStateSaved) {
            return
        }

        AlarmPermissionsDialog().show(
            childFragmentManager,
            "ALARM_PERMISSIONS"
        )
    }

    /**
     * Without exact alarm permission the switch is turned back off, the permission dialog is shown
     * and nothing is scheduled. With permission, playback of the latest recent station is
     * requested and the timer starts without waiting for that request.
     */
    private fun startSleepTimer(
        sleepTimerPreference: SleepTimerPreference,
        endAtMs: Long
    ) {
        if (!ExactAlarmHelper.hasExactAlarmPermission(requireContext())) {
            sleepTimerPreference.setActive(false)
            showPermissionsDialog()
            return
        }

        // Play the last known station
        browserConnection.getController()?.let {
            val mediaController = it
            // The recent-station lookup runs on the IO dispatcher; when there is no recent station
            // the coroutine ends without playing anything.
            GlobalScope.launch(Dispatchers.IO) {
                val station = loadCurrentStation() ?: return@launch
                mediaController
                    .transportControls
                    .playFromMediaId(station.getMediaID(), null)
            }
        }

        // The timer is started even when there is no connected controller, so sleep timing does
        // not depend on playback having begun.
        SleepTimerUtils.start(
            requireContext(),
            preferenceManager.sharedPreferences,
            endAtMs
        )
    }

    /**
     * An enabled alarm without exact alarm permission is switched off and the permission dialog is
     * shown, skipping scheduling. In every other case the alarm is scheduled and then refreshed,
     * in that order.
     */
    fun updateAlarm() {
        val context = requireContext()
        // Unlike the other lookups, a missing alarm preference does not return early; scheduling
        // still runs.
        val alarmPreference =
            findPreference<AlarmPreference>(getString(R.string.pref_key_alarm))

        if (alarmPreference != null && alarmPreference.getAlarmEnabled()) {
            if (!ExactAlarmHelper.hasExactAlarmPermission(context)) {
                // We don't have permissions
                alarmPreference.setAlarmEnabled(false)
                showPermissionsDialog()
                return
            }
        }

        ExactAlarmHelper.scheduleAlarmAsync(context, analytics)
        ExactAlarmHelper.refreshAlarm(context)
    }

    /**
     * The alarm station row is enabled exactly when the alarm is on; if either row is missing from
     * the screen, nothing changes.
     */
    fun updateAlarmDependentPrefs() {
        val keyAlarmPreference =
            getString(R.string.pref_key_alarm)
        val keyStationPreference =
            getString(R.string.pref_key_alarm_station)

        val alarmPreference =
            findPreference<AlarmPreference>(keyAlarmPreference) ?: return

        val stationPreference = findPreference<Preference>(keyStationPreference)
            ?: return

        val alarmEnabled = alarmPreference.getAlarmEnabled()
        stationPreference.isEnabled = alarmEnabled
    }

    /**
     * Tapping the alarm text opens AlarmTimeDialog with the current time, under the same tag as
     * the other preference dialogs, and then the station chooser gets its first enabled state by
     * the same rule as updateAlarmDependentPrefs.
     */
    fun setupAlarmPreference() {
        if (!isAdded) return

        val alarmPreference =
            findPreference<AlarmPreference>(getString(R.string.pref_key_alarm))
                ?: return

        alarmPreference.setAlarmTextClickListener { key ->
            val time = alarmPreference.getTime()
            AlarmTimeDialog.newInstance(key, time).show(
                parentFragmentManager,
                "preference.dialog"
            )
        }

        val enabled = alarmPreference.getAlarmEnabled()
        val view =
            findPreference<ExpandableListPreference>(getString(R.string.pref_key_alarm_station))

        view?.isEnabled = enabled
    }

    /**
     * Connects the sleep timer row to this fragment: stopping cancels through SleepTimerUtils,
     * starting passes the end time to startSleepTimer, and tapping the duration opens a picker
     * seeded with the current value.
     */
    fun setupSleepTimer() {
        if (!isAdded) return

        val sleepTimerPreference =
            findPreference<SleepTimerPreference>(getString(R.string.pref_key_sleeptimer))
                ?: return
        sleepTimerPreference.setListener(
            object : SleepTimerPreference.OnSleepTimerListener {
                override fun onTimerStopped() {
                    SleepTimerUtils.cancel(
                        requireContext(),
                        preferenceManager.sharedPreferences
                    )
                }

                override fun onTimerStarted(
                    minutesHasChangedMs: Long,
                    endAtMs: Long
                ) {
                    startSleepTimer(sleepTimerPreference, endAtMs)
                }

                override fun onDurationClicked(key: String, value: Int) {
                    PickerDialogFragment.newInstance(
                        key,
                        value
                    ).show(
                        parentFragmentManager,
                        "preference.dialog"
                    )
                }
            }
        )
    }

    /**
     * The flags choose what to reload: applyRemaining reloads the duration and applyActive reloads
     * the running state; with both false the call does nothing.
     */
    fun applySleepTimer(applyRemaining: Boolean = false, applyActive: Boolean = false) {
        val sleepTimerPreference =
            findPreference<SleepTimerPreference>(getString(R.string.pref_key_sleeptimer))
                ?: return

        if (applyRemaining) {
            sleepTimerPreference.reloadDuration()
        }
        if (applyActive) {
            sleepTimerPreference.reloadState()
        }
    }

    /**
     * Only one mismatch is corrected: when the row shows the alarm on but the stored flag is
     * false, the row is switched off and the station chooser disabled. The reverse case is left
     * alone.
     */
    fun syncAlarmState() {
        val context = requireActivity().application
        val alarmOn =
            PreferenceUtils.getBoolean(
                context,
                R.string.pref_key_alarm_enabled,
                false
            )

        val alarmPreference =
            findPreference<AlarmPreference>(getString(R.string.pref_key_alarm))
                ?: return

        if (alarmPreference.getAlarmEnabled() && !alarmOn) {
            alarmPreference.setAlarmEnabled(false)
            updateAlarmDependentPrefs()
        }
    }

    /**
     * Builds four parallel arrays of titles, id strings, image URLs and badges, in this order: the
     * current selection if its station still exists, then "None", then favorites, then recents. A
     * station can appear more than once, for example when it is both a favorite and a recent.
     */
    fun populateStationEntries(
        stationPref: ExpandableListPreference,
        daoSession: DaoSession,
        favorites: List<UserSelectedEntity>,
        recents: List<UserSelectedEntity>
    ) {
        val value = stationPref.selectedValue
        // The stored value is parsed as an Int and widened to Long for each lookup.
        val selectedIndex = value.toString().toInt()

        // "None" always takes one slot, and a selected station that still exists takes one more. For example,
        // selected id 42 with 3 favorites and 2 recents gives 2 + 3 + 2 = 7 slots.
        val size =
            (if (selectedIndex == 0 || Station.get(daoSession, selectedIndex.toLong()) == null) 1 else 2) + favorites.size + recents.size
        var index = 0
        val entries = arrayOfNulls<CharSequence>(size)
        val entryValues = arrayOfNulls<CharSequence>(size)
        val entryImages = arrayOfNulls<CharSequence>(size)
        val entryBadges = arrayOfNulls<CharSequence>(size)

        val strCategoryFavorites = getString(R.string.category_favorites)
        val strCategoryRecent = getString(R.string.category_recents)

        // Current selected station, may be outside recents and favs
        if (selectedIndex != 0) {
            val station = Station.get(
                daoSession,
                selectedIndex.toLong()
            )
            if (station != null) {
                entries[index] = station.getTitle()
                entryValues[index] = station.getId().toString()
                entryImages[index] = station.getImageURL()
                entryBadges[index] = ""

                index++
            }
        }

        // The "None" row stores "0", the same value the summary providers treat as no station.
        entries[index] = getString(R.string.station_none_entry)
        entryValues[index] = "0"
        entryImages[index] = ""
        entryBadges[index] = ""
        index++
        for (favorite in favorites) {
            // Favorites whose station can no longer be found are skipped, so index may end below
            // size.
            val favoriteStation = Station.get(daoSession, favorite.getId()) ?: continue
            entries[index] = favoriteStation.getTitle()
            entryValues[index] = favoriteStation.objectId.toString()
            entryImages[index] = favoriteStation.getImageURL()
            entryBadges[index] = strCategoryFavorites
            index++
        }

        for (recent in recents) {
            val recentStation = Station.get(daoSession, recent.getId()) ?: continue
            entries[index] = recentStation.getTitle()
            entryValues[index] = recentStation.objectId.toString()
            entryImages[index] = recentStation.getImageURL()
            entryBadges[index] = strCategoryRecent
            index++
        }

        // copyOf(index) trims the slots left unused by skipped entries; with 3 favorites of which
        // one was deleted, 6 of 7 slots are filled and the trailing null is dropped.
        stationPref.setEntries(entries.copyOf(index))
        stationPref.setEntryValues(entryValues.copyOf(index))
        stationPref.setDetailValues(entryImages.copyOf(index))
        stationPref.setDetailEntries(entryBadges.copyOf(index))
    }


    /**
     * Fills the second chooser with exactly the same list as the alarm station chooser.
     */
    fun populateStationEntriesOther(
        liveRadioPref: ExpandableListPreference,
        daoSession: DaoSession,
        favorites: List<UserSelectedEntity>,
        recents: List<UserSelectedEntity>
    ) {
        populateStationEntries(liveRadioPref, daoSession, favorites, recents)
    }

    /**
     * Favorites and recents are read once on the calling thread and shared by both choosers; the
     * method returns early when neither chooser exists on this screen.
     */
    private fun refreshStationPresets() {
        if (!isAdded) {
            return
        }

        val radioPref =
            findPreference<ExpandableListPreference>(resources.getString(R.string.pref_key_alarm_station))
        val otherPref =
            findPreference<ExpandableListPreference>(resources.getString(R.string.pref_key_other_station))

        if (radioPref == null && otherPref == null) {
            return
        }

        val daoSession = CountryRadiosApplication.getInstance().getDaoSession()
        val types = listOf(UserSelectedEntity.Type.RADIO)

        val favorites = UserSelectedRepository.getFavorites(daoSession, types)
        val recents = UserSelectedRepository.getRecents(daoSession, types)

        if (radioPref != null) {
            populateStationEntries(radioPref, daoSession, favorites, recents)
        }

        if (otherPref != null) {
            populateStationEntriesOther(otherPref, daoSession, favorites, recents)
        }
    }

    /**
     * The summary follows the current location permission, and onResume calls this again so a
     * grant made outside the app shows up on return.
     */
    fun updateSubtitle() {
        val pref: Preference =
            findPreference(getString(R.string.pref_key_permission))
                ?: return
        pref.setSummary(
            if (LocationPermissions.isGranted(requireContext())) {
                R.string.pref_summary_granted
            } else {
                R.string.pref_summary_not_granted
            }
        )
    }

    /**
     * Consent-exempt users go straight to the privacy screen. Otherwise consent info is refreshed
     * first, and the form is shown when the callback reports shown, or the privacy screen opens
     * when it does not. The activity captured here is the one used inside the callback.
     */
    fun consentForm() {
        val activity = getActivity()
        if (activity == null) {
            return
        }

        if (LocationAdsManager.isConsentExempt()) {
            PrivacyScreen.open(activity)
            return
        }

        val consentManager = CountryRadiosApplication.getInstance().getConsentManager()
        consentManager.requestConsentInfoUpdate(
            object : ConsentInfoListener {
                override fun onConsentInfoUpdated(
                    shown: Boolean,
                    isWeb: Boolean,
                    usingDefault: Boolean
                ) {
                    if (shown) {
                        showResumeDialog(activity, isWeb, consentManager)
                    } else {
                        PrivacyScreen.open(activity)
                    }
                }
            }
        )
    }


    /**
     * The exemption is checked again because this runs after an asynchronous consent refresh.
     */
    private fun showResumeDialog(
        activity: FragmentActivity, isWeb: Boolean,
        consentManager: BaseConsentManager
    ) {
        if (LocationAdsManager.isConsentExempt()) {
            return
        }

        // Wait until this fragment is resumed before showing the form
        activity.lifecycleScope.launch {
            // The coroutine lives in the activity's scope, while withResumed here waits on this
            // fragment's lifecycle through the implicit receiver.
            withResumed {
                if (isWeb) {
                    consentManager.showConsentForm(activity, true)
                } else {
                    consentManager.showConsentForm(activity, true)
                }
            }
        }
    }

    /**
     * Handles special keys and then always returns super's result, so the usual click handling for
     * each row still happens.
     */
    override fun onPreferenceTreeClick(preference: Preference): Boolean {
        val key = preference.key ?: return false

        if (key == getString(
                R.string.pref_key_upgrade
            )
        ) {
            val context = getActivity()
            if (context != null) {
                // Starts the purchase flow for the "pro_upgrade" product only while an activity is
                // attached.
                billing.launchPurchaseFlow(context, "pro_upgrade")
            }
        } else if (key == getString(
                R.string.pref_key_consent
            )
        ) {
            consentForm()
        } else if (key == getString(
                R.string.pref_key_permission
            )
        ) {
            val context = requireContext()
            // The request uses a fixed request code; the granted check right after it is true only
            // if the permission was already held, so tracking records only that case here.
            LocationPermissions.request(requireActivity(), 21845)

            if (LocationPermissions.isGranted(context)) {
                analytics.trackLocationGranted(AnalyticsEvents.LocationPopupState.NO_POPUP)
            }
        } else if (key == getString(
                R.string.pref_key_tracking
            )
        ) {
            // The tracking row is cast to TwoStatePreference, and its checked state is reported to
            // analytics.
            analytics.trackTrackingSetting((preference as TwoStatePreference).isChecked)
        }

        return super.onPreferenceTreeClick(preference)
    }

    /**
     * Copies each ImageListEntry's name, value and image URL into matching arrays; a null result
     * leaves the preference unchanged.
     */
    fun refreshImageList() {
        if (!isAdded) return

        val pref: ImageListPreference? =
            findPreference<ImageListPreference>(resources.getString(R.string.pref_key_image_list))
        if (pref == null) {
            return
        }

        val result: List<ImageListEntry>? =
            ImageListEntry.getAll(CountryRadiosApplication.getInstance().getDaoSession())
        if (result == null) {
            return
        }

        val entries = arrayOfNulls<CharSequence>(result.size)
        val entryValues = arrayOfNulls<CharSequence>(result.size)
        val entryImages = arrayOfNulls<CharSequence>(result.size)

        for (i in result.indices) {
            entries[i] = result[i].getName()
            entryValues[i] = result[i].getValue()
            entryImages[i] = result[i].getImageUrl()
        }
        pref.setEntries(entries)
        pref.setEntryValues(entryValues)
        pref.setImages(entryImages)
    }

    /**
     * The premium row is visible only for premium users. The upgrade row is removed unless limited
     * mode is on and billing is available; for example, limited mode with billing unavailable
     * removes it. Removal lasts for this screen, so later calls no longer find it.
     */
    private fun refreshPremiumVisibility() {
        if (!isAdded) return

        val premiumPref = findPreference<Preference>(resources.getString(R.string.pref_key_premium))
        premiumPref?.setVisible(
            CountryRadiosApplication.getInstance().isPremium()
        )
        val platypusPref = findPreference<Preference>(resources.getString(R.string.pref_key_upgrade))

        if (platypusPref != null) {
            if (!LocationAdsManager.isLimitedMode() || !billing.isAvailable()) {
                val equalizerCategory = platypusPref.parent
                equalizerCategory?.removePreference(platypusPref)
            }
        }
    }

    /**
     * In limited mode the preset row is removed. Otherwise the list gets a leading "none" entry
     * with value "-1", followed by one entry per device preset with its index as value; five
     * presets give six entries with values "-1" and "0" through "4".
     */
    private fun refreshEqualizerPresets() {
        if (!isAdded) return

        val pref = findPreference<Preference>(
            getString(R.string.pref_key_eq)
        )

        if (LocationAdsManager.isLimitedMode()) {
            // Remove the preset preference from the equalizer category
            val equalizerCategory =
                findPreference<PreferenceCategory>(getString(R.string.pref_key_equalizer_category))

            if ((pref != null) && (equalizerCategory != null)) {
                equalizerCategory.removePreference(pref)
            }
        } else {
            // This Equalizer is built only to read the preset count and names, and is disabled
            // and released once the lists are filled.
            val equalizer = Equalizer(0, 1)
            val numberOfPresets = equalizer.getNumberOfPresets().toInt()
            val entries = arrayOfNulls<String>(numberOfPresets + 1)
            val entryValues = arrayOfNulls<String>(numberOfPresets + 1)

            entries[0] = getString(R.string.equalizer_preset_none)
            entryValues[0] = "-1"

            for (i in 0..<numberOfPresets) {
                entries[i + 1] = equalizer.getPresetName(i.toShort())
                entryValues[i + 1] = "" + i
            }

            // Entries are set only when the row is a ListPreference, but the Equalizer is still
            // created and released either way.
            if (pref is ListPreference) {
                pref.setEntries(entries)
                pref.setEntryValues(entryValues)
            }

            equalizer.setEnabled(false)
            equalizer.release()
        }
    }

    /**
     * Passing false makes this a no-op; the preference-change handler passes true when the alarm
     * time key changes.
     */
    fun refreshAlarmTime(notifyChange: Boolean) {
        if (!notifyChange) {
            return
        }

        val alarmPreference =
            findPreference<AlarmPreference>(getString(R.string.pref_key_alarm))
                ?: return

        alarmPreference.reloadTime()
    }

    /**
     * Receives connection and playback callbacks through a weak reference; each callback stops
     * once the fragment has been collected and otherwise takes no further action.
     */
    class ConnectionCallbackHolder(
        private val fragmentRef: WeakReference<PreferencesFragment>
    ) : BrowserConnection.ConnectionCallback, BrowserConnection.ListenerCallback {
        override fun onConnected2(mediaController: MediaControllerCompat) {
            val baseActivity = fragmentRef.get() ?: return
        }

        override fun onDisconnected() {
            val baseActivity = fragmentRef.get() ?: return
        }

        override fun onPlaybackStateChanged(playbackState: PlaybackStateCompat) {
        }

        override fun onMetadataChanged(metadata: MediaMetadataCompat) {
        }
    }

    companion object {
        private const val ARG_PREFERENCES_RES = "ARG_PREFERENCES_RES"

        /**
         * Stores the XML resource id under ARG_PREFERENCES_RES, where preferenceRes reads it when
         * onCreatePreferences inflates the screen.
         */
        fun newInstance(@XmlRes preferencesRes: Int): PreferencesFragment {
            val fragment = PreferencesFragment()
            val args = Bundle().apply {
                putInt(ARG_PREFERENCES_RES, preferencesRes)
            }
            fragment.arguments = args

            return fragment
        }
    }
}
