package app.geo

import androidx.work.Configuration
import androidx.work.WorkManager
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class WorkManagerUtilsTest {
    @Test
    fun givesNullUntilWorkManagerIsReady() = runBlocking {
        val context = RuntimeEnvironment.getApplication()
        assertNull(getWorkManagerOrNull(context))
        assertNull(awaitWorkManager(context, timeoutMs = 50, pollIntervalMs = 10))
        WorkManager.initialize(context, Configuration.Builder().build())
        assertNotNull(awaitWorkManager(context, timeoutMs = 50, pollIntervalMs = 10))
    }
}
