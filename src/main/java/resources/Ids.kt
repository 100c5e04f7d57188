package resources

import com.tordato.countryradios.R

/** The search screen's views, actions and item layouts (the station lists' square and list items). */
object ResourceIds {
    @JvmField val actionToPodcastDetail = R.id.action_to_podcast_detail
    @JvmField val actionToSearchResultsFull = R.id.action_to_search_results_full
    @JvmField val favoriteButton = R.id.action_button
    @JvmField val image = R.id.image
    @JvmField val title = R.id.title
    @JvmField val subtitle = R.id.subtitle
}

object LayoutIds {
    @JvmField val stationItem = R.layout.media_square_item
    @JvmField val stationItemWithLike = R.layout.media_list_item
    @JvmField val nativeAdItem = R.layout.native_ad_item
}

object DrawableIds {
    @JvmField val favoriteOn = R.drawable.favorite_on
    @JvmField val favoriteOff = R.drawable.favorite_off
}
