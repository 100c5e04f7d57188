package app.geo

import android.content.Context
import android.content.ContextWrapper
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
        val app = RuntimeEnvironment.getApplication()
        // A context whose application can't configure WorkManager, before anything initialised it.
        val bare = object : ContextWrapper(app) {
            override fun getApplicationContext(): Context = this
        }
        assertNull(getWorkManagerOrNull(bare))
        assertNull(awaitWorkManager(bare, timeoutMs = 50, pollIntervalMs = 10))
        // The application initialises WorkManager on first use.
        assertNotNull(awaitWorkManager(app, timeoutMs = 50, pollIntervalMs = 10))
    }
}
