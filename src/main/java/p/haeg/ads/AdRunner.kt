/*
 * Finds the WebView that shows an ad and hands it to the request's holder. Only one lookup runs at
 * a time. It scans an Activity's view tree first, then falls back to WebViewBridge for at most two
 * seconds. On a miss, the lookup logs the time it took, launches any request parked meanwhile and
 * gives its own holder null.
 */
package p.haeg.ads

import android.app.Activity
import android.webkit.WebView
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

internal class AdRunner {

    /**
     * Non-null while a lookup is in flight; it is cleared before the holder gets a WebView, and
     * first thing in handleTimeout.
     */
    @Volatile
    var job: Job? = null

    @Volatile
    private var adData: WebViewRequest? = null

    // While a lookup is running, only the newest request is kept; it starts once the lookup gives up.
    fun startTracking(request: WebViewRequest) {
        job?.let {
            synchronized(it) { adData = request }
            return
        }

        adData = null
        job = request.scope.launch(request.context) {
            val startTime = System.currentTimeMillis()

            val result = when {
                // A cleared reference also takes this branch, so extract then receives null as its
                // target.
                request.targetRef.get() !is Activity -> awaitWebView(request)
                else ->
                    WebViewUtils.findWebViewIn(
                        (request.targetRef.get() as Activity).window.decorView.rootView
                    ) ?: awaitWebView(request)
            }

            // The callback gets null on a timeout too, before any restart or holder call.
            request.callback?.invoke(result)

            if (result == null) {
                handleTimeout(request, startTime)
            } else {
                job = null
                applyWebView(request, result)
            }
        }
    }

    private suspend fun awaitWebView(request: WebViewRequest): WebView? {
        return withTimeoutOrNull(FindWebViewRetryInterval) {
            WebViewBridge.extract(
                request.format,
                WebView::class.java,
                request.targetRef.get(),
                request.priority
            )
        }
    }

    private suspend fun applyWebView(request: WebViewRequest, result: WebView) {
        withContext(request.fallbackContext) {
            request.holder.onWebViewResult(result)
        }
    }

    private suspend fun handleTimeout(request: WebViewRequest, startTime: Long) {
        job = null
        request.targetRef.get()?.let {
            logMissingWebView(
                it,
                request.priority,
                request.adClass,
                request.placementId,
                System.currentTimeMillis() - startTime
            )
        }

        // This runs after job was cleared, so the parked request launches a new lookup instead of
        // being parked again.
        adData?.let { startTracking(it) }
        withContext(request.fallbackContext) {
            request.holder.onWebViewResult(null)
        }
    }

    private fun logMissingWebView(
        target: Any,
        priority: Int,
        adClass: Class<*>,
        placementId: String,
        elapsedMs: Long
    ) {
        EventReporter.report(
            EventType.WEBVIEW_MISSING,
            "WV",
            "Can not extract WebView with MD[$priority] from ${if (target is Activity) "Activity" else "Ad object"} for ${adClass.simpleName} in $placementId and it took ${elapsedMs}ms"
        )
    }

    fun release() {
        job?.cancel()
        job = null
        adData = null
    }

    companion object {
        /**
         * Upper bound in milliseconds for one extract call; the time logged on a miss also
         * includes any view-tree scan before it.
         */
        const val FindWebViewRetryInterval: Long = 2_000L
    }
}
