/*
 * Wraps a () -> Unit as a Runnable, taking its equality and hash code from the wrapped function.
 */
package app.balloon

class RunnableAdapter(private val action: () -> Unit) : Runnable {
    override fun run() {
        action.invoke()
    }

    override fun equals(other: Any?): Boolean {
        return other is RunnableAdapter && action == other.action
    }

    override fun hashCode(): Int {
        return action.hashCode()
    }
}
