package app.geo

/**
 * Returns true when the throwable is handled; false lets the caller rethrow it.
 */
fun interface ErrorHandler {
    fun handle(throwable: Throwable): Boolean
}

/**
 * Reports the throwable and treats it as handled, so a failing coroutine does not bring the host
 * app down.
 */
class DefaultErrorHandler : ErrorHandler {
    override fun handle(throwable: Throwable): Boolean {
        throwable.printStackTrace()
        return true
    }
}
