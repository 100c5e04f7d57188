package player

import android.app.job.JobParameters
import android.app.job.JobService
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import scopes.AppScopes
import startup.StartupTask
import java.util.concurrent.ConcurrentHashMap

/**
 * The radio job (scheduled periodically by app.alarms.RadioAlarmScheduler): each run makes sure the app runtime is
 * started, on the application scope, then tells the scheduler the job is finished.
 */
abstract class BaseRadioService : JobService() {

    private val running = ConcurrentHashMap<Int, Job>()

    override fun onStartJob(params: JobParameters): Boolean {
        val job = AppScopes.applicationScope().launch(start = CoroutineStart.LAZY) {
            try {
                StartupTask(applicationContext, false, null).invoke(this)
                jobFinished(params, false)
            } finally {
                running.remove(params.jobId)
            }
        }
        running[params.jobId] = job
        job.start()
        // The work goes on after this returns.
        return true
    }

    override fun onStopJob(params: JobParameters): Boolean {
        // A run stopped before it finished is cancelled and asked to run again.
        val job = running.remove(params.jobId) ?: return false
        job.cancel()
        return true
    }
}
