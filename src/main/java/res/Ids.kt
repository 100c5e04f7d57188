package res

import com.tordato.countryradios.R

/** The strings (and preference keys) of the podcast detail and the favourites tab. */
object Dimens {
    @JvmField val noEpisodes = R.string.no_episodes
    @JvmField val loadError = R.string.load_error
    @JvmField val recents_title = R.string.recents_title
    @JvmField val pref_square_layout = R.string.pref_key_grid_layout
    @JvmField val snackbar_message = R.string.recents_play_failed
    @JvmField val snackbar_action = R.string.retry
}

object DrawableIds {
    @JvmField val backArrow = R.drawable.ic_arrow_back
    @JvmField val favoriteOn = R.drawable.favorite_on
    @JvmField val favoriteOff = R.drawable.favorite_off
}

object MenuIds {
    @JvmField val favorite = R.id.favorite
}

object SpanIds {
    @JvmField val gridColumns = R.integer.grid_columns
}

object ToolbarIds {
    @JvmField val podcastDetail = R.menu.podcast_detail
}

object LayoutIds {
    @JvmField val fragment_recents = R.layout.fragment_recents
}

object ViewIds {
    @JvmField val title = R.id.title
    @JvmField val recycler = R.id.recycler
    @JvmField val empty = R.id.empty
    @JvmField val progress = R.id.progress
}
