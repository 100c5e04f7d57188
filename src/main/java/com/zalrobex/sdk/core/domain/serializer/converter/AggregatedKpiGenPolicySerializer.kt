/*
 * Converts an aggregated KPI generation policy to and from a small JsonObject holding an enabled
 * flag, a georeference filter flag and an optional granularity. Deserialization wraps the object
 * in JsonAggregatedKpiGenPolicy, which reads each key lazily on first access.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.weplansdk.AggregatedKpiGenPolicy
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type

internal class AggregatedKpiGenPolicySerializer: ItemSerializer<AggregatedKpiGenPolicy> {
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?): AggregatedKpiGenPolicy? {
        // A non-object element makes the cast throw; a null element gives null.
        return json?.let { JsonAggregatedKpiGenPolicy(json as JsonObject) }
    }

    override fun serialize(
        src: AggregatedKpiGenPolicy?,
        typeOfSrc: Type?,
        context: JsonSerializationContext?): JsonElement? {

        return src?.let {
            JsonObject().apply {
                addProperty("enabled", it.enabled)
                addProperty("georeferenceFilter", it.georeferenceFilter)
                val granularity = it.granularityInMinutes
                // Granularity is written only when positive. A value of 0 or less is omitted, so
                // it reads back as 0: for example, -5 serializes without the key and deserializes
                // to 0.
                if (granularity > 0) {
                    addProperty("granularity", granularity)
                }

            }
        }
    }

    class JsonAggregatedKpiGenPolicy(json: JsonObject): AggregatedKpiGenPolicy {
        /**
         * There is no default for enabled, so a missing key throws on the first read of enabled,
         * not when the wrapper is built.
         */
        private val enabledValue by lazy { json.get("enabled").asBoolean }
        /**
         * An absent granularity reads as 0, matching what serialize omits.
         */
        private val granularity by lazy { json.get("granularity")?.asInt ?: 0 }
        private val georeferenceFilterValue by lazy { json.get("georeferenceFilter")?.asBoolean ?: false }

        override val enabled: Boolean
            get() = enabledValue

        override val georeferenceFilter: Boolean
            get() = georeferenceFilterValue

        override val granularityInMinutes: Int
            get() = granularity
    }
}
