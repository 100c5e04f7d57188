package app.setup

import app.storage.DispatcherConfig
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StoreFactoriesTest {

    @Test
    fun factoriesPickTheDefaultOrTheIoDispatcher() {
        assertEquals(DispatcherConfig(Dispatchers.Default, null), DefaultStoreFactory())
        assertEquals(DispatcherConfig(Dispatchers.IO, null), AlternateStoreFactory())
        assertFalse(DebuggerCheck())
    }
}
