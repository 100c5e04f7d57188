/*
 * Describes a speed test server by a display name, a base server address and the paths used for
 * ping, download and upload. It provides a built-in default and converts a single point to and
 * from JSON.
 */
package com.zalrobex.sdk.core.domain.controller.kpi.throughput.speedtest.acquisition.server

import com.zalrobex.weplansdk.JsonConverter
import com.google.gson.reflect.TypeToken

interface TestPoint {
    val name: String
    val server: String
    val pingURL: String
    val downloadUrl: String
    val uploadUrl: String

    /**
     * Uses the companion's converter, so the first call on any TestPoint creates it through
     * TestPointInitializer.
     */
    fun toJsonString(): String = serializer.serialize(this)

    object DefaultTestPoint : TestPoint {
        override val name: String = "[Default] Nuremberg, Germany (2) (Hetzner)"
        override val server: String = "https://de4.backend.librespeed.org/"
        override val pingURL: String = "empty.php"
        override val downloadUrl: String = "garbage.php"
        override val uploadUrl: String = "empty.php"
    }

    companion object {
        private val testPointLazy: Lazy<JsonConverter<TestPoint>> = lazy {
            TestPointInitializer().inject()
        }

        private val listTypeToken = object : TypeToken<List<TestPoint>>() {}

        private val serializer: JsonConverter<TestPoint> get() = testPointLazy.value

        fun fromJson(jsonString: String?): TestPoint? {
            // Returns null for a null string; otherwise returns whatever the converter produces.
            return jsonString?.let { serializer.deserialize(it) }
        }
    }
}
