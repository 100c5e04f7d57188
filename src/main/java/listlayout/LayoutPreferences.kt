package listlayout

import android.content.Context
import androidx.preference.PreferenceManager
import com.tordato.countryradios.R

enum class LayoutMode { LIST, GRID }

/** The list/grid choice for station lists, stored under the grid-layout preference key; grid until the user chooses. */
object LayoutPreferences {
    fun getLayoutMode(context: Context): LayoutMode {
        val grid = PreferenceManager.getDefaultSharedPreferences(context)
            .getBoolean(context.getString(R.string.pref_key_grid_layout), true)
        return if (grid) LayoutMode.GRID else LayoutMode.LIST
    }
}
