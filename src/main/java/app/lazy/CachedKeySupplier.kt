/*
 * Each call returns a random element picked from letterRange.
 */
package app.lazy

internal object CachedKeySupplier : Function0<Any> {

    override fun invoke(): Any = letterRange.random()
}
