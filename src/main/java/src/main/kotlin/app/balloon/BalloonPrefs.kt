package app.balloon

import android.content.Context
import android.content.SharedPreferences

/**
 * The constructor is private, so every instance comes from getOrCreate, which also sets
 * preferences.
 */
class BalloonPrefs private constructor() {

    fun getShowCount(breakpointName: String): Int {
        // Returns 0 for a name that was never stored.
        return preferences.getInt(keyFor(breakpointName), 0)
    }

    fun setShowCount(
        breakpointName: String,
        showUpCount: Int
    ) {
        val editor = preferences.edit()
        editor.putInt(keyFor(breakpointName), showUpCount)
        editor.apply()
    }

    fun incrementShowCount(breakpointName: String) {
        setShowCount(breakpointName, (getShowCount(breakpointName) + 1))
    }

    fun isShowCountBelow(
        breakpointName: String,
        count: Int
    ): Boolean {
        return getShowCount(breakpointName) < count
    }

    companion object {

        @Volatile
        private var instance: BalloonPrefs? = null

        private lateinit var preferences: SharedPreferences

        fun getOrCreate(context: Context): BalloonPrefs {
            // The volatile read skips the lock once an instance exists. The second check inside
            // the lock keeps two threads from both creating one.
            return instance ?: synchronized(this) {
                if (instance == null) {
                    // The first caller's context chooses the store, and later contexts are
                    // ignored. preferences is set before the instance is published, so a thread
                    // that sees the instance on the lock-free path also sees preferences.
                    preferences = context.getSharedPreferences("com.skydoves.balloon", Context.MODE_PRIVATE)
                    instance = BalloonPrefs()
                }
                instance!!
            }
        }

        fun keyFor(breakpointName: String): String {
            // There is no separator, e.g. "intro" maps to "SHOWED_UPintro".
            return "SHOWED_UP$breakpointName"
        }
    }
}
