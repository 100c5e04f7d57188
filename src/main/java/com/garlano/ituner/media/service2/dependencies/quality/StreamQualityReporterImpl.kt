/*
 * Follows one playback attempt, its current playable and the stream wrapper being tried, and turns
 * lifecycle calls into success and error reports. Reports are stored through the application's DAO
 * session and sent to analytics. Calls are expected in order: reportPlayableBegin resets state,
 * reportWrapperBegin sets the current stream, reportWrapperPrepared marks it as played, and an end
 * or error call reports on whatever is current. Stations are reported per wrapper and podcast
 * episodes per episode; other playable types produce only log lines.
 */
package com.garlano.ituner.media.service2.dependencies.quality

import android.content.Context
import android.util.Log

import com.tordato.countryradios.CountryRadiosApplication
import app.analytics.AnalyticsEvents
import history.Playable
import model.PodcastEpisode
import model.Station
import com.garlano.mytuner.dataprovider.db.objects.StreamWrapper

import java.util.Date

class StreamQualityReporterImpl(private val context: Context,
                                private val analyticsManager: AnalyticsEvents) : StreamQualityReporter {

    companion object {
        private const val IGNORE_TIME_PLAYED = 99L
    }

    /**
     * These three fields are shared state between calls and describe only the latest attempt.
     */
    private var playable : Playable? = null
    private var wrapper : StreamWrapper? = null
    private var statisticsOpenSource : String? = null

    override fun reportPlayableBegin(playable: Playable?, statisticsOpenSource: String?) {
        Log.d(TAG, "playable begin - playable=$playable")
        this.playable = playable
        // Cleared so a wrapper left over from the previous playable is never reported against the
        // new one.
        this.wrapper = null
        this.statisticsOpenSource = statisticsOpenSource
        (this.playable as? PodcastEpisode)?.setStartDateToNow()
    }

    override fun reportWrapperBegin(wrapper: StreamWrapper?) {
        Log.d(TAG, "wrapper begin - playable=$playable  wrapper=$wrapper")
        this.wrapper = wrapper
        // Each new wrapper gets its own start date, so each stream tried has its own timing.
        this.wrapper?.setStartDateToNow()
    }

    /**
     * Station play is recorded on the wrapper, podcast play on the episode. Other playable types are
     * ignored, and nothing happens without both playable and wrapper.
     */
    override fun reportWrapperPrepared() {
        Log.d(TAG, "wrapper prepared - playable=$playable  wrapper=$wrapper")
        val playable = playable ?: return
        val wrapper = wrapper ?: return

        if (playable is Station) {
            // didPlay is what later allows a station success report.
            wrapper.setDidPlay(true)
            wrapper.setPlayDateToNow()
        } else if (playable is PodcastEpisode) {
            playable.setPlayDateToNow()
        }
    }

    override fun reportWrapperHasMetadata() {
        Log.d(TAG, "wrapper has metadata - playable=$playable  wrapper=$wrapper")
        wrapper?.setHasMetadata(true)
    }

    /**
     * Station success counts only if the wrapper reached prepared (didPlay). A podcast also needs a
     * wrapper, or this returns early.
     */
    override fun reportPlayableEndWithSuccess() {
        Log.d(TAG, "playable end - playable=$playable  wrapper=$wrapper")
        val playable = playable ?: return
        val wrapper = wrapper ?: return
        val daoSession = CountryRadiosApplication.getInstance().daoSession

        if (playable is Station) {
            if (wrapper.didPlay()) {
                // An absent open source is sent as an empty string.
                wrapper.reportSuccess(daoSession, statisticsOpenSource ?: "")
                analyticsManager.trackRadioPlayStartSuccess()
            }
        } else if (playable is PodcastEpisode) {
            val endTime = Date()
            // Milliseconds since reportPlayableBegin set the episode's start date: starting at 10
            // 000 ms and ending at 100 000 ms gives 90 000.
            val playTime = endTime.time - playable.startDate.time
            playable.reportSuccess(daoSession, playTime)
        }
    }

    override fun reportPlayableParseError() {
        Log.d(TAG, "playable parse error - playable=$playable")
        // Needs no wrapper. Because reportError gets a null wrapper here, a station stores
        // nothing, and only a podcast episode records the error.
        playable?.let {
            reportError(it, null, "The radio could not play", true)

            val errorMessage = "ALL_STREAMS_FAILED"
            reportErrorToAnalytics(it, errorMessage)
        }
    }

    override fun reportWrapperError() {
        Log.d(TAG, "wrapper error - playable=$playable  wrapper=$wrapper")
        val playable = playable ?: return
        val wrapper = wrapper ?: return
        // For a station, this is stored only if the wrapper is marked as failed.
        reportError(playable, wrapper, "The stream could not play", true)
    }

    override fun reportPlayerError(tag: String, type: Int, code: Int) {
        Log.d(TAG, "player error - playable=$playable  wrapper=$wrapper")
        val playable = playable ?: return
        val wrapper = wrapper ?: return

        val errorMsg = "Player error (tag=$tag  type=$type  code=$code)"

        reportError(playable, wrapper, errorMsg, true)
        reportErrorToAnalytics(playable, errorMsg)
    }

    private fun reportError(playable : Playable,
                            wrapper : StreamWrapper?,
                            errorMsg : String,
                            allowReportToAdmin : Boolean) {
        val myApp = CountryRadiosApplication.getInstance()
        // With no network nothing is stored, and the error is not queued for later.
        if (myApp.isNetworkAvailable) {
            val daoSession = CountryRadiosApplication.getInstance().daoSession
            if (playable is Station) {
                // For a station, the error is stored only when there is a wrapper and its
                // didFail() is true.
                if (wrapper != null && wrapper.didFail() && allowReportToAdmin) {
                    wrapper.reportError(daoSession,
                            errorMsg,
                            playable.title.toString(),
                            statisticsOpenSource ?: "")
                }
            } else if (playable is PodcastEpisode) {
                playable.reportError(daoSession)
            }

        }
    }

    private fun reportErrorToAnalytics(playable : Playable, errorMessage : String) {
        // Only stations are tracked, and only while the network is available, so offline failures
        // never reach analytics.
        if (playable is Station && CountryRadiosApplication.getInstance().isNetworkAvailable) {
            analyticsManager.trackRadioPlayStartFailed(playable.id, true)
        }
    }

}
