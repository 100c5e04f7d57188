package app.geo

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test

class CoroutineScopeHolderTest {
    @Test
    fun launchesOnItsScopeHandsFailuresToTheHandlerAndResets() = runBlocking {
        val handled = CompletableDeferred<Throwable>()
        val holder = CoroutineScopeHolder(Dispatchers.Default) { handled.complete(it) }
        holder.launch { throw IllegalStateException("boom") }
        assertEquals("boom", withTimeout(5_000) { handled.await() }.message)
        // a failed child does not cancel the supervisor scope
        val ran = CompletableDeferred<Unit>()
        holder.launch { ran.complete(Unit) }
        withTimeout(5_000) { ran.await() }

        val old = holder.scope
        var oldJobCancelled = false
        holder.reset { oldJobCancelled = it.isCancelled }
        assertTrue(oldJobCancelled)
        assertNotSame(old, holder.scope)
        assertSame(ScopeProvider(), ScopeProvider())
    }
}
