package utils

import android.content.Context
import androidx.annotation.StringRes
import androidx.preference.PreferenceManager

/** Reads the app's settings (default shared preferences) by the string resource naming their key. */
object PreferenceUtils {
    /** [default] when the setting is unset or there is no context. */
    fun getBoolean(context: Context?, @StringRes key: Int, default: Boolean): Boolean {
        if (context == null) return default
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(context.getString(key), default)
    }
}
