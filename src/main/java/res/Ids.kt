package res

import com.tordato.countryradios.R

object DrawableIds {
    @JvmField val backArrow = R.drawable.ic_arrow_back
    @JvmField val favoriteOn = R.drawable.favorite_on
    @JvmField val favoriteOff = R.drawable.favorite_off

    // preferences
    @JvmField val station_placeholder = R.drawable.station_placeholder
    @JvmField val PLACEHOLDER_ART = R.drawable.placeholder_art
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

    // preferences
    @JvmField val EXPANDABLE_LIST = R.layout.dialog_expandable_list
    @JvmField val WEB_VIEW = R.layout.dialog_web_view
}

object ViewIds {
    @JvmField val title = R.id.title
    @JvmField val recycler = R.id.recycler
    @JvmField val empty = R.id.empty
    @JvmField val progress = R.id.progress
}
