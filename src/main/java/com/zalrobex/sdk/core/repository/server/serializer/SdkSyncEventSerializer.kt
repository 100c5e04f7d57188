/*
 * Builds the JSON for a sync event. A KPI-specific serializer first writes the event's data as the
 * root object. Five context sections are then attached under the keys sdk, sync, network, app and
 * deviceInfo. For each section the whole event is passed to a shared Gson with the section's type,
 * so the adapter registered for that type decides what gets written.
 */
package com.zalrobex.sdk.core.repository.server.serializer

import com.zalrobex.sdk.core.domain.api.serializer.CustomKpiSerializerProvider
import com.zalrobex.weplansdk.AppHostInfo
import com.zalrobex.weplansdk.ClientInfo
import com.zalrobex.weplansdk.DeviceInfo
import com.zalrobex.weplansdk.KpiData
import com.zalrobex.weplansdk.KpiSerializerSource
import com.zalrobex.weplansdk.NetworkInfo2
import com.zalrobex.weplansdk.SyncEvent
import com.zalrobex.weplansdk.SyncInfo
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

internal class SdkSyncEventSerializer<EVENT : SyncEvent<DATA>, DATA : KpiData>(kpiSource: KpiSerializerSource<*, DATA>) :
    JsonSerializer<EVENT> {

    companion object {
        private val gson: Gson = GsonBuilder()
            .registerTypeAdapter(ClientInfo::class.java, SdkSyncClientInfoSerializer())
            .registerTypeAdapter(SyncInfo::class.java, SdkSyncSyncInfoSerializer())
            .registerTypeAdapter(NetworkInfo2::class.java, SdkSyncNetworkInfoSerializer())
            .registerTypeAdapter(AppHostInfo::class.java, SdkSyncAppHostInfoSerializer())
            .registerTypeAdapter(DeviceInfo::class.java, SdkSyncDeviceInfoSerializer())
            .create()
    }

    /**
     * Picked once per serializer instance from kpiSource, so every event this instance writes uses
     * the same KPI serializer.
     */
    private val kpiSerializer = CustomKpiSerializerProvider.provide(kpiSource).serializer as JsonSerializer<DATA>

    override fun serialize(src: EVENT, typeOfSrc: Type, context: JsonSerializationContext): JsonElement {

        // The KPI output becomes the root, so it must be a JsonObject or this cast throws. The add
        // calls below replace any keys it already wrote with the same names.
        val jsonObject = kpiSerializer.serialize(src.data, typeOfSrc, context) as JsonObject

        jsonObject.add("sdk", gson.toJsonTree(src, ClientInfo::class.java))
        jsonObject.add("sync", gson.toJsonTree(src, SyncInfo::class.java))
        jsonObject.add("network", gson.toJsonTree(src, NetworkInfo2::class.java))
        jsonObject.add("app", gson.toJsonTree(src, AppHostInfo::class.java))
        jsonObject.add("deviceInfo", gson.toJsonTree(src, DeviceInfo::class.java))
        return jsonObject
    }

}
