/*
 * A no-argument function that returns true on every call.
 */
package app.monitor

internal object TrueSupplier : () -> Boolean {
    override fun invoke(): Boolean = true
}
