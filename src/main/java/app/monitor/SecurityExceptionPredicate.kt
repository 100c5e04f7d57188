/*
 * Matches a Throwable only when it is a SecurityException or a subclass of it.
 */
package app.monitor

internal object SecurityExceptionPredicate : (Throwable) -> Boolean {
    override fun invoke(throwable: Throwable): Boolean = throwable is SecurityException
}
