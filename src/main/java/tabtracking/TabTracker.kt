package tabtracking

import android.content.Context
import tabs.MainTab

/** Remembers the last tab the user chose. */
class TabTracker(context: Context) {
    private val prefs = context.getSharedPreferences("tab_tracker", Context.MODE_PRIVATE)

    fun setLastTab(tab: MainTab) = prefs.edit().putString(KEY_LAST_TAB, tab.name).apply()

    fun getLastTab(): MainTab? = prefs.getString(KEY_LAST_TAB, null)?.let { MainTab.valueOf(it) }

    private companion object {
        const val KEY_LAST_TAB = "last_tab"
    }
}
