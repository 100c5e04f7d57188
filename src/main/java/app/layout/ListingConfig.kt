package app.layout

import android.content.Context
import com.tordato.countryradios.R

/**
 * How station lists are laid out: the columns of the grid, the span of an item (one cell in the grid, the whole
 * row in the list), a square cell's height in widths, and the item padding.
 */
class ListingConfig(private val context: Context) {
    fun spanCount(): Int = context.resources.getInteger(R.integer.grid_columns)

    fun gridSettings() = ItemSpec(R.integer.media_grid_item_span, R.integer.grid_columns)

    fun listSettings() = ItemSpec(R.integer.media_square_ratio, R.integer.media_square_ratio)

    fun extraSettings() = PaddingSpec(R.dimen.media_item_padding)
}
