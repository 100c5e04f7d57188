package shortcuts

import androidx.annotation.StringRes
import com.tordato.countryradios.R

/** The world screen's ways into its top lists. */
enum class NavSelection(@StringRes val title: Int) {
    TOP_BY_GENRE(R.string.world_top_by_genre),
    TOP_BY_COUNTRY(R.string.world_top_by_country),
}
