package listing

import android.content.Context
import androidx.preference.PreferenceManager
import app.analytics.AnalyticsEvents
import broadcasts.LocalBroadcasts
import com.tordato.countryradios.R

/** Keeps the user's list/grid choice for the station lists and tells the open lists about it. */
class ListingTypeController(private val context: Context, private val analytics: AnalyticsEvents) {
    fun onListTypeSelected(grid: Boolean) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
            .putBoolean(context.getString(R.string.pref_key_grid_layout), grid).apply()
        if (grid) analytics.trackClickedListingGrid() else analytics.trackClickedListingList()
        analytics.trackRadiosListingType(grid)
        LocalBroadcasts.send(context, "com.garlano.mytuner.events.LIST_PRESENTATION_TYPE_CHANGED")
    }
}
