package app.geo

import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.yield
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class TaskCoroutinesTest {
    @Test
    fun awaitsTasksAndDeferreds() = runBlocking {
        assertEquals("done", awaitTask(Tasks.forResult("done")))
        val source = TaskCompletionSource<Int>()
        val waiting = async { awaitTask(source.task) }
        yield()
        source.setResult(7)
        assertEquals(7, waiting.await())
        assertNull(awaitWithTimeout(TaskCompletionSource<Int>().task, 10))
        val failed = asDeferred2(Tasks.forException<Int>(IllegalStateException("x")))
        assertTrue(runCatching { failed.await() }.exceptionOrNull() is IllegalStateException)
    }
}
