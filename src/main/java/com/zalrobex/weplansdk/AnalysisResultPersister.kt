package com.zalrobex.weplansdk

import android.content.Context
import org.json.JSONObject

/** Keeps the latest web-analysis result of each page, as JSON in the SDK's preferences. */
object AnalysisResultPersister {

    private const val PREFERENCES = "web_analysis_results"

    @JvmStatic
    fun persist(context: Context, result: AnalysisResult) {
        val json = JSONObject()
            .put("url", result.url)
            .put("timeToFirstByteMillis", result.timeToFirstByteMillis)
            .put("domContentLoadedMillis", result.domContentLoadedMillis)
            .put("loadMillis", result.loadMillis)
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
            .edit()
            .putString(result.url, json.toString())
            .apply()
    }
}
