package p.haeg.ads

import android.app.ActivityManager
import android.app.ApplicationExitInfo
import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowActivityManager.ApplicationExitInfoBuilder
import java.util.Collections
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class AdEventsTest {

    @Test
    fun dispatcherDeliversEventsToRegisteredListenersOnly() {
        val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
        val dispatcher = EventDispatcher(scope)
        val received = Collections.synchronizedList(mutableListOf<String>())
        val displayed = EventBusParams<Any>(AdEvent.ON_AD_DISPLAYED) { received += "displayed:$it" }
        val failing = EventBusParams<Any>(AdEvent.ON_AD_DISPLAYED) { throw IllegalStateException("listener") }
        val closed = EventBusParams<Any>(AdEvent.ON_AD_CLOSED) { received += "closed:$it" }
        dispatcher.registerAll(listOf(displayed, failing, closed))

        val done = CountDownLatch(1)
        // A failing listener does not keep the others from running, and onComplete follows them all.
        dispatcher.emitThen(AdEvent.ON_AD_DISPLAYED, "ad-1") { done.countDown() }
        assertTrue(done.await(5, TimeUnit.SECONDS))
        assertEquals(listOf("displayed:ad-1"), received.toList())

        dispatcher.unregister(closed)
        var completedAtOnce = false
        dispatcher.emitThen(AdEvent.ON_AD_CLOSED, "ad-2") { completedAtOnce = true }
        assertTrue(completedAtOnce)
        assertEquals(null, closed.callback)

        val awaited = CountDownLatch(1)
        dispatcher.awaitTopics(arrayOf(AdEvent.ON_AD_BLOCKED)) { awaited.countDown() }
        assertTrue(awaited.await(1, TimeUnit.SECONDS))
        dispatcher.shutdown()
        scope.cancel()
    }

    @Test
    fun anrReporterReportsTheMainThreadBlockOfTheLatestAnr() {
        val context = RuntimeEnvironment.getApplication()
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val trace = "----- pid 42 -----\n\"main\" prio=5 tid=1 Blocked\n  at a.B.c(B.java:1)\n  at a.B.d(B.java:2)\n\n\"other\" tid=2\n"
        shadowOf(activityManager).addApplicationExitInfo(
            ApplicationExitInfoBuilder.newBuilder()
                .setPid(42)
                .setReason(ApplicationExitInfo.REASON_ANR)
                .setTraceInputStream(trace.byteInputStream())
                .build()
        )
        val reported = CountDownLatch(1)
        var report: Pair<String, String>? = null
        AnrReporter.scanAnrs(context, Dispatchers.Default) { text, kind ->
            report = text to kind
            reported.countDown()
        }
        assertTrue(reported.await(5, TimeUnit.SECONDS))
        assertEquals(
            "\"main\" prio=5 tid=1 Blocked\n  at a.B.c(B.java:1)\n  at a.B.d(B.java:2)\nProcessId = 42\n" to "ANR",
            report
        )
    }
}
