/*
 * Holds a balloon's text settings as an immutable snapshot built through a fluent builder. Callers
 * create BalloonConfigBuilder, chain its setters, each of which stores one value and returns the
 * same builder, and then call build. The BalloonConfig that build returns copies every builder
 * field into read-only properties when it is constructed.
 */
package app.balloon

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.method.MovementMethod
import android.view.Gravity

/**
 * Private, so a BalloonConfig can only come from BalloonConfigBuilder.build.
 */
class BalloonConfig private constructor(
    builder: BalloonConfigBuilder
) {
    /**
     * Values are read once here, so calling builder setters after build does not change this
     * instance.
     */
    val text: CharSequence = builder.text
    val textSize: Float = builder.textSize
    val textColor: Int = builder.textColor
    val textIsHtml: Boolean = builder.textIsHtml
    val movementMethod: MovementMethod? = builder.movementMethod
    val textStyle: Int = builder.textStyle
    val typeface: Typeface? = builder.typeface
    val lineSpacing: Float? = builder.lineSpacing
    val gravity: Int = builder.gravity

    /**
     * Each field is internal so BalloonConfig can read it, and its setter is private, so outside
     * this class a field changes only through the set methods.
     */
    class BalloonConfigBuilder(val context: Context) {
        internal var text: CharSequence = ""
            private set
        internal var textSize: Float = 12f
            private set
        internal var textColor: Int = Color.WHITE
            private set
        internal var textIsHtml: Boolean = false
            private set
        internal var movementMethod: MovementMethod? = null
            private set
        internal var textStyle: Int = 0
            private set
        internal var typeface: Typeface? = null
            private set
        /**
         * Null until setLineSpacing gives a value, and setLineSpacing(null) clears it again.
         */
        internal var lineSpacing: Float? = null
            private set
        /**
         * The default combines both centre flags, the same as Gravity.CENTER.
         */
        internal var gravity: Int = Gravity.CENTER_VERTICAL or Gravity.CENTER_HORIZONTAL
            private set

        fun build() = BalloonConfig(this)

        fun setText(text: CharSequence): BalloonConfigBuilder {
            this.text = text
            return this
        }

        fun setTextColor(textColor: Int): BalloonConfigBuilder {
            this.textColor = textColor
            return this
        }

        fun setGravity(gravity: Int): BalloonConfigBuilder {
            this.gravity = gravity
            return this
        }

        fun setTextIsHtml(textIsHtml: Boolean): BalloonConfigBuilder {
            this.textIsHtml = textIsHtml
            return this
        }

        fun setLineSpacing(lineSpacing: Float?): BalloonConfigBuilder {
            this.lineSpacing = lineSpacing
            return this
        }

        fun setTextSize(textSize: Float): BalloonConfigBuilder {
            this.textSize = textSize
            return this
        }

        fun setTextStyle(textStyle: Int): BalloonConfigBuilder {
            this.textStyle = textStyle
            return this
        }

        fun setTypeface(typeface: Typeface?): BalloonConfigBuilder {
            this.typeface = typeface
            return this
        }
    }
}
