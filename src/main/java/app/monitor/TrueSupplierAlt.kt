/*
 * A no-argument function that returns true on every call.
 */
package app.monitor

internal object TrueSupplierAlt: () -> Boolean {
    override fun invoke(): Boolean = true
}
