/*
 * Converts an NR cell identity to and from a JSON object with nrArfcn and pci integer fields.
 * Writing copies both values unchanged from the interface. Reading wraps the object and parses
 * each field lazily when first requested.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.weplansdk.NrCellIdentity
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type

class SecondaryNrCellIdentitySerializer : ItemSerializer<NrCellIdentity> {

    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): NrCellIdentity? = json?.let { JsonNrCellIdentity(it as JsonObject) }

    override fun serialize(
        src: NrCellIdentity?,
        typeOfSrc: Type?,
        context: JsonSerializationContext?
    ): JsonElement? = src?.let {
        JsonObject().apply {
            addProperty("nrArfcn", it.nrArfcn)
            addProperty("pci", it.pci)
        }
    }

    /**
     * Unlike the NR signal reader, a missing key here has no fallback and throws on first access.
     */
    class JsonNrCellIdentity(json: JsonObject): NrCellIdentity {
        override val nrArfcn: Int by lazy { json.get("nrArfcn").asInt }
        override val pci: Int by lazy { json.get("pci").asInt }

    }

}
