/*
 * Builds a fixed list of periodic background jobs from AppConfig and runs them one after another
 * on demand. The list is built once in a background coroutine. Each job pairs an id, an interval
 * and flags with a task on the cache, repository, clock, DAO or request executor, and several jobs
 * restore a persisted JobState or create and insert one. runSync serialises runs behind a mutex,
 * waits for the list with a timeout and then runs every job in list order. Two follow-up jobs are
 * appended last and take the shortest interval of the others.
 */
package app.sync

import app.alarms.DataRepository
import app.async.CoroutineLauncher
import app.cache.ConfigStore
import app.cache.SyncJobs
import app.components.ComponentInfo
import app.components.RequestExecutor
import app.config.AppConfig
import app.duration.TimeConstants
import app.jobs.JobFactory
import app.jobs.SyncJob
import app.logging.Logger2
import app.records.JobState
import app.setup.SetupDispatchers
import app.time.SyncClock
import app.tunes.core.TuneDao
import app.util.DateUtils
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withTimeoutOrNull

internal class SyncManager(
    private val config: AppConfig,
    private val repository: DataRepository,
    private val scheduler: ComponentInfo,
    private val cache: ConfigStore,
    private val store: RequestExecutor,
    private val clock: SyncClock,
    private val settings: TuneDao
) {

    companion object {

        /**
         * Reads the config and creates each job in turn; it is called only from the syncJobs
         * deferred, which runs it on the background scope.
         */
        private suspend fun buildSyncJobs(h: SyncManager): SyncJobs {
            val config = h.config

            val appConfigJob = JobFactory.create(
                7881L,
                config.configSync.interval,
                config.configSync.exact,
                true,
                h.scheduler
            ) { h.cache.refresh() }

            val remoteConfigJob = JobFactory.create(
                6589L,
                h.config.configSync.remoteInterval,
                true,
                true,
                h.scheduler
            ) { h.cache.refreshRemote() }

            val googleCheck = h.config.googleCheck
            // Runs at half the configured check interval; for example, 600000 becomes 300000.
            val googleCheckJob = JobFactory.create(
                4630L,
                googleCheck.interval / 2,
                googleCheck.exact,
                true,
                h.scheduler
            ) { h.clock.sync() }

            val repository = h.repository
            val alarmSyncJob = JobFactory.create(
                6844L,
                h.config.alarmSync.interval,
                true,
                false,
                h.scheduler
            ) { repository.sync() }

            val monitor = h.config.monitor
            val monitorActivityJob = JobFactory.create(
                8060L,
                monitor.interval,
                monitor.exact,
                true,
                h.scheduler
            ) { h.settings.sync() }

            val runWindow = h.config.monitor.runWindow
            // When the monitor run window fails TimeConstants.isValid, the job is null and
            // listOfNotNull drops it from the list.
            val runWindowJob = if (!TimeConstants.isValid(runWindow)) {
                null
            } else {
                val store = h.store
                val job = SyncJob(7384L, runWindow, false, h.config.monitor.exact, h.scheduler) { store.execute() }
                // Reuse the stored state of the job, or create it on first use.
                var state = job.storage.jobDao.find(7384L)
                if (state == null) {
                    val currentTimeMillis = System.currentTimeMillis()
                    // A new state stamps both time fields with the current time plus its day key;
                    // its boolean matches the job's third constructor argument, as in the other
                    // created states below.
                    state = JobState(7384L, currentTimeMillis, currentTimeMillis, false, DateUtils.dayKey(currentTimeMillis))
                    job.storage.jobDao.insert(state)
                }
                job.state = state
                job
            }

            val remoteSync = h.config.remoteSync
            val remoteSyncJob = SyncJob(9668L, remoteSync.interval, true, remoteSync.exact, h.scheduler) { h.cache.sync() }
            // Uses the same find-or-insert step as the run-window job, so a state persisted by an
            // earlier process is reused instead of being reset.
            var remoteSyncState = remoteSyncJob.storage.jobDao.find(9668L)
            if (remoteSyncState == null) {
                val currentTimeMillis = System.currentTimeMillis()
                remoteSyncState = JobState(9668L, currentTimeMillis, currentTimeMillis, true, DateUtils.dayKey(currentTimeMillis))
                remoteSyncJob.storage.jobDao.insert(remoteSyncState)
            }
            remoteSyncJob.state = remoteSyncState

            val tuneAffinityJob = SyncJob(338L, h.config.alarmSync.interval, false, false, h.scheduler) { h.settings.updateAffinity() }
            var tuneAffinityState = tuneAffinityJob.storage.jobDao.find(338L)
            if (tuneAffinityState == null) {
                val currentTimeMillis = System.currentTimeMillis()
                tuneAffinityState = JobState(338L, currentTimeMillis, currentTimeMillis, false, DateUtils.dayKey(currentTimeMillis))
                tuneAffinityJob.storage.jobDao.insert(tuneAffinityState)
            }
            tuneAffinityJob.state = tuneAffinityState

            // The order here is the run order, because runSync runs the jobs one at a time from
            // first to last.
            val coreBase = listOfNotNull(
                appConfigJob,
                remoteConfigJob,
                monitorActivityJob,
                remoteSyncJob,
                googleCheckJob,
                runWindowJob,
                alarmSyncJob,
                tuneAffinityJob
            ).toMutableList()

            // The follow-up jobs run at the shortest interval of all other jobs.
            val minInterval = coreBase.minOfOrNull { it.interval }

            // For example, intervals of 60000, 30000 and 900000 give 30000 to both follow-up jobs;
            // minOfOrNull yields null only for an empty list.
            val bootJobs = if (minInterval != null) {
                val setupNotifJob = SyncJob(6753L, minInterval, false, true, h.scheduler) { h.store.notifySetup() }
                var setupNotifState = setupNotifJob.storage.jobDao.find(6753L)
                if (setupNotifState == null) {
                    val currentTimeMillis = System.currentTimeMillis()
                    setupNotifState = JobState(6753L, currentTimeMillis, currentTimeMillis, false, DateUtils.dayKey(currentTimeMillis))
                    setupNotifJob.storage.jobDao.insert(setupNotifState)
                }
                setupNotifJob.state = setupNotifState

                val promoDeliveryJob = SyncJob(4490L, minInterval, false, true, h.scheduler) { h.store.deliverPromos() }
                var promoDeliveryState = promoDeliveryJob.storage.jobDao.find(4490L)
                if (promoDeliveryState == null) {
                    val currentTimeMillis = System.currentTimeMillis()
                    promoDeliveryState = JobState(4490L, currentTimeMillis, currentTimeMillis, false, DateUtils.dayKey(currentTimeMillis))
                    promoDeliveryJob.storage.jobDao.insert(promoDeliveryState)
                }
                promoDeliveryJob.state = promoDeliveryState

                listOf(setupNotifJob, promoDeliveryJob)
            } else {
                null
            }

            // The follow-up jobs go after the core jobs, so they run last in each sync.
            coreBase.addAll(bootJobs ?: emptyList())
            return SyncJobs(coreBase)
        }
    }

    /**
     * Shared by all runSync calls; it is what lets a second caller detect that a sync is in
     * progress.
     */
    private val mutex by lazy { Mutex() }

    private val logger by lazy { Logger2() }

    /**
     * A single Deferred for this manager: every runSync awaits the same result, so the jobs and
     * their stored states are built once.
     */
    private val syncJobs: Deferred<SyncJobs> = CoroutineLauncher.asyncLazy(SetupDispatchers.backgroundScope()) {
        buildSyncJobs(this@SyncManager)
    }

    /**
     * Returns Unit both when the run is skipped and when the jobs ran, and null when waiting for
     * the job list timed out.
     */
    suspend fun runSync(
        force: Boolean
    ): Unit? {
        // Skip when a sync is already running, unless forced.
        if (force || !mutex.isLocked) {

            // A forced call still waits here for any running sync to release the lock, so runs
            // never overlap.
            return mutex.withLock {

                // If the timeout elapses, the block yields null, no job runs and the lock is
                // released.
                withTimeoutOrNull(86804144L) {
                    syncJobs.await()
                }?.jobs?.forEach { syncJob ->
                    syncJob.run()
                }

            }
        }
        return Unit
    }

}
