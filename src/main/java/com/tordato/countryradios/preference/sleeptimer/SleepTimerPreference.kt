/*
 * Shows a sleep timer row with a tappable duration, a play/stop button and an end-time line,
 * backed by two SharedPreferences entries. The duration in minutes and the start time in epoch
 * milliseconds are loaded when the preference is attached, and a nonzero start time means the
 * timer is running. Pressing play flips the running state, stamps or clears the start time,
 * redraws the views, saves, and then tells the listener the start and end times or that the timer
 * stopped. The host handles duration picking and calls reloadDuration or reloadState to sync after
 * outside changes.
 */
package com.tordato.countryradios.preference.sleeptimer

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.core.content.edit
import androidx.preference.Preference
import androidx.preference.PreferenceManager
import androidx.preference.PreferenceViewHolder
import b5.DurationFormatter
import com.tordato.countryradios.R
import i8.SleepTimerPreferenceBinding
import app.ui.picker.SleepTimerKeys
import java.text.DateFormat
import java.util.Date

class SleepTimerPreference(
    context: Context,
    attrs: AttributeSet
) : Preference(context, attrs) {

    /**
     * onDurationClicked passes the duration key and the current minutes; onTimerStarted passes
     * start and end in epoch milliseconds.
     */
    interface OnSleepTimerListener {
        fun onDurationClicked(key: String, durationMinutes: Int)
        fun onTimerStopped()
        fun onTimerStarted(startTime: Long, endTime: Long)
    }

    init {
        layoutResource = R.layout.sleeptimer_preference
    }

    private lateinit var binding: SleepTimerPreferenceBinding
    private var isBinding = false

    /**
     * Defaults to 15 minutes when nothing is stored.
     */
    private var durationMinutes: Int = 0
    private var timerActive: Boolean = false
    /**
     * Epoch milliseconds when the timer started; 0 means no timer is running.
     */
    private var startTime: Long = 0L

    private var listener: OnSleepTimerListener? = null

    fun setListener(listener: OnSleepTimerListener) {
        this.listener = listener
    }

    private fun loadPreferences() {
        val prefs = sharedPreferences!!

        durationMinutes = prefs.getInt(
            context.getString(SleepTimerKeys.durationKey()),
            15
        )

        startTime = prefs.getLong(
            context.getString(SleepTimerKeys.startTimeKey()),
            0L
        )

        // A running timer is inferred from the start time alone, with no separate active flag in
        // storage.
        timerActive = startTime > 0L
    }

    /**
     * Only the start time is written; the duration is read from storage here but never saved by
     * this class.
     */
    private fun savePreferences() {
        if (isBinding) return
        val prefs = sharedPreferences ?: return

        // Storing 0 while inactive keeps the "start > 0 means active" rule that loadPreferences
        // and reloadState depend on.
        val time = if (timerActive) startTime else 0L

        prefs.edit {
            putLong(
                context.getString(SleepTimerKeys.startTimeKey()),
                time
            )
        }
    }

    private fun getCurrentTime(): Long = System.currentTimeMillis()

    private fun isBound(): Boolean = ::binding.isInitialized

    /**
     * Passes seconds to the formatter, e.g. 15 minutes gives 900.
     */
    private fun updateDurationText() {
        val seconds = durationMinutes * 60
        val text = DurationFormatter.formatDuration(seconds)
        binding.duration.text = text
    }

    private fun updateToggleIcon() {
        val icon =
            if (timerActive) R.drawable.timer_off
            else R.drawable.timer_play

        binding.play.setImageResource(icon)
        // The duration is locked while running, so it cannot change under an end time that has
        // already been reported.
        binding.duration.isEnabled = !timerActive
    }

    private fun updateEndTimeText() {
        if (!timerActive) {
            binding.endTime.visibility = View.INVISIBLE
            return
        }

        // End time is start plus minutes in milliseconds, e.g. 15 minutes adds 900000 ms.
        val end = startTime + durationMinutes * 60_000L
        val endStr = DateFormat
            .getTimeInstance(DateFormat.SHORT)
            .format(Date(end))

        binding.endTime.visibility = View.VISIBLE
        binding.endTime.text = "Stopping at $endStr"
    }

    private fun refreshViews() {
        updateToggleIcon()
        updateEndTimeText()
    }

    override fun onAttachedToHierarchy(preferenceManager: PreferenceManager) {
        super.onAttachedToHierarchy(preferenceManager)
        loadPreferences()
    }

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)
        binding = SleepTimerPreferenceBinding.bind(holder.itemView)

        isBinding = true

        updateDurationText()
        updateToggleIcon()
        updateEndTimeText()

        attachListeners()

        isBinding = false
    }

    private fun attachListeners() {
        binding.duration.setOnClickListener {
            listener?.onDurationClicked(
                it.context.getString(SleepTimerKeys.durationKey()),
                durationMinutes
            )
        }

        binding.play.setOnClickListener {
            // The start time is reset on each press, so stopping and starting again begins a full
            // new duration from now.
            timerActive = !timerActive
            startTime = if (timerActive) getCurrentTime() else 0L

            refreshViews()
            savePreferences()

            // Listeners are notified only after the new state has been drawn and saved.
            if (timerActive) {
                val end = startTime + durationMinutes * 60_000L
                listener?.onTimerStarted(startTime, end)
            } else {
                listener?.onTimerStopped()
            }
        }
    }

    // PUBLIC API

    fun reloadDuration() {
        if (!isBound()) return
        val prefs = sharedPreferences ?: return

        durationMinutes = prefs.getInt(
            context.getString(SleepTimerKeys.durationKey()),
            15
        )
        updateDurationText()
    }

    /**
     * Running state comes only from the stored start time, so storing 0 elsewhere shows as stopped
     * after this call.
     */
    fun reloadState() {
        if (!isBound()) return
        val prefs = sharedPreferences ?: return

        startTime = prefs.getLong(
            context.getString(SleepTimerKeys.startTimeKey()),
            0L
        )
        timerActive = startTime > 0L

        refreshViews()
    }

    /**
     * Starting through this method stamps the current time, even if a timer was already running.
     */
    fun setActive(active: Boolean) {
        if (!isBound()) return
        timerActive = active
        startTime = if (active) getCurrentTime() else 0L
        refreshViews()
        savePreferences()
    }

    companion object
}
