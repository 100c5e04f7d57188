package app.ui.picker

import com.tordato.countryradios.R

/** The sleep timer's preference keys (string ids). */
object SleepTimerKeys {
    /** The timer's length in minutes. */
    fun durationKey(): Int = R.string.pref_key_sleeptimer_remaining

    /** When the running timer started (epoch ms); 0 while no timer runs. */
    fun startTimeKey(): Int = R.string.pref_key_sleeptimer_active
}
