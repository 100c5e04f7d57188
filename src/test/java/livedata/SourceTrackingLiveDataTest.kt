package livedata

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.Observer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SourceTrackingLiveDataTest {

    private val owner = object : LifecycleOwner {
        val registry = LifecycleRegistry(this).apply { currentState = Lifecycle.State.RESUMED }
        override val lifecycle: Lifecycle get() = registry
    }

    @Test
    fun observersGetOnlyValuesSetAfterTheySubscribedEachOnce() {
        val data = SourceTrackingLiveData()
        data.value = "before"
        val seen = mutableListOf<Any?>()
        val observer = Observer<Any?> { seen += it }
        data.observe(owner, observer)
        assertEquals(emptyList<Any?>(), seen)
        data.value = "after"
        assertEquals(listOf<Any?>("after"), seen)
        // Removing by the original observer drops its wrapper too.
        data.removeObserver(observer)
        assertEquals(0, data.sources.size)
        data.value = "gone"
        assertEquals(listOf<Any?>("after"), seen)
    }
}
