/*
 * Bridges a JavaScript call from a page into Kotlin: getRawTiming logs the timing string and
 * forwards timing and URL unchanged to the constructor callback.
 */
package com.zalrobex.sdk.core.repository.kpi.web

import android.webkit.JavascriptInterface
import androidx.annotation.Keep
import com.zalrobex.utils.logger.Logger

@Keep
internal class WebAnalysisJavascriptReceiver(private val callback: (String, String) -> Unit) {

    @JavascriptInterface
    fun getRawTiming(timing: String, url: String) {

        Logger.Log.info("TIMING: $timing")
        callback.invoke(timing, url)

    }
}
