/*
 * Converts a WCDMA cell signal to and from a JSON object holding one dbm integer. Writing copies
 * the value as it is, without sentinel checks. Reading wraps the object and parses dbm lazily.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.weplansdk.WcdmaCellSignal
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type

class SecondaryWcdmaCellSignalSerializer : ItemSerializer<WcdmaCellSignal> {

    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): WcdmaCellSignal? = json?.let { JsonWcdmaCellSignal(it as JsonObject) }

    override fun serialize(
        src: WcdmaCellSignal?,
        typeOfSrc: Type?,
        context: JsonSerializationContext?
    ): JsonElement? = src?.let {
        JsonObject().apply {
            addProperty("dbm", it.dbm)
        }
    }

    /**
     * The wrapper keeps the JsonObject alive and reads dbm once, caching it after the first
     * successful parse.
     */
    class JsonWcdmaCellSignal(json: JsonObject): WcdmaCellSignal {

        override val dbm: Int by lazy { json.get("dbm").asInt }

    }

}
