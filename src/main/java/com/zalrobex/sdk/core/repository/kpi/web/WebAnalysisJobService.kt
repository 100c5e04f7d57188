/*
 * Runs a one-off analysis of a web URL as a JobScheduler job. schedule replaces any pending job
 * that uses the fixed id 3011 and stores the URL, plus the settings as JSON, in the job extras.
 * onStartJob reads both back, runs the analysis on another thread, persists a non-null result and
 * then calls jobFinished without asking for a reschedule. Errors during scheduling or saving are
 * swallowed. An analysis that throws reports a null result, so the job still finishes.
 */
package com.zalrobex.sdk.core.repository.kpi.web

import android.app.job.JobInfo
import android.app.job.JobParameters
import android.app.job.JobScheduler
import android.app.job.JobService
import android.content.ComponentName
import android.content.Context
import android.os.PersistableBundle
import com.zalrobex.utils.async.doAsync
import com.zalrobex.utils.logger.Logger
import com.zalrobex.weplansdk.AnalysisResult
import com.zalrobex.weplansdk.AnalysisResultPersister
import com.zalrobex.weplansdk.WebAnalysisSettings

class WebAnalysisJobService : JobService() {

    companion object JobScheduleHelper {
        fun schedule(context: Context, url: String, settings: WebAnalysisSettings) {
            try {
                val systemService =
                    context.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler

                // Drops any pending job with the same id, so the job built below replaces it
                // rather than running alongside it.
                systemService
                        .cancel(
                                3011
                        )

                val jobInfo = JobInfo.Builder(
                        3011,
                        ComponentName(context, WebAnalysisJobService::class.java)
                ).setPersisted(false)
                        .setRequiresCharging(false)

                val jobExtras = PersistableBundle()
                jobExtras.putString("WebUrl", url)
                // The settings are stored as a JSON string in the extras; getSettings parses them
                // back when the job starts.
                jobExtras.putString("WebAnalysisSettings", settings.toJsonString())

                systemService.schedule(
                        jobInfo.setExtras(jobExtras)
                                .build()
                )
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Returning true asks the scheduler to run the job again if it is stopped before jobFinished
     * is called.
     */
    override fun onStopJob(params: JobParameters?): Boolean {
        return true
    }

    override fun onStartJob(params: JobParameters?): Boolean {
        return try {
            Logger.Log.info("StartWeb Analysis Job")
            params?.let { parameters ->
                val url = getUrl(parameters)
                val settings = getSettings(parameters)
                // True tells the scheduler that work continues on another thread and the job stays
                // active until jobFinished. An empty URL returns false, which ends the job at
                // once.
                if (url.isNotEmpty()) {
                    doAsync {
                        this@WebAnalysisJobService.runAnalysis(url, settings) {
                            // A null result is skipped. jobFinished runs either way with false, so
                            // a finished analysis is never rescheduled.
                            it?.run { this@WebAnalysisJobService.saveResult(it) } ?: Unit
                            jobFinished(parameters, false)
                        }
                    }
                    true
                } else {
                    false
                }
            } ?: false
        } catch (e: Exception) {
            false
        }
    }

    private fun runAnalysis(url: String, settings: WebAnalysisSettings, callback: (AnalysisResult?) -> Unit) {
        try {
            WebViewWebAnalysisDataSource(this).doAnalysis(url, settings) { callback(it) }
        } catch (e: Exception) {
            Logger.Log.error(e, "Error")
            callback(null)
        }
    }

    private fun getSettings(parameters: JobParameters): WebAnalysisSettings {
        // A missing extra falls back to WebAnalysisSettings.Default.
        return parameters.extras.getString("WebAnalysisSettings")
                ?.let { WebAnalysisSettings.fromJson(it) }
                ?: WebAnalysisSettings.Default
    }

    private fun saveResult(result: AnalysisResult) {
        try {
            AnalysisResultPersister.persist(this, result)
        } catch (e: Exception) {
        }
    }

    private fun getUrl(parameters: JobParameters): String {
        // A missing extra gives an empty string, which onStartJob treats as nothing to analyse.
        return parameters.extras.getString("WebUrl", "")
    }

}
