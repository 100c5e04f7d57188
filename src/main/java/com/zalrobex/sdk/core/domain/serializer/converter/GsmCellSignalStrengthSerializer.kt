/*
 * Converts GSM signal strength to and from JSON. serialize starts from the common fields produced
 * by CellSignalStrengthSerializer and adds the three GSM-specific values through putIfValid.
 * deserialize wraps the object in JsonGsmCellSignalStrength, whose fields are parsed lazily on
 * first access and fall back to defaults when a key is missing.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.weplansdk.CellSignalSource
import com.zalrobex.weplansdk.GsmCellSignalStrength
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type

internal class GsmCellSignalStrengthSerializer: ItemSerializer<GsmCellSignalStrength> {
    @Throws(JsonParseException::class)
    override fun deserialize(
        json: JsonElement?,
        type: Type?,
        context: JsonDeserializationContext?
    ): GsmCellSignalStrength? {
        return JsonGsmCellSignalStrength(json as JsonObject)
    }

    // Int.MAX_VALUE marks an unavailable value, which is not written
    private fun JsonObject.putIfValid(name: String, value: Int) {
        if (value == Int.MAX_VALUE) return
        this.addProperty(name, value)
    }

    override fun serialize(
        gsm: GsmCellSignalStrength?,
        type: Type?,
        context: JsonSerializationContext?
    ): JsonElement? {

        val json = CellSignalStrengthSerializer().serializeSignalStrength(gsm, type, context) as JsonObject

        // Only Int.MAX_VALUE is skipped. A bitErrorRate of 99 is still written, while a
        // timingAdvance of Int.MAX_VALUE is omitted and later reads back as Int.MAX_VALUE through
        // the reader's default.
        json.putIfValid("signalStrength", gsm!!.signalStrength)
        json.putIfValid("bitErrorRate", gsm.bitErrorRate)
        json.putIfValid("timingAdvance", gsm.timingAdvance)

        return json
    }

    /**
     * Defaults differ by field: 99 for signalStrength, bitErrorRate and asu, Int.MAX_VALUE for
     * timingAdvance and dbm, and 0 for level.
     */
    class JsonGsmCellSignalStrength(jsonObject: JsonObject): GsmCellSignalStrength {

        private val level: Int by lazy {
            jsonObject.get(CellSignalStrengthSerializer.CellSignalStrengthKeys.levelKey)?.asInt ?: 0
        }
        override val bitErrorRate: Int by lazy {
            jsonObject.get("bitErrorRate")?.asInt ?: 99
        }

        override val timingAdvance: Int by lazy {
            jsonObject.get("timingAdvance")?.asInt ?: Int.MAX_VALUE
        }
        override val signalStrength: Int by lazy {
            jsonObject.get("signalStrength")?.asInt ?: 99
        }

        override val dbm: Int by lazy {
            jsonObject.get(CellSignalStrengthSerializer.CellSignalStrengthKeys.dbmKey)?.asInt ?: Int.MAX_VALUE
        }

        override val asu: Int by lazy {
            jsonObject.get(CellSignalStrengthSerializer.CellSignalStrengthKeys.asuLevelKey)?.asInt ?: 99
        }

        /**
         * Unlike the other fields, source is read eagerly at construction. A missing key maps to
         * CellSignalSource.Unknown; otherwise the integer goes through CellSignalSource.from.
         */
        override val source: CellSignalSource = with(jsonObject.get("source")?.asInt) {
            this?.let {
                CellSignalSource.from(it)
            } ?: CellSignalSource.Unknown
        }
    }

}
