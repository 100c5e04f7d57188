/*
 * Wraps the platform JobScheduler to run a service as a persisted periodic job, tagging its jobs
 * with a string extra so they can be found again. ensureJobId reuses the id of a pending tagged
 * job or draws a random id that no pending job uses. scheduleJob replaces any job under that id.
 * If scheduling fails with an IllegalArgumentException that names the boot-completed permission,
 * it schedules the job again without persistence.
 */
package app.alarms

import android.Manifest
import android.app.job.JobInfo
import android.app.job.JobScheduler
import android.content.ComponentName
import android.content.Context
import android.os.PersistableBundle
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.isActive
import kotlinx.coroutines.yield
import kotlin.random.Random

public class RadioJobScheduler(private val context: Context) {

    private val jobSchedulerLazy = lazy {
        context.applicationContext.getSystemService(Context.JOB_SCHEDULER_SERVICE) as? JobScheduler
    }

    /**
     * Throws a NullPointerException when the system service is absent or is not a JobScheduler.
     */
    private val jobScheduler: JobScheduler get() = jobSchedulerLazy.value!!

    suspend fun ensureJobId(): Int {
        val pendingJobs = jobScheduler.allPendingJobs
        val existingId = pendingJobs.firstOrNull {
            it.extras.getString(RADIO_SERVICE_EXTRA) != null
        }?.id
        if (existingId != null) {
            return existingId
        }

        val usedIds = pendingJobs.map { it.id }
        return pickUnusedId(usedIds)
    }

    suspend fun pickUnusedId(usedIds: List<Int>): Int {
        val range = 0..Int.MAX_VALUE
        val initial = range.random(Random)
        // If the first draw collides, the loop below draws again until it finds a free id,
        // yielding between draws so cancellation can interrupt it.
        if (usedIds.isEmpty() || !usedIds.contains(initial)) {
            return initial
        }

        val result = CompletableDeferred<Int>()
        coroutineScope {
            while (isActive) {
                val candidate = range.random(Random)
                if (!usedIds.contains(candidate)) {
                    result.complete(candidate)
                    break
                }
                yield()
            }
        }
        return result.await()
    }

    public fun cancelJob(id: Int) {
        jobScheduler.cancel(id)
    }

    public fun scheduleJob(
        id: Int,
        periodMillis: Long,
        serviceClass: Class<*>
    ): Boolean {
        // The tag extra set here is what ensureJobId and findRadioJobId search pending jobs for.
        val builder = JobInfo.Builder(id, ComponentName(context.applicationContext, serviceClass))
        val extras = PersistableBundle().apply {
            putString(RADIO_SERVICE_EXTRA, RADIO_SERVICE_EXTRA)
        }
        builder
            .setExtras(extras)
            .setPersisted(true)
            .setPeriodic(periodMillis)

        // Cancelling first clears any job already under this id before the new one is scheduled.
        return runCatching {
            jobScheduler.cancel(id)

            val job = builder.build()
            jobScheduler.schedule(job) == JobScheduler.RESULT_SUCCESS
        }.recoverCatching { error ->
            if (
                error is IllegalArgumentException &&
                error.message?.contains(Manifest.permission.RECEIVE_BOOT_COMPLETED.substringAfterLast(".")) == true
            ) {
                jobScheduler.cancel(id)

                val fallbackJob = builder
                    .setPersisted(false)
                    .build()

                jobScheduler.schedule(fallbackJob) == JobScheduler.RESULT_SUCCESS
            } else {
                throw error
            }
        }.getOrThrow()
    }

    companion object {
        private const val RADIO_SERVICE_EXTRA = "com.garlano.mytunerlib.services.RadioService"

        /**
         * Returns the id of the first pending job carrying the tag extra, or null when there is
         * none.
         */
        public fun findRadioJobId(scheduler: RadioJobScheduler): Int? {
            return scheduler.jobScheduler
                .allPendingJobs
                .firstOrNull { it.extras.getString(RADIO_SERVICE_EXTRA) != null }
                ?.id
        }
    }
}
