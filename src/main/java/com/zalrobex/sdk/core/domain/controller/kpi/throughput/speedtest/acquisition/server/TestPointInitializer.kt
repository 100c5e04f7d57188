package com.zalrobex.sdk.core.domain.controller.kpi.throughput.speedtest.acquisition.server

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.weplansdk.JsonConverter
import java.lang.reflect.Type

/**
 * Builds the converter TestPoint uses for its JSON: the five fields under their own names.
 */
class TestPointInitializer {
    fun inject(): JsonConverter<TestPoint> = JsonConverter(TestPoint::class.java, TestPointSerializer())

    private class TestPointSerializer : ItemSerializer<TestPoint> {
        override fun serialize(src: TestPoint?, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement? =
            src?.let {
                JsonObject().apply {
                    addProperty("name", it.name)
                    addProperty("server", it.server)
                    addProperty("pingURL", it.pingURL)
                    addProperty("downloadUrl", it.downloadUrl)
                    addProperty("uploadUrl", it.uploadUrl)
                }
            }

        override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): TestPoint? =
            (json as? JsonObject)?.let { JsonTestPoint(it) }
    }

    private class JsonTestPoint(json: JsonObject) : TestPoint {
        override val name: String = json.get("name")?.asString ?: ""
        override val server: String = json.get("server")?.asString ?: ""
        override val pingURL: String = json.get("pingURL")?.asString ?: ""
        override val downloadUrl: String = json.get("downloadUrl")?.asString ?: ""
        override val uploadUrl: String = json.get("uploadUrl")?.asString ?: ""
    }
}
