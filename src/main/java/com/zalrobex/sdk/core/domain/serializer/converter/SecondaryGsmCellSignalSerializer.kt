/*
 * Converts a GSM cell signal to and from a JSON object holding a single rssi integer. Writing
 * copies the value directly from the interface. Reading returns a wrapper that parses rssi lazily,
 * on its first access.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.weplansdk.GsmCellSignal
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type

class SecondaryGsmCellSignalSerializer : ItemSerializer<GsmCellSignal> {

    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): GsmCellSignal? = json?.let { JsonGsmCellSignal(it as JsonObject) }

    override fun serialize(
        src: GsmCellSignal?,
        typeOfSrc: Type?,
        context: JsonSerializationContext?
    ): JsonElement? = src?.let {
        JsonObject().apply {
            addProperty("rssi", it.rssi)
        }
    }

    /**
     * Construction only keeps the object; an absent or non-numeric rssi surfaces as an exception
     * on first access.
     */
    class JsonGsmCellSignal(json: JsonObject): GsmCellSignal {
        override val rssi: Int by lazy { json.get("rssi").asInt }

    }

}
