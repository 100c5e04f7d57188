package app.alarms

import android.app.job.JobScheduler
import android.app.job.JobService
import android.content.Context
import org.robolectric.RuntimeEnvironment
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RadioJobSchedulerTest {

    private val context: Context = RuntimeEnvironment.getApplication()

    @Test
    fun scheduledRadioJobIsFoundReusedAndCancelled() = runBlocking {
        val scheduler = RadioJobScheduler(context)
        assertNull(RadioJobScheduler.findRadioJobId(scheduler))
        val id = scheduler.ensureJobId()
        assertTrue(scheduler.scheduleJob(id, 3_600_000L, JobService::class.java))
        val job = context.getSystemService(JobScheduler::class.java).allPendingJobs.single()
        assertEquals(3_600_000L, job.intervalMillis)
        assertEquals(id, RadioJobScheduler.findRadioJobId(scheduler))
        assertEquals(id, scheduler.ensureJobId())
        val fresh = scheduler.pickUnusedId(listOf(id))
        assertFalse(fresh == id)
        scheduler.cancelJob(id)
        assertNull(RadioJobScheduler.findRadioJobId(scheduler))
    }
}
