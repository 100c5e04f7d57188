/*
 * Turns sampled log messages into records for a RecordQueue. A message is dropped when the sampler
 * rejects it, when its converted level is null or below config.remoteMinLevel(), or when the
 * factory returns no record.
 */
package app.logging

import android.os.Looper
import com.criteo.publisher.f1_2
import com.criteo.publisher.logging.LogMessage
import com.criteo.publisher.logging.RemoteLogRecords
import queue.RecordQueue
import sampling.LogSampler
import settings.LogConfig
import java.util.concurrent.Executor

open class RemoteLogSender(
    private val delegate: RemoteLogRecordFactory,
    private val queue: RecordQueue,
    private val config: LogConfig,
    private val executor: Executor,
    private val gate: LogSampler
) : LogSink {

    override fun log(tag: String, message: LogMessage) {
        if (!gate.shouldSample()) return
        val priority = message.a()
        val remotePriority = RemoteLogRecords.a_2.a(priority)?.takeIf {
            it >= config.remoteMinLevel()
        } ?: return
        val record = delegate.toRecord(message) ?: return
        // On the main thread the offer is wrapped in a task for the executor instead of running
        // inline.
        if (isMainThread()) {
            executor.execute(object : f1_2() {
                override fun b() {
                    queue.offer(record)
                }
            })
        } else {
            queue.offer(record)
        }
    }

    /**
     * A null main looper makes this false, so the offer runs inline.
     */
    open fun isMainThread(): Boolean = Thread.currentThread() == Looper.getMainLooper()?.thread
}
