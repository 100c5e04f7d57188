/*
 * Arrow alignment values; resolve mirrors the horizontal ones for right-to-left layouts.
 */
package app.balloon

enum class ArrowAlignment {
    START,
    END,
    TOP,
    BOTTOM;

    companion object {
        internal fun resolve(
            alignment: ArrowAlignment,
            isRtl: Boolean
        ): ArrowAlignment {
            return if (!isRtl) {
                alignment
            } else {
                // In RTL, START becomes END and END becomes START; TOP and BOTTOM stay as they
                // are.
                when (alignment) {
                    START -> END
                    END -> START
                    else -> alignment
                }
            }
        }
    }
}
