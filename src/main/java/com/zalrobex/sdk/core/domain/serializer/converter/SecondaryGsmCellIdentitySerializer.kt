/*
 * Converts a GSM cell identity to and from a JSON object with bsic and arfcn integer fields.
 * Writing copies both values straight from the interface. Reading returns a wrapper whose
 * properties parse their key only on first access.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.weplansdk.GsmCellIdentity
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type

class SecondaryGsmCellIdentitySerializer : ItemSerializer<GsmCellIdentity> {

    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): GsmCellIdentity? = json?.let { JsonGsmCellIdentity(it as JsonObject) }

    override fun serialize(
        src: GsmCellIdentity?,
        typeOfSrc: Type?,
        context: JsonSerializationContext?
    ): JsonElement? = src?.let {
        JsonObject().apply {
            addProperty("bsic", it.bsic)
            addProperty("arfcn", it.arfcn)
        }
    }

    /**
     * A missing key makes get return null, so asInt throws when that property is first read, not
     * at construction.
     */
    class JsonGsmCellIdentity(json: JsonObject): GsmCellIdentity {
        override val bsic: Int by lazy { json.get("bsic").asInt }
        override val arfcn: Int by lazy { json.get("arfcn").asInt }

    }

}
