package app.text

import android.graphics.drawable.Drawable

/**
 * The compound drawables of a text view: per slot a drawable or its resource id, one size (pixels, else a
 * dimension resource, else the shared default size resource), one tint, the drawable padding, RTL order and
 * the content description.
 */
data class DrawableTextOptions(
    var startDrawableRes: Int? = null,
    var endDrawableRes: Int? = null,
    var bottomDrawableRes: Int? = null,
    var topDrawableRes: Int? = null,
    var startDrawable: Drawable? = null,
    var endDrawable: Drawable? = null,
    var bottomDrawable: Drawable? = null,
    var topDrawable: Drawable? = null,
    val isRtl: Boolean = false,
    val contentDescription: CharSequence? = null,
    var compoundDrawablePadding: Int? = null,
    val width: Int? = null,
    val height: Int? = null,
    val defaultSizeRes: Int? = null,
    var tint: Int? = null,
    var compoundDrawablePaddingRes: Int? = null,
    val widthRes: Int? = null,
    val heightRes: Int? = null,
) {
    /** An icon's colour tints it; without one the tint stays as it was. */
    fun setStartIcon(icon: Drawable?) { startDrawable = icon }
    fun setStartIconColor(color: Int?) { tint = color ?: tint }
    fun setTopIcon(icon: Drawable?) { topDrawable = icon }
    fun setTopIconColor(color: Int?) { tint = color ?: tint }
    fun setBottomIcon(icon: Drawable?) { bottomDrawable = icon }
    fun setBottomIconColor(color: Int?) { tint = color ?: tint }
    fun setEndIcon(icon: Drawable?) { endDrawable = icon }
    fun setEndIconColor(color: Int?) { tint = color ?: tint }
}
