package base

import com.tordato.countryradios.R

/** The strings (and preference key) of the recommended list. */
object Dimens {
    @JvmField val recommended_title = R.string.recommended_title
    @JvmField val pref_key_grid_layout = R.string.pref_key_grid_layout
    @JvmField val snackbar_failed_message = R.string.favorite_check_failed
    @JvmField val snackbar_retry = R.string.retry
}

object LayoutIds {
    @JvmField val fragment_recommended = R.layout.fragment_recommended
}
