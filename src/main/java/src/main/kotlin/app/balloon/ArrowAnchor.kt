/*
 * Four anchor values; the empty companion object lets extensions be declared on
 * ArrowAnchor.Companion.
 */
package app.balloon

enum class ArrowAnchor {
    START,
    END,
    TOP,
    BOTTOM;

    companion object
}
