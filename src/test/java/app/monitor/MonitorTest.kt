package app.monitor

import android.content.Context
import android.os.BatteryManager
import app.device.DeviceEvent
import app.model.ModelEvent
import app.tunes.core.SingletonFunction
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.concurrent.atomic.AtomicBoolean

@RunWith(RobolectricTestRunner::class)
class MonitorTest {
    @Test
    fun flagIsRaisedOnlyWhileTheBlockRuns() = runBlocking {
        val flag = AtomicBoolean(false)
        assertEquals(true, flag.runWithFlag { flag.get() })
        assertFalse(flag.get())
        runCatching { flag.runWithFlag { throw IllegalStateException() } }
        assertFalse(flag.get())
    }

    @Test
    fun filtersPassOnlyTheirEventType() = runBlocking {
        val seen = mutableListOf<Any?>()
        val sink = FlowCollector<Any?> { seen.add(it) }
        val device = object : DeviceEvent {}
        val model = object : ModelEvent {}
        for (value in listOf(device, model, SingletonFunction.INSTANCE, null, "other")) {
            DeviceEventFilter(sink).emit(value)
            MonitorEventFilter(sink).emit(value)
            PlaybackEventFilter(sink).emit(value)
        }
        assertEquals(listOf<Any?>(device, model, SingletonFunction.INSTANCE), seen)
        assertTrue(SecurityExceptionPredicate(SecurityException()))
        assertFalse(SecurityExceptionPredicate(IllegalStateException()))
    }

    @Test
    fun looksUpTheBatteryManagerThroughItsOwner() {
        val owner = object : MonitorOwner { override val context: Context = RuntimeEnvironment.getApplication() }
        assertTrue(BatteryManagerLookup(owner)() is BatteryManager)
    }
}
