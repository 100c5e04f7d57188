/*
 * Shows an alarm row that combines an on/off switch, a tappable alarm time and seven weekday
 * toggles, and keeps the switch and day choices in the preference's SharedPreferences. The alarm's
 * enabled flag, time and days are loaded once when the preference is attached and then mirrored
 * into freshly bound views each time onBindViewHolder runs. User toggles update the in-memory
 * fields and write straight back to storage, but writes are suppressed while a bind is in
 * progress. The time is only read here: a tap reports the time key to the registered listener, and
 * the host calls reloadTime afterwards to pick up the stored value.
 */
package com.tordato.countryradios.preference.alarm

import android.content.Context
import android.text.format.DateFormat
import android.util.AttributeSet
import android.view.View
import android.widget.CompoundButton
import android.widget.ToggleButton
import androidx.core.content.edit
import androidx.core.view.children
import androidx.preference.Preference
import androidx.preference.PreferenceManager
import androidx.preference.PreferenceViewHolder
import com.garlano.ituner.preference.TimePreference
import com.tordato.countryradios.R
import i8.AlarmPreferenceBinding
import n8.AlarmKeys
import java.time.LocalTime
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import java.util.Calendar
import java.util.LinkedList
import java.util.Locale

class AlarmPreference(
    context: Context,
    attrs: AttributeSet
) : Preference(context, attrs) {

    /**
     * Receives the resource string behind AlarmKeys.alarmTimeKey() when the time text is tapped;
     * this class never writes the time itself.
     */
    fun interface OnAlarmTextClickListener {
        fun onAlarmTextClick(key: String)
    }

    /**
     * Chooses the locale from the device's 12/24-hour setting so the SHORT style yields a 24-hour
     * clock or an AM/PM clock to match it.
     */
    private val timeFormatter: DateTimeFormatter =
        DateTimeFormatter.ofLocalizedTime(FormatStyle.SHORT)
            .withLocale(
                if (DateFormat.is24HourFormat(context)) Locale.FRENCH else Locale.US
            )

    init {
        layoutResource = R.layout.alarm_preference
    }

    /**
     * Rebound on every onBindViewHolder; isBound() reports whether any bind has happened yet.
     */
    private lateinit var binding: AlarmPreferenceBinding

    private var alarmEnabled: Boolean = false
    /**
     * Assigned only by loadPreferences and reloadTime, so getTime() throws
     * UninitializedPropertyAccessException if called before the preference is attached.
     */
    private lateinit var time: LocalTime
    /**
     * Holds Calendar-style day ids as strings, "1" for Sunday through "7" for Saturday.
     */
    private var selectedDays: MutableSet<String> = mutableSetOf()

    private var timeClickListener: OnAlarmTextClickListener? = null
    /**
     * True only inside onBindViewHolder, so that listener callbacks fired by setting view state
     * there do not write back to storage.
     */
    private var isBinding = false

    fun setAlarmTextClickListener(listener: OnAlarmTextClickListener) {
        timeClickListener = listener
    }

    /**
     * A null stored value maps to midnight; otherwise hour and minute come from TimePreference's
     * parsers, e.g. "08:00" gives 08:00.
     */
    private fun parseTime(time: String?): LocalTime {
        if (time == null) return LocalTime.of(0, 0)
        val hour = TimePreference.parseHour(time)
        val minute = TimePreference.parseMinute(time)
        return LocalTime.of(hour, minute)
    }

    /**
     * Falls back to disabled, "08:00" and no days when keys are absent; the !! means it expects
     * SharedPreferences to exist once attached.
     */
    private fun loadPreferences() {
        val prefs = sharedPreferences!!

        alarmEnabled = prefs.getBoolean(context.getString(R.string.pref_key_alarm_enabled), false)

        time = parseTime(prefs.getString(
            context.getString(AlarmKeys.alarmTimeKey()),
            "08:00"
        ))

        val daysRaw = prefs.getStringSet(
            context.getString(R.string.pref_key_alarm_days),
            null
        )?.toMutableSet()

        selectedDays = daysRaw ?: mutableSetOf()
    }

    /**
     * Persists only the enabled flag and the day set; the alarm time is stored under its own key
     * outside this method.
     */
    private fun savePreferences() {
        if (isBinding) return

        val prefs = sharedPreferences ?: return

        // Copies the set so that later add/remove calls on selectedDays do not change the instance
        // handed to the editor.
        val daysToStore = selectedDays.toSet()

        prefs.edit {
            putBoolean(
                context.getString(R.string.pref_key_alarm_enabled),
                alarmEnabled
            )
            putStringSet(
                context.getString(R.string.pref_key_alarm_days),
                daysToStore
            )
        }
    }

    /**
     * Rebuilds the day row in the locale's week order and gives each toggle the same two-character
     * label for both checked and unchecked states.
     */
    private fun buildDayButtons() {
        val b = binding

        val dayButtons = listOf(
            b.mondayButton,
            b.tuesdayButton,
            b.wednesdayButton,
            b.thursdayButton,
            b.fridayButton,
            b.saturdayButton,
            b.sundayButton,
        )


        val orderedButtons = LinkedList(dayButtons)

        val calendar = Calendar.getInstance()
        // Uses the default locale's calendar, so in the US the row reads Sunday to Saturday and in
        // most of Europe Monday to Sunday.
        val isSunday = calendar.firstDayOfWeek == Calendar.SUNDAY

        // Weeks that start on Sunday show Sunday as the first button
        if (isSunday) {
            // Sunday is last in dayButtons, so removing the last element and prepending it moves
            // just Sunday to the front.
            orderedButtons.removeLast()
            orderedButtons.addFirst(b.sundayButton)
        }

        // Clearing first means re-adding the same button views neither duplicates them nor fails
        // because they already have a parent.
        b.allDaysContainer.removeAllViews()

        orderedButtons.forEach { btn ->
            b.allDaysContainer.addView(btn)
        }

        // take(2) trims a longer short name to two characters, e.g. a three-letter "Mon" shows as
        // "Mo".
        setToggleLabels(b.mondayButton, context.getString(R.string.monday_short).take(2))
        setToggleLabels(b.tuesdayButton, context.getString(R.string.tuesday_short).take(2))
        setToggleLabels(b.wednesdayButton, context.getString(R.string.wednesday_short).take(2))
        setToggleLabels(b.thursdayButton, context.getString(R.string.thursday_short).take(2))
        setToggleLabels(b.fridayButton, context.getString(R.string.friday_short).take(2))
        setToggleLabels(b.saturdayButton, context.getString(R.string.saturday_short).take(2))
        setToggleLabels(b.sundayButton, context.getString(R.string.sunday_short).take(2))
    }

    /**
     * State is loaded here rather than in the constructor because sharedPreferences is only
     * available once a PreferenceManager attaches the preference.
     */
    override fun onAttachedToHierarchy(preferenceManager: PreferenceManager) {
        super.onAttachedToHierarchy(preferenceManager)
        loadPreferences()
    }

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)
        // A new binding is made for each bind because the holder's itemView can differ between
        // calls.
        binding = AlarmPreferenceBinding.bind(holder.itemView)

        // This listener is attached before isBinding is set, so the isChecked assignment below
        // reaches onSwitchChanged, whose save is then skipped by the flag.
        binding.power.setOnCheckedChangeListener { _, isChecked ->
            onSwitchChanged(isChecked)
        }

        isBinding = true

        buildDayButtons()

        binding.power.isChecked = alarmEnabled
        // Must follow buildDayButtons, since it walks the container's current children to enable
        // or disable them.
        setChildrenEnabled(alarmEnabled)

        updateTimeText()
        updateDayChecks()

        binding.alarmTime.setOnClickListener {
            onTimeClicked(it)
        }

        // Day listeners are attached after updateDayChecks so the initial checks do not trigger
        // onDayToggled on this binding's listeners.
        attachDayListeners()

        isBinding = false
    }

    private fun onTimeClicked(v: View) {
        val key = v.context.getString(AlarmKeys.alarmTimeKey())
        timeClickListener?.onAlarmTextClick(key)
    }

    private fun attachDayListeners() {
        val listener = CompoundButton.OnCheckedChangeListener { button, isChecked ->
            onDayToggled(button, isChecked)
        }

        binding.mondayButton.setOnCheckedChangeListener(listener)
        binding.tuesdayButton.setOnCheckedChangeListener(listener)
        binding.wednesdayButton.setOnCheckedChangeListener(listener)
        binding.thursdayButton.setOnCheckedChangeListener(listener)
        binding.fridayButton.setOnCheckedChangeListener(listener)
        binding.saturdayButton.setOnCheckedChangeListener(listener)
        binding.sundayButton.setOnCheckedChangeListener(listener)
    }

    private fun onSwitchChanged(isChecked: Boolean) {
        alarmEnabled = isChecked
        setChildrenEnabled(isChecked)
        savePreferences()
    }

    // Day ids follow Calendar numbering: "1" is Sunday, "7" is Saturday
    private fun onDayToggled(button: CompoundButton, isChecked: Boolean) {
        val b = binding
        val id = when (button) {
            b.sundayButton -> "1"
            b.mondayButton -> "2"
            b.tuesdayButton -> "3"
            b.wednesdayButton -> "4"
            b.thursdayButton -> "5"
            b.fridayButton -> "6"
            b.saturdayButton -> "7"
            else -> null
        } ?: return

        // Toggling Monday on with days {"6"} leaves {"2","6"}; adding an id already present or
        // removing an absent one leaves the set unchanged.
        if (isChecked) {
            selectedDays.add(id)
        } else {
            selectedDays.remove(id)
        }

        savePreferences()
    }

    private fun setToggleLabels(toggle: ToggleButton, label: String) {
        toggle.textOff = label
        toggle.textOn = label
    }

    /**
     * Disabling the time text and every day toggle stops edits while the alarm is off, but the
     * stored days stay as they are.
     */
    private fun setChildrenEnabled(enabled: Boolean) {
        val b = binding

        b.alarmTime.isEnabled = enabled

        for (child in b.allDaysContainer.children) {
            child.isEnabled = enabled
        }
    }

    private fun updateTimeText() {
        binding.alarmTime.text =
            timeFormatter.format(time)
    }

    /**
     * Each id is mapped to its button, so {"2","6"} checks only Monday and Friday.
     */
    private fun updateDayChecks() {
        listOf("1", "2", "3", "4", "5", "6", "7").forEach { id ->
            val isSelected = selectedDays.contains(id)
            when (id) {
                "1" -> binding.sundayButton.isChecked = isSelected
                "2" -> binding.mondayButton.isChecked = isSelected
                "3" -> binding.tuesdayButton.isChecked = isSelected
                "4" -> binding.wednesdayButton.isChecked = isSelected
                "5" -> binding.thursdayButton.isChecked = isSelected
                "6" -> binding.fridayButton.isChecked = isSelected
                "7" -> binding.saturdayButton.isChecked = isSelected
            }
        }
    }

    private fun isBound(): Boolean = ::binding.isInitialized

    /**
     * Does nothing before the first bind; otherwise rereads the stored time (default "08:00") and
     * redraws the text.
     */
    fun reloadTime() {
        if (!isBound()) return

        val prefs = sharedPreferences ?: return

        val raw = prefs.getString(
            context.getString(AlarmKeys.alarmTimeKey()),
            "08:00"
        )
        time = parseTime(raw)
        updateTimeText()
    }

    fun getAlarmEnabled(): Boolean = alarmEnabled

    fun getTime(): LocalTime = time

    /**
     * Calls made before the first bind are ignored, so nothing is changed or saved in that case.
     */
    fun setAlarmEnabled(isEnabled: Boolean) {
        if (!isBound()) return
        alarmEnabled = isEnabled
        binding.power.isChecked = isEnabled
        setChildrenEnabled(isEnabled)
        savePreferences()
    }
}
