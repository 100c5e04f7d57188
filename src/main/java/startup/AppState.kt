package startup

import java.util.concurrent.atomic.AtomicBoolean

/** Whether the app runtime has been started in this process. The start-up task marks it once. */
object AppState {

    private val started = AtomicBoolean(false)

    @JvmStatic
    fun isStarted(): Boolean = started.get()

    /** Marks the runtime started; true only for the call that started it. */
    internal fun markStarted(): Boolean = started.compareAndSet(false, true)
}
