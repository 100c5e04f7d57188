package app.prefs

import android.content.Context
import android.content.SharedPreferences
import androidx.annotation.StringRes
import androidx.preference.PreferenceManager

/** The app's default shared preferences, each key named by its string resource. */
object PreferenceUtils {
    private fun prefs(context: Context): SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)

    @JvmStatic
    fun getBoolean(context: Context, @StringRes key: Int, defaultValue: Boolean): Boolean =
        prefs(context).getBoolean(context.getString(key), defaultValue)

    @JvmStatic
    fun putBoolean(context: Context, @StringRes key: Int, value: Boolean) {
        prefs(context).edit().putBoolean(context.getString(key), value).apply()
    }

    @JvmStatic
    fun getLong(context: Context, @StringRes key: Int, defaultValue: Long): Long =
        prefs(context).getLong(context.getString(key), defaultValue)

    /** The stored text, "" when none is stored. */
    @JvmStatic
    fun getString(context: Context, @StringRes key: Int): String =
        prefs(context).getString(context.getString(key), null).orEmpty()

    /** Applies the edits [block] makes in one go. */
    @JvmStatic
    fun edit(context: Context, block: (SharedPreferences.Editor) -> Unit) {
        val editor = prefs(context).edit()
        block(editor)
        editor.apply()
    }
}
