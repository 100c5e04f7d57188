package app.layout

import android.content.res.Resources
import androidx.annotation.IntegerRes

/** A count read from resources, one for the square (grid) layout and one for the list layout. */
class ItemSpec(@IntegerRes private val squareCount: Int, @IntegerRes private val listCount: Int) {
    fun count(resources: Resources, square: Boolean): Int = resources.getInteger(if (square) squareCount else listCount)
}
