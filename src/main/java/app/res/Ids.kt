package app.res

import com.tordato.countryradios.R

/** The layouts, views and drawables of the station lists (MediaAdapter). */
object LayoutIds {
    @JvmField val squareItem = R.layout.media_square_item
    @JvmField val listItem = R.layout.media_list_item
    @JvmField val nativeAd = R.layout.native_ad_item
}

object ViewIds {
    @JvmField val image = R.id.image
    @JvmField val title = R.id.title
    @JvmField val subtitle = R.id.subtitle
    @JvmField val actionButton = R.id.action_button
}

object DrawableIds {
    @JvmField val favoriteOn = R.drawable.favorite_on
    @JvmField val favoriteOff = R.drawable.favorite_off
}
