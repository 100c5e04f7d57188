/*
 * Converts a WCDMA cell identity to and from a JSON object with psc and uarfcn integer fields.
 * Writing copies both values from the interface into a new object. Reading returns a wrapper whose
 * properties parse their key on first access.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.weplansdk.WcdmaCellIdentity
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type

class SecondaryWcdmaCellIdentitySerializer : ItemSerializer<WcdmaCellIdentity> {

    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): WcdmaCellIdentity? = json?.let { JsonWcdmaCellIdentity(it as JsonObject) }

    override fun serialize(
        src: WcdmaCellIdentity?,
        typeOfSrc: Type?,
        context: JsonSerializationContext?
    ): JsonElement? = src?.let {
        JsonObject().apply {
            addProperty("psc", it.psc)
            addProperty("uarfcn", it.uarfcn)
        }
    }

    /**
     * No fallback is applied: an absent psc or uarfcn throws only when that property is first
     * read.
     */
    class JsonWcdmaCellIdentity(json: JsonObject): WcdmaCellIdentity {
        override val psc: Int by lazy { json.get("psc").asInt }
        override val uarfcn: Int by lazy { json.get("uarfcn").asInt }

    }

}
