/*
 * Converts a secondary cell to and from JSON made of type, identity and signalStrength. The
 * identity and signal bodies are delegated to a shared default Gson, using the concrete classes
 * that CellType supplies for each type. Reading decodes type first and rejects unsupported types,
 * then requires identity but treats the signal as optional. Writing always emits type, but adds
 * the other two only for supported types.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.controller.data.cell.model.secondary.SecondaryCell
import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.weplansdk.CellType
import com.zalrobex.weplansdk.SecondaryIdentity
import com.zalrobex.weplansdk.SecondarySignal
import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type

class SecondaryCellSerializer : ItemSerializer<SecondaryCell<SecondaryIdentity, SecondarySignal>> {

    companion object {

        // Supported Cell types
        private val cellTypeClasses = listOf(
            CellType.NR.secondaryClasses.identityClass,
            CellType.NR.secondaryClasses.signalClass,

            CellType.LTE.secondaryClasses.identityClass,
            CellType.LTE.secondaryClasses.signalClass,

            CellType.WCDMA.secondaryClasses.identityClass,
            CellType.WCDMA.secondaryClasses.signalClass,

            CellType.GSM.secondaryClasses.identityClass,
            CellType.GSM.secondaryClasses.signalClass,
        )
        /**
         * Created lazily and shared by all instances; it is a plain Gson with no custom adapters,
         * so bodies map field by field onto the concrete classes.
         */
        private val gson: Gson by lazy { Gson() }
    }

    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): SecondaryCell<SecondaryIdentity, SecondarySignal>? {

        val jsonObject = json as JsonObject? ?: return null
        // The type field is required here: if it is absent, get returns null and asInt throws
        // before any null check is reached.
        val cellType = CellType.fromValue(jsonObject.get("type").asInt)

        if(!isSupportedType(cellType)) {
            return null
        }

        val identityJson = jsonObject.get("identity")?.asJsonObject ?: return null

        val identity = gson.fromJson(identityJson, cellType.secondaryClasses.identityClass)

        val signal = jsonObject.get("signalStrength")?.asJsonObject?.let {
            gson.fromJson(it, cellType.secondaryClasses.signalClass)
        }

        // The casts rely on the CellType classes implementing the secondary interfaces, and a
        // missing signalStrength passes through as a null signal.
        return SecondaryCell.create(identity as SecondaryIdentity, signal as SecondarySignal?)
    }

    private fun isSupportedType(cellType: CellType): Boolean {
        // Only the identity class is compared, so a type passes whenever its identity class equals
        // that of NR, LTE, WCDMA or GSM.
        return cellTypeClasses.contains(cellType.secondaryClasses.identityClass)
    }

    override fun serialize(
        src: SecondaryCell<SecondaryIdentity, SecondarySignal>?,
        typeOfSrc: Type?,
        context: JsonSerializationContext?
    ): JsonElement? {
        val secondaryCell = src ?: return null

        return JsonObject().apply {
            addProperty("type", secondaryCell.cellType.value)

            // An unsupported cell still yields an object holding only type, which deserialize
            // turns back into null.
            if(isSupportedType(secondaryCell.cellType).not()) {
                // Not supported type
                return@apply
            }

            add("identity", gson.toJsonTree(secondaryCell.identity, secondaryCell.identity.identityType))

            secondaryCell.signal?.let {
                add("signalStrength", gson.toJsonTree(it, it.signalType))
            }
        }
    }
}
