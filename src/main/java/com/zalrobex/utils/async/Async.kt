package com.zalrobex.utils.async

import java.lang.ref.WeakReference
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future

private val backgroundExecutor: ExecutorService = Executors.newCachedThreadPool { runnable ->
    Thread(runnable, "sdk-async").apply { isDaemon = true }
}

/** What a background task runs in: a weak reference to the object that started it. */
class AsyncContext<T>(val weakRef: WeakReference<T>)

/** Runs [task] on a background thread; its outcome (or exception) is kept in the returned future. */
fun <T> T.doAsync(task: AsyncContext<T>.() -> Unit): Future<Unit> {
    val context = AsyncContext(WeakReference(this))
    return backgroundExecutor.submit<Unit> { context.task() }
}
