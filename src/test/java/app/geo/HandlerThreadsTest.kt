package app.geo

import android.os.Handler
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class HandlerThreadsTest {
    @Test
    fun startsALooperThreadThatPassesFailuresToThePredicate() {
        val handled = CountDownLatch(1)
        val thread = HandlerThreads.startHandlerThread { handled.countDown(); true }
        val ran = CountDownLatch(1)
        Handler(thread.looper).post { ran.countDown() }
        assertTrue(ran.await(5, TimeUnit.SECONDS))
        Handler(thread.looper).post { throw IllegalStateException() }
        assertTrue(handled.await(5, TimeUnit.SECONDS))
    }
}
