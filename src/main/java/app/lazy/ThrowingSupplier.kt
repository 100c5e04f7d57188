/*
 * Invoking it always throws a bare Throwable, so it never returns.
 */
package app.lazy

internal object ThrowingSupplier : Function0<Nothing> {

    override fun invoke(): Nothing {
        throw Throwable()
    }
}
