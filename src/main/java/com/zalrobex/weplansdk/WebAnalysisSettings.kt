package com.zalrobex.weplansdk

import org.json.JSONException
import org.json.JSONObject

/** How a web analysis runs: how long it waits for the page's results before giving up. */
data class WebAnalysisSettings(val timeoutMillis: Long) {

    fun toJsonString(): String = JSONObject().put(TIMEOUT_MILLIS, timeoutMillis).toString()

    companion object {
        private const val TIMEOUT_MILLIS = "timeoutMillis"

        @JvmField
        val Default = WebAnalysisSettings(timeoutMillis = 30_000L)

        /** Null when [json] is not settings written by [toJsonString]. */
        @JvmStatic
        fun fromJson(json: String): WebAnalysisSettings? = try {
            WebAnalysisSettings(JSONObject(json).getLong(TIMEOUT_MILLIS))
        } catch (e: JSONException) {
            null
        }
    }
}
