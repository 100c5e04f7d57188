package app.monitor

import java.util.concurrent.atomic.AtomicBoolean

// Raises the flag while the block runs and lowers it once the block has returned or thrown.
suspend fun <T> AtomicBoolean.runWithFlag(block: suspend () -> T): T {
    // The previous value is ignored, so the block runs even if the flag is already raised.
    this.getAndSet(true)
    try {
        return block()
    } finally {
        this.getAndSet(false)
    }
}
