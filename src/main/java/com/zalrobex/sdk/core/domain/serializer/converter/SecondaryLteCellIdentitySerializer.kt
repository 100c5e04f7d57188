/*
 * Converts an LTE cell identity to and from a JSON object with pci and earfcn integer fields.
 * Writing copies both values from the interface into a new object. Reading wraps the incoming
 * object and parses each key lazily, on first access.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.weplansdk.LteCellIdentity
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type

class SecondaryLteCellIdentitySerializer : ItemSerializer<LteCellIdentity> {

    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): LteCellIdentity? = json?.let { JsonLteCellIdentity(it as JsonObject) }

    override fun serialize(
        src: LteCellIdentity?,
        typeOfSrc: Type?,
        context: JsonSerializationContext?
    ): JsonElement? = src?.let {
        JsonObject().apply {
            addProperty("pci", it.pci)
            addProperty("earfcn", it.earfcn)
        }
    }

    /**
     * Both keys are required at read time: a missing one throws when its property is first
     * accessed.
     */
    class JsonLteCellIdentity(json: JsonObject): LteCellIdentity {
        override val pci: Int by lazy { json.get("pci").asInt }
        override val earfcn: Int by lazy { json.get("earfcn").asInt }

    }

}
