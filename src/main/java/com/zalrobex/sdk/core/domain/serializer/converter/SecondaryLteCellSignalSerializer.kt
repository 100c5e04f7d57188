/*
 * Converts an LTE cell signal to and from a JSON object with rssi, rsrp and rsrq integers. Writing
 * always emits all three values as they are, with no sentinel filtering. Reading wraps the object
 * and parses each key the first time its property is read.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.weplansdk.LteCellSignal
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type

class SecondaryLteCellSignalSerializer : ItemSerializer<LteCellSignal> {

    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): LteCellSignal? = json?.let { JsonLteCellSignal(it as JsonObject) }

    override fun serialize(
        src: LteCellSignal?,
        typeOfSrc: Type?,
        context: JsonSerializationContext?
    ): JsonElement? = src?.let {
        JsonObject().apply {
            addProperty("rssi", it.rssi)
            addProperty("rsrp", it.rsrp)
            addProperty("rsrq", it.rsrq)
        }
    }

    /**
     * Each property parses its key independently, so a missing rsrq breaks only reads of rsrq, not
     * reads of rssi or rsrp.
     */
    class JsonLteCellSignal(json: JsonObject): LteCellSignal {
        override val rssi: Int by lazy { json.get("rssi").asInt }
        override val rsrp: Int by lazy { json.get("rsrp").asInt }
        override val rsrq: Int by lazy { json.get("rsrq").asInt }

    }

}
