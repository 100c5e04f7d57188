package com.zalrobex.sdk.core.repository.kpi.web

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.zalrobex.weplansdk.AnalysisResult
import com.zalrobex.weplansdk.WebAnalysisSettings
import org.json.JSONException
import org.json.JSONObject
import java.net.URL
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Analyses a page by loading it in a WebView: once the page has finished, a script hands the page's navigation
 * timing to [WebAnalysisJavascriptReceiver], and the times are read from it. The callback gets null when the page
 * fails to load, its timing cannot be read, or no timing arrives within the settings' timeout.
 */
internal class WebViewWebAnalysisDataSource(private val context: Context) {

    private val mainHandler = Handler(Looper.getMainLooper())

    fun doAnalysis(url: String, settings: WebAnalysisSettings, callback: (AnalysisResult?) -> Unit) {
        // Throws MalformedURLException when url is no web address.
        val pageUrl = URL(url).toString()
        // A WebView lives on the main thread.
        mainHandler.post { load(pageUrl, settings, callback) }
    }

    @SuppressLint("SetJavaScriptEnabled", "JavascriptInterface")
    private fun load(url: String, settings: WebAnalysisSettings, callback: (AnalysisResult?) -> Unit) {
        val webView = WebView(context)
        val finished = AtomicBoolean(false)
        lateinit var timeout: Runnable
        val finish = { result: AnalysisResult? ->
            if (finished.compareAndSet(false, true)) {
                mainHandler.removeCallbacks(timeout)
                mainHandler.post { webView.destroy() }
                callback(result)
            }
        }
        timeout = Runnable { finish(null) }

        webView.settings.javaScriptEnabled = true
        webView.addJavascriptInterface(
            WebAnalysisJavascriptReceiver { timing, pageUrl -> finish(readTiming(timing, pageUrl)) },
            BRIDGE_NAME
        )
        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, finishedUrl: String) {
                view.evaluateJavascript(TIMING_SCRIPT, null)
            }

            override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
                if (request.isForMainFrame) {
                    finish(null)
                }
            }
        }
        mainHandler.postDelayed(timeout, settings.timeoutMillis)
        webView.loadUrl(url)
    }

    private fun readTiming(timing: String, url: String): AnalysisResult? = try {
        val json = JSONObject(timing)
        val navigationStart = json.getLong("navigationStart")
        PageTiming(
            url = url,
            timeToFirstByteMillis = json.getLong("responseStart") - navigationStart,
            domContentLoadedMillis = json.getLong("domContentLoadedEventEnd") - navigationStart,
            loadMillis = json.getLong("loadEventEnd") - navigationStart
        )
    } catch (e: JSONException) {
        null
    }

    private class PageTiming(
        override val url: String,
        override val timeToFirstByteMillis: Long,
        override val domContentLoadedMillis: Long,
        override val loadMillis: Long
    ) : AnalysisResult

    companion object {
        const val BRIDGE_NAME = "WebAnalysisBridge"

        private const val TIMING_SCRIPT =
            "$BRIDGE_NAME.getRawTiming(JSON.stringify(window.performance.timing), window.location.href);"
    }
}
