/*
 * Arrow side values with resolve, which for right-to-left layouts swaps START and END and leaves
 * TOP and BOTTOM unchanged.
 */
package app.balloon

enum class ArrowSide {
    BOTTOM,
    TOP,
    START,
    END;

    companion object {

        internal fun resolve(side: ArrowSide, isRtl: Boolean): ArrowSide {
            return if (!isRtl) {
                side
            } else {
                when (side) {
                    START -> END
                    END -> START
                    else -> side
                }
            }
        }
    }
}
