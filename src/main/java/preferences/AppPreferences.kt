package preferences

import android.content.Context

/** The app's own stored values about launches and prompts. */
class AppPreferences(context: Context) {
    private val prefs = context.getSharedPreferences("app_preferences", Context.MODE_PRIVATE)

    /** The time of the first launch, or -1 when no launch has been recorded yet. */
    fun getFirstLaunchTime(): Long = prefs.getLong(KEY_FIRST_LAUNCH, -1L)

    fun recordLaunch(now: Long) {
        val editor = prefs.edit().putInt(KEY_LAUNCHES, getLaunchCount() + 1)
        if (getFirstLaunchTime() == -1L) editor.putLong(KEY_FIRST_LAUNCH, now)
        editor.apply()
    }

    fun getLaunchCount(): Int = prefs.getInt(KEY_LAUNCHES, 0)

    fun getInt(key: String): Int = prefs.getInt(key, 0)

    fun putInt(key: String, value: Int) = prefs.edit().putInt(key, value).apply()

    fun isFlagSet(key: String): Boolean = prefs.getBoolean(key, false)

    fun setFlag(key: String, value: Boolean) = prefs.edit().putBoolean(key, value).apply()

    private companion object {
        const val KEY_FIRST_LAUNCH = "first_launch_time"
        const val KEY_LAUNCHES = "launch_count"
    }
}
