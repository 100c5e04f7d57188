package app.balloon

import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.TypedValue
import kotlin.math.roundToInt

/**
 * [BalloonIcon] is representing the inner icon which is going to show in the [Balloon].
 */
class BalloonIcon private constructor(
    BalloonIconBuilder: IconBuilder
) {
    /**
     * An inner icon drawable resource to display in the [Balloon].
     */
    val icon = BalloonIconBuilder.icon

    /**
     * An tint color of the inner icon resource.
     */
    val iconColor = BalloonIconBuilder.iconColor

    /**
     * A position about inner icon and text.
     */
    val iconPosition = BalloonIconBuilder.iconPosition

    /**
     * A width size of the inner icon.
     */
    val iconWidth = BalloonIconBuilder.iconWidth

    /**
     * A height size of the inner icon.
     */
    val iconHeight = BalloonIconBuilder.iconHeight

    /**
     * A distance between the icon and the text.
     */
    val padding = BalloonIconBuilder.padding

    /**
     * A text color of the text inside of the balloon view.
     */
    val textColor = BalloonIconBuilder.textColor
    /**
     * A text of the balloon view.
     */
    val text = BalloonIconBuilder.text

    /**
     * A [BalloonIcon.IconBuilder] is able to build [Balloon] with [BalloonIcon].
     */
    class IconBuilder(val context: Context) {

        /**
         * An inner icon drawable resource to display in the [Balloon].
         */
        var icon: Drawable? = null
            /**
             * Anyone can read it, but only code in this module can assign it; other callers use
             * setIcon.
             */
            internal set

        /**
         * An tint color of the inner icon resource.
         */
        var iconColor: Int? = null

        /**
         * A position of the icon with the constraint of the [Balloon] text.
         */
        var iconPosition: ArrowSide = ArrowSide.START
        /**
         * A width size of the inner icon.
         */
        var iconWidth: Int = 28.dp.roundToInt()

        /**
         * A height size of the inner icon.
         */
        var iconHeight: Int = 28.dp.roundToInt()

        /**
         * A padding value of the icon and inner [Balloon] text view.
         */
        var padding: Int = 8.dp.roundToInt()
        /**
         * The default is white text; setTextColor overrides it.
         */
        var textColor = Color.WHITE
        var text: CharSequence = ""

        /**
         * Builder values are read once here, so later changes to the builder leave a built icon
         * unchanged.
         */
        fun build(): BalloonIcon {
            return BalloonIcon(this)
        }

        fun setIcon(icon: Drawable?): IconBuilder {
            this.icon = icon
            return this
        }

        fun setIconPosition(iconPosition: ArrowSide): IconBuilder {
            this.iconPosition = iconPosition
            return this
        }

        fun setTextColor(textColor: Int): IconBuilder {
            this.textColor = textColor
            return this
        }

        fun setIconHeight(iconHeight: Int): IconBuilder {
            this.iconHeight = iconHeight
            return this
        }

        fun setPadding(padding: Int): IconBuilder {
            this.padding = padding
            return this
        }

        fun setIconWidth(iconWidth: Int): IconBuilder {
            this.iconWidth = iconWidth
            return this
        }

        /**
         * Converts dp to pixels using the system display metrics, not this builder's context. E.g.
         * at density 2.0, 28 gives 56f, which is rounded for the default sizes.
         */
        private val Int.dp: Float
            get() = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                this.toFloat(),
                Resources.getSystem().displayMetrics
            )
    }
}
