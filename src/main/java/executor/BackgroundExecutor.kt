package executor

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/** Runs small jobs one after another on a background thread. */
object BackgroundExecutor {
    private val executor: ExecutorService =
        Executors.newSingleThreadExecutor { r -> Thread(r, "background").apply { isDaemon = true } }

    @JvmStatic
    fun execute(block: Runnable) {
        executor.execute(block)
    }
}
