package preferences

import android.content.Context

/** Counts the app's sessions (one per process start) and whether the first session opened home. */
class SessionStats(context: Context) {
    private val prefs = AppPreferences(context)

    fun startSession() = prefs.putInt(KEY_SESSIONS, getSessionCount() + 1)

    fun getSessionCount(): Int = prefs.getInt(KEY_SESSIONS)

    fun isHomeTracked(): Boolean = prefs.isFlagSet(KEY_HOME_TRACKED)

    fun markHomeTracked() = prefs.setFlag(KEY_HOME_TRACKED, true)

    private companion object {
        const val KEY_SESSIONS = "session_count"
        const val KEY_HOME_TRACKED = "home_tracked"
    }
}
