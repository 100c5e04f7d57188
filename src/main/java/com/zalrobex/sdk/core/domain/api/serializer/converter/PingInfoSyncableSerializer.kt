/*
 * Turns a ping result into a JSON object for sync: a shared base serializer writes the common
 * fields, then ping-specific fields are appended. Before each call the base serializer takes the
 * item's serialization policy. Its location and cell collection flags and its mobility field name
 * are then set from that policy's mode, so the mode must be applied before serialize runs.
 * AsArrayEvents leaves collection off and adds cell data and network fields here, while AsBatch
 * turns collection on in the base serializer and adds nothing more.
 */
package com.zalrobex.sdk.core.domain.api.serializer.converter

import com.zalrobex.weplansdk.CellData
import com.zalrobex.weplansdk.CellDataMapper
import com.zalrobex.weplansdk.GsonBuilderProvider
import com.zalrobex.weplansdk.LocationData
import com.zalrobex.weplansdk.OpinionScore
import com.zalrobex.weplansdk.PingInfo
import com.zalrobex.weplansdk.PingInfoSyncable
import com.zalrobex.weplansdk.PingParams
import com.zalrobex.weplansdk.SerializationMode
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

internal class PingInfoSyncableSerializer : JsonSerializer<PingInfoSyncable> {

    companion object {

        /**
         * Held in the companion, so every instance and every call shares it, and applySyncPolicy
         * overwrites its settings on each serialize.
         */
        private val defaultSerializer = EventualDatableKpiSerializer(
            mobilityFieldName = "mobilityStatus",
            collectLocationEnabled = false,
            collectCellEnabled = false
        )

        /**
         * Built once, on first use, from the listed classes, and used for the nested objects
         * below.
         */
        private val gson: Gson by lazy {
            GsonBuilderProvider.create(
                listOf(
                    PingInfo::class.java,
                    PingParams::class.java,
                    CellData::class.java,
                    LocationData::class.java,
                    OpinionScore::class.java
                )
            )
        }
    }

    override fun serialize(ping: PingInfoSyncable?, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement? {
        if (ping == null) return null
        // The order is policy, then mode settings, then base serialize; reversing it would write
        // the base fields with the previous call's settings. A null base result skips every extra
        // field and returns null, and a non-object result fails the cast.
        return (defaultSerializer
            .withSerializationPolicy(ping.serializationPolicy)
            .applySyncPolicy(ping.serializationPolicy.getSerializationMode())
            .serialize(ping, typeOfSrc, context) as JsonObject?)
            ?.apply {
                val hostTestId = ping.hostTestId
                // An empty id is left out rather than written as an empty string.
                if (hostTestId.isNotEmpty()) {
                    addProperty("hostTestId", hostTestId)
                }
                addProperty("origin", ping.origin.getValue())
                ping.opinionScore?.let {
                    add("opinionScore", gson.toJsonTree(it, OpinionScore::class.java))
                }
                addProperty("ipVersion", ping.ipVersion.getVersion())

                ping.destination?.let {
                    addProperty("destination", it)
                }
                ping.pingParams?.let {
                    add("pingParams", gson.toJsonTree(it, PingParams::class.java))
                }
                add("pingInfo", gson.toJsonTree(ping.pingInfo, PingInfo::class.java))

                when(ping.serializationPolicy.getSerializationMode()) {
                    SerializationMode.AsArrayEvents -> {
                        // Cell data is added only when a primary cell exists, and it is mapped
                        // together with the ping's location.
                        ping.cellEnvironment?.primaryCell?.let {
                            add("cellData", gson.toJsonTree(CellDataMapper.toCellData(it, ping.location), CellData::class.java))
                        }
                        addProperty("networkType", ping.network.getNetworkId())
                        addProperty("coverageType", ping.network.getCoverage().getCoverageId())
                    }
                    // Batch output relies on the base serializer's cell and location collection
                    // being switched on, so nothing is added here.
                    SerializationMode.AsBatch -> Unit
                }
            }
    }

    // Reconfigures the shared default serializer for the given mode and returns the receiver
    private fun EventualDatableKpiSerializer.applySyncPolicy(mode: SerializationMode): EventualDatableKpiSerializer {
        // Example: AsBatch sets both collection flags to true and the mobility key to "mobility",
        // while AsArrayEvents restores false, false and "mobilityStatus", the same values the
        // companion constructor uses.
        when(mode) {
            SerializationMode.AsArrayEvents -> {
                defaultSerializer.setCollectLocationEnabled(false)
                defaultSerializer.setCollectCellEnabled(false)
                defaultSerializer.setMobilityFieldName("mobilityStatus")
            }
            SerializationMode.AsBatch -> {
                defaultSerializer.setCollectLocationEnabled(true)
                defaultSerializer.setCollectCellEnabled(true)
                defaultSerializer.setMobilityFieldName("mobility")
            }
        }

        return this
    }
}
