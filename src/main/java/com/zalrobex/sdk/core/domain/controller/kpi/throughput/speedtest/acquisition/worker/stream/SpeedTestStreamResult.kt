/*
 * Pairs the download and upload stream results of a speed test and converts one such pair to and
 * from JSON. The converter is built by SpeedTestStreamResultInitializer on the first call of
 * toJsonString or fromJson and is shared afterwards.
 */
package com.zalrobex.sdk.core.domain.controller.kpi.throughput.speedtest.acquisition.worker.stream

import com.zalrobex.weplansdk.DownloadStreamResult
import com.zalrobex.weplansdk.JsonConverter
import com.zalrobex.weplansdk.UploadStreamResult
import com.google.gson.reflect.TypeToken

interface SpeedTestStreamResult {
    val download: DownloadStreamResult
    val upload: UploadStreamResult

    fun toJsonString(): String = serializer.serialize(this)

    companion object {
        private val resultLazy: Lazy<JsonConverter<SpeedTestStreamResult>> = lazy {
            SpeedTestStreamResultInitializer().inject()
        }

        private val listTypeToken = object : TypeToken<List<SpeedTestStreamResult>>() {}

        private val serializer: JsonConverter<SpeedTestStreamResult> get() = resultLazy.value

        fun fromJson(jsonString: String?): SpeedTestStreamResult? {
            // A null string gives null.
            return jsonString?.let { serializer.deserialize(it) }
        }
    }
}
