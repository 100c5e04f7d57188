package com.zalrobex.sdk.core.repository.kpi.web

import android.app.job.JobParameters
import android.app.job.JobScheduler
import android.content.Context
import android.os.Looper
import android.webkit.WebView
import com.zalrobex.weplansdk.WebAnalysisSettings
import localserver.WebPageServer
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowWebView
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.CopyOnWriteArrayList

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [WebAnalysisJobServiceTest.LoadedWebViews::class])
class WebAnalysisJobServiceTest {

    /** Robolectric's WebView, keeping each WebView that loads a page so the test can play its engine. */
    @Implements(WebView::class)
    class LoadedWebViews : ShadowWebView() {
        @RealObject
        lateinit var real: WebView

        @Implementation
        override fun loadUrl(url: String) {
            super.loadUrl(url)
            loaded.add(real)
        }

        companion object {
            val loaded = CopyOnWriteArrayList<WebView>()
        }
    }

    private val app: Context = RuntimeEnvironment.getApplication()
    private val server = WebPageServer(mapOf("/news.html" to "<html><head><title>News</title></head><body>Today</body></html>"))

    @After
    fun stopServer() {
        server.close()
        LoadedWebViews.loaded.clear()
    }

    /** Schedules the analysis of [url] and starts the scheduled job as the system would. */
    private fun startScheduledJob(url: String): Pair<WebAnalysisJobService, Boolean> {
        WebAnalysisJobService.schedule(app, url, WebAnalysisSettings(timeoutMillis = 10_000L))
        val job = app.getSystemService(JobScheduler::class.java).getPendingJob(3011)!!
        val params = JobParameters(null, null, job.id, job.extras, null, null, 0, false, false, false, null, null, null)
        val service = Robolectric.buildService(WebAnalysisJobService::class.java).create().get()
        return service to service.onStartJob(params)
    }

    private fun waitUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        assertTrue(condition())
    }

    @Test
    fun jobLoadsThePageAndSavesItsTimingThenFinishes() {
        val url = server.url("/news.html")
        val (service, running) = startScheduledJob(url)
        assertTrue(running)
        waitUntil { LoadedWebViews.loaded.isNotEmpty() }
        val webView = LoadedWebViews.loaded.single()
        val shadow = shadowOf(webView)
        assertEquals(url, shadow.lastLoadedUrl)

        // The engine's part: fetch the page from the local server, timing it as the browser's navigation timing.
        val navigationStart = System.currentTimeMillis()
        val connection = URL(shadow.lastLoadedUrl).openConnection() as HttpURLConnection
        assertEquals(200, connection.responseCode)
        val responseStart = System.currentTimeMillis()
        val page = connection.inputStream.bufferedReader().readText()
        val loadEnd = System.currentTimeMillis()
        assertTrue(page.contains("Today"))
        shadow.webViewClient.onPageFinished(webView, url)
        assertTrue(shadow.lastEvaluatedJavascript.contains("getRawTiming"))
        val timing = JSONObject()
            .put("navigationStart", navigationStart)
            .put("responseStart", responseStart)
            .put("domContentLoadedEventEnd", loadEnd)
            .put("loadEventEnd", loadEnd)
        (shadow.getJavascriptInterface(WebViewWebAnalysisDataSource.BRIDGE_NAME) as WebAnalysisJavascriptReceiver)
            .getRawTiming(timing.toString(), url)

        waitUntil { shadowOf(service).isJobFinished }
        assertFalse(shadowOf(service).isRescheduleNeeded)
        val saved = JSONObject(app.getSharedPreferences("web_analysis_results", Context.MODE_PRIVATE).getString(url, null)!!)
        assertEquals(responseStart - navigationStart, saved.getLong("timeToFirstByteMillis"))
        assertEquals(loadEnd - navigationStart, saved.getLong("loadMillis"))
    }

    @Test
    fun failingDataSourceStillFinishesTheJob() {
        val (service, running) = startScheduledJob("no web address")
        assertTrue(running)
        waitUntil { shadowOf(service).isJobFinished }
        assertTrue(LoadedWebViews.loaded.isEmpty())
    }
}
