package com.garlano.ituner.usagetracker

import android.content.Context

/**
 * What the app-usage tracker keeps between launches: the session count, when the current session started and
 * when the app was last left (seconds), the session's play time, and the rater's per-session counters.
 */
class AppUsageTrackerModule(context: Context) {
    private val prefs = context.getSharedPreferences("app_usage_tracker", Context.MODE_PRIVATE)

    var lastExitedAppTimestamp: Long
        get() = prefs.getLong("last_exited_app", 0L)
        set(value) = prefs.edit().putLong("last_exited_app", value).apply()

    var sessionStartedTimestamp: Long
        get() = prefs.getLong("session_started", 0L)
        set(value) = prefs.edit().putLong("session_started", value).apply()

    var sessionPlayTime: Long
        get() = prefs.getLong("session_play_time", 0L)
        set(value) = prefs.edit().putLong("session_play_time", value).apply()

    val sessionsCount: Int
        get() = prefs.getInt("sessions_count", 0)

    fun incrementSessionsCount() = prefs.edit().putInt("sessions_count", sessionsCount + 1).apply()

    fun resetRaterSuccessfulPlayCount() = prefs.edit().putInt("rater_successful_play_count", 0).apply()

    fun resetRaterStreamError() = prefs.edit().putBoolean("rater_stream_error", false).apply()
}
