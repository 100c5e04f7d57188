/*
 * Converts download stream statistics to and from a flat JSON object using Gson. serialize copies
 * each statistic into a property under the key constants below and turns the header list into a
 * JSON array through a private Gson instance that routes Header values to HeaderSerializer.
 * deserialize wraps the incoming object in JsonDownloadStreamStats, which reads every key once at
 * construction and falls back to zero for absent numbers. Headers round-trip as name/value
 * objects, and both directions share the key constants, so changing a key changes reading and
 * writing together.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.controller.kpi.throughput.speedtest.acquisition.worker.stream.download.DownloadStreamStats
import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.weplansdk.Header
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

class DownloadStreamStatSerializer : ItemSerializer<DownloadStreamStats> {

    /**
     * The key strings are the JSON format itself. Changing one makes earlier stored JSON read back
     * with that scalar field defaulted to zero.
     */
    companion object {
        private const val KEY_STREAM_ID = "streamId"
        private const val KEY_CHUNK_ID = "chunkId"
        private const val KEY_TIME_TO_FIRST_BYTES = "timeToFirstByte"
        private const val KEY_TIME_TO_LAST_BYTES = "timeToLastByte"
        private const val KEY_BYTES = "bytes"
        private const val KEY_HEADERS = "headers"
        private const val KEY_HEADERS_TIME = "headersTime"
        private const val KEY_SLOW_START_TIME = "slowStartTime"
        private const val KEY_PACKAGES_COUNT = "packagesCount"
        private const val KEY_TIME_BETWEEN_PKGS_SUM_MICROS = "timeBetweenPackagesSumMicros"
        private const val KEY_TIME_BETWEEN_PKGS_AVG_MICROS = "timeBetweenPackagesAverageMicros"
        private const val KEY_TIME_BETWEEN_PKGS_STDEV_MICROS = "timeBetweenPackagesStDevMicros"
        private const val KEY_TIME_BETWEEN_PKGS_MIN_MICROS = "timeBetweenPackagesMinMicros"
        private const val KEY_TIME_BETWEEN_PKGS_MAX_MICROS = "timeBetweenPackagesMaxMicros"

        /**
         * Captures the generic List<Header> type, which erasure would otherwise hide. Gson then
         * knows the element type and applies the Header adapter to each element in both
         * directions.
         */
        private val headerListType = object : TypeToken<List<Header>>() {}.type
        /**
         * Hierarchy registration means any Header implementation, including JsonHeader, is handled
         * by HeaderSerializer rather than by reflection.
         */
        private val gson: Gson = GsonBuilder()
            .registerTypeHierarchyAdapter(Header::class.java, HeaderSerializer())
            .create()
    }

    override fun deserialize(
        json: JsonElement?,
        type: Type?,
        context: JsonDeserializationContext?
    ): DownloadStreamStats? {

        // A null element yields null. Any element other than a JsonObject fails the cast, and
        // field values are parsed right away inside the wrapper's constructor.
        return json?.let{ JsonDownloadStreamStats(it as JsonObject) }
    }

    override fun serialize(
        stats: DownloadStreamStats?,
        type: Type?,
        context: JsonSerializationContext?
    ): JsonElement? {
        // A null source yields null rather than an empty object.
        return stats?.let { source ->
            JsonObject().apply {
                addProperty(KEY_STREAM_ID, source.streamId)
                addProperty(KEY_CHUNK_ID, source.chunkId)
                addProperty(KEY_TIME_TO_FIRST_BYTES, source.timeToFirstByte)
                addProperty(KEY_TIME_TO_LAST_BYTES, source.timeToLastByte)
                addProperty(KEY_BYTES, source.bytes)
                // Uses the private gson rather than the supplied context, so header encoding does
                // not depend on how the caller's Gson is configured.
                add(KEY_HEADERS, gson.toJsonTree(source.headers, headerListType))
                addProperty(KEY_HEADERS_TIME, source.headersTime)
                addProperty(KEY_SLOW_START_TIME, source.slowStartTime)
                addProperty(KEY_PACKAGES_COUNT, source.packagesCount)
                addProperty(KEY_TIME_BETWEEN_PKGS_SUM_MICROS, source.timeBetweenPackagesSumMicros)
                addProperty(KEY_TIME_BETWEEN_PKGS_AVG_MICROS, source.timeBetweenPackagesAverageMicros)
                addProperty(KEY_TIME_BETWEEN_PKGS_STDEV_MICROS, source.timeBetweenPackagesStDevMicros)
                addProperty(KEY_TIME_BETWEEN_PKGS_MIN_MICROS, source.timeBetweenPackagesMinMicros)
                addProperty(KEY_TIME_BETWEEN_PKGS_MAX_MICROS, source.timeBetweenPackagesMaxMicros)
            }
        }
    }

    /**
     * Fields are read eagerly when constructed. A missing key becomes 0, 0L or 0.0, so an absent
     * value cannot be told apart from a real zero: an object with no packagesCount key reads as 0
     * packages. A present value that is not numeric makes the accessor throw during construction.
     */
    class JsonDownloadStreamStats(jsonObject: JsonObject): DownloadStreamStats {
        override val streamId: Int = with(jsonObject.get(KEY_STREAM_ID)) { this?.asInt ?: 0 }
        override val chunkId: Int = with(jsonObject.get(KEY_CHUNK_ID)) { this?.asInt ?: 0 }
        override val timeToFirstByte: Long = with(jsonObject.get(KEY_TIME_TO_FIRST_BYTES)) { this?.asLong ?: 0L }
        override val timeToLastByte: Long = with(jsonObject.get(KEY_TIME_TO_LAST_BYTES)) { this?.asLong ?: 0L }
        override val bytes: Long = with(jsonObject.get(KEY_BYTES)) { this?.asLong ?: 0L }
        /**
         * Unlike the scalar fields, headers has no fallback. The array is mapped element by
         * element through HeaderSerializer using headerListType.
         */
        override val headers: List<Header> = gson.fromJson(jsonObject.getAsJsonArray(KEY_HEADERS), headerListType)
        override val headersTime: Long = with(jsonObject.get(KEY_HEADERS_TIME)) { this?.asLong ?: 0L }
        override val slowStartTime: Long = with(jsonObject.get(KEY_SLOW_START_TIME)) { this?.asLong ?: 0L }
        override val packagesCount: Int = with(jsonObject.get(KEY_PACKAGES_COUNT)) { this?.asInt ?: 0 }
        override val timeBetweenPackagesSumMicros: Long = with(jsonObject.get(KEY_TIME_BETWEEN_PKGS_SUM_MICROS)) { this?.asLong ?: 0L }
        /**
         * Average and standard deviation are the only Double fields, while sum, min and max stay
         * Long microseconds.
         */
        override val timeBetweenPackagesAverageMicros: Double = with(jsonObject.get(KEY_TIME_BETWEEN_PKGS_AVG_MICROS)) { this?.asDouble ?: 0.0 }
        override val timeBetweenPackagesStDevMicros: Double = with(jsonObject.get(KEY_TIME_BETWEEN_PKGS_STDEV_MICROS)) { this?.asDouble ?: 0.0 }
        override val timeBetweenPackagesMinMicros: Long = with(jsonObject.get(KEY_TIME_BETWEEN_PKGS_MIN_MICROS)) { this?.asLong ?: 0L }
        override val timeBetweenPackagesMaxMicros: Long = with(jsonObject.get(KEY_TIME_BETWEEN_PKGS_MAX_MICROS)) { this?.asLong ?: 0L }
    }

    class HeaderSerializer: ItemSerializer<Header> {

        companion object {
            private const val KEY_NAME = "name"
            private const val KEY_VALUE = "value"
        }

        override fun deserialize(
            json: JsonElement?,
            type: Type?,
            context: JsonDeserializationContext?
        ): Header? {
            // Null gives null. The element must be a JsonObject, and its fields are read in
            // JsonHeader's constructor.
            return json?.let{ JsonHeader(it as JsonObject) }
        }

        override fun serialize(
            header: Header?,
            type: Type?,
            context: JsonSerializationContext?
        ): JsonElement? {
            return header?.let { source ->
                JsonObject().apply {
                    addProperty(KEY_NAME, source.name)
                    addProperty(KEY_VALUE, source.value)
                }
            }
        }

        /**
         * A missing name or value becomes an empty string, so it reads back the same as a header
         * written with an empty string.
         */
        class JsonHeader(jsonObject: JsonObject): Header {
            override val name: String = with(jsonObject.get(KEY_NAME)) { this?.asString.orEmpty() }
            override val value: String = with(jsonObject.get(KEY_VALUE)) { this?.asString.orEmpty() }
        }
    }
}
