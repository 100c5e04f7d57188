/*
 * Writes GlobalThroughputSettings as a flat JSON object and reads it back into
 * JsonGlobalThroughputSettings, which maps the JSON keys onto the interface's properties. The
 * property names differ from the keys: maxInvalidEventsPerSession is stored as maxEvents, and
 * maxSnapshotsPerSession as maxSnapshots. Serialize and the reading class must therefore keep the
 * same key names.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.weplansdk.GlobalThroughputSettings
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type

class GlobalThroughputSettingsSerializer : ItemSerializer<GlobalThroughputSettings> {

    override fun serialize(
        src: GlobalThroughputSettings,
        typeOfSrc: Type?,
        context: JsonSerializationContext?
    ): JsonElement {
        return JsonObject().apply {
            addProperty("thresholdDownload", src.thresholdDownloadBytes)
            addProperty("thresholdUpload", src.thresholdUploadBytes)
            addProperty("maxEvents", src.maxInvalidEventsPerSession)
            addProperty("maxSnapshots", src.maxSnapshotsPerSession)
            addProperty("minTotalDownloadBytes", src.minTotaDownloadBytes)
            addProperty("minTotalUploadBytes", src.minTotaUploadBytes)
        }
    }

    override fun deserialize(
        json: JsonElement,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): GlobalThroughputSettings {
        // The element must be a JSON object; anything else fails the cast.
        return JsonGlobalThroughputSettings(json as JsonObject)
    }

    class JsonGlobalThroughputSettings(obj: JsonObject): GlobalThroughputSettings {

        /**
         * Thresholds are read lazily on first access. A missing thresholdDownload makes the
         * download threshold 0, because its fallback reads this same absent key and falls back to
         * 0L.
         */
        private val minDownloadLazy = lazy { obj.get("thresholdDownload")?.asLong ?: 0L }
        private val downloadThresholdLazy = lazy { obj.get("thresholdDownload")?.asLong ?: minDownloadBytes }
        private val uploadThresholdLazy = lazy { obj.get("thresholdUpload")?.asLong ?: minDownloadBytes }
        /**
         * Read eagerly with no fallback, so an object lacking maxEvents fails while the wrapper is
         * being constructed, not when the property is read.
         */
        private val maxInvalidEvents = obj["maxEvents"].asInt
        /**
         * If the key is absent, the value is Integer.MAX_VALUE, the largest Int (2147483647).
         */
        private val maxSnapshots = if (obj.has("maxSnapshots")) {
            obj["maxSnapshots"].asInt
        } else {
            Integer.MAX_VALUE
        }

        // Minimum total bytes, 0 when absent
        private val minTotalDownload = if (obj.has("minTotalDownloadBytes")) {
            obj["minTotalDownloadBytes"].asLong
        } else {
            0L
        }
        private val minTotalUpload = if (obj.has("minTotalUploadBytes")) {
            obj["minTotalUploadBytes"].asLong
        } else {
            0L
        }

        /**
         * Delegating to the Lazy objects above means each threshold key is parsed at most once, on
         * the first get.
         */
        private val minDownloadBytes by minDownloadLazy
        private val downloadThreshold by downloadThresholdLazy
        private val uploadThreshold by uploadThresholdLazy

        override val maxInvalidEventsPerSession: Int get() = maxInvalidEvents
        override val maxSnapshotsPerSession: Int get() = maxSnapshots
        override val minTotaDownloadBytes: Long get() = minTotalDownload
        override val minTotaUploadBytes: Long get() = minTotalUpload
        override val thresholdDownloadBytes: Long get() = downloadThreshold
        override val thresholdUploadBytes: Long get() = uploadThreshold
    }

    companion object
}
