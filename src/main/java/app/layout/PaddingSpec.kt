package app.layout

import android.content.res.Resources
import androidx.annotation.DimenRes

/** The space kept around each item of a list. */
class PaddingSpec(@DimenRes private val padding: Int) {
    fun paddingFor(resources: Resources): Int = resources.getDimensionPixelSize(padding)
}
