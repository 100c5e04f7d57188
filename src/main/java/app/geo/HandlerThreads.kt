package app.geo

import android.os.HandlerThread

/**
 * Creates started handler threads
 */
internal object HandlerThreads {

    /**
     * Starts a newly created handler thread
     *
     * @param isHandled the predicate to determine whether the throwable is explicitly handled
     * @return a new and running handler thread instance
     */
    fun startHandlerThread(isHandled: (Throwable) -> Boolean = falseExceptionHandler()): HandlerThread {
        val id = System.nanoTime()
        val handlerThread = HandlerThread("$id")
        handlerThread.setUncaughtExceptionHandler { t, e -> handleUncaught(isHandled, t, e) }
        // The handler is installed before start, so a throwable early in the thread's run already
        // reaches it.
        handlerThread.start()

        return handlerThread
    }

    /**
     * The default predicate treats no throwable as handled, so every one is rethrown.
     */
    private fun falseExceptionHandler() = { _: Throwable -> false }

    private fun handleUncaught(isHandled: (Throwable) -> Boolean, t: Thread, e: Throwable) {

        if (isHandled(e)) {
            // Throwable handled
        } else {
            throw e
        }
    }
}
