package n8

import com.tordato.countryradios.R

/** The alarm's preference keys (string ids). */
object AlarmKeys {
    /** The alarm time, stored as "H:MM". */
    fun alarmTimeKey(): Int = R.string.pref_key_alarm_time
}
