/*
 * Holds the outcome of a ping run: latency and loss statistics, jitter, and a count. A single
 * result converts to and from JSON through a converter that is created on first use.
 */
package com.zalrobex.sdk.core.domain.controller.kpi.throughput.speedtest.acquisition.worker.ping

import com.zalrobex.weplansdk.JsonConverter
import com.zalrobex.weplansdk.SpeedTestStats
import com.google.gson.reflect.TypeToken

interface PingResult {
    val latency: SpeedTestStats.PingStats.Latency
    val jitter: Int
    val loss: SpeedTestStats.PingStats.Loss
    val count: Int
    fun toJsonString(): String = serializer.serialize(this)

    companion object {
        private val resultLazy: Lazy<JsonConverter<PingResult>> = lazy {
            PingResultInitializer().inject()
        }

        private val listTypeToken = object : TypeToken<List<PingResult>>() {}

        private val serializer: JsonConverter<PingResult> get() = resultLazy.value

        fun fromJson(jsonString: String?): PingResult? {
            // A null string gives null without creating the converter.
            return jsonString?.let { serializer.deserialize(it) }
        }
    }
}
