/*
 * Converts an NR cell signal to and from JSON whose three optional fields are ssRsrp, ssRsrq and
 * ssSinr. Int.MAX_VALUE serves as the undefined value in both directions. Writing omits any field
 * holding it, and reading substitutes it for any field that is absent, so undefined values
 * round-trip.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.weplansdk.NrCellSignal
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type

class SecondaryNrCellSignalSerializer : ItemSerializer<NrCellSignal> {

    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): NrCellSignal? = json?.let { JsonNrCellSignal(it as JsonObject) }

    /**
     * For example, with ssRsrp -90 and ssRsrq and ssSinr both Int.MAX_VALUE, serialize produces
     * just {"ssRsrp":-90}.
     */
    private fun JsonObject.addPropertyIfValid(name: String, value: Int) {
        when(value) {
            Int.MAX_VALUE -> {} // Int undefined value
            else -> this.addProperty(name, value)
        }
    }

    override fun serialize(
        src: NrCellSignal?,
        typeOfSrc: Type?,
        context: JsonSerializationContext?
    ): JsonElement? = src?.let {
        JsonObject().apply {
            addPropertyIfValid("ssRsrp", it.ssRsrp)
            addPropertyIfValid("ssRsrq", it.ssRsrq)
            addPropertyIfValid("ssSinr", it.ssSinr)
        }
    }

    class JsonNrCellSignal(json: JsonObject): NrCellSignal {
        /**
         * The safe call turns a missing key into the sentinel, while a present but non-numeric
         * value still throws on first read.
         */
        override val ssRsrp: Int by lazy { json.get("ssRsrp")?.asInt ?: Int.MAX_VALUE }
        override val ssRsrq: Int by lazy { json.get("ssRsrq")?.asInt ?: Int.MAX_VALUE }
        override val ssSinr: Int by lazy { json.get("ssSinr")?.asInt ?: Int.MAX_VALUE }
    }

}
