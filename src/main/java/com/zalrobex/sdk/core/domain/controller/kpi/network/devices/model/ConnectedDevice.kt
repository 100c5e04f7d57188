/*
 * Describes a device on the network by its IP and MAC address. Static helpers turn lists of
 * devices into a JSON string and back. The converter comes from ConnectedDeviceInitializer and is
 * created once, on the first helper call.
 */
package com.zalrobex.sdk.core.domain.controller.kpi.network.devices.model

import com.zalrobex.weplansdk.JsonConverter
import com.google.gson.reflect.TypeToken

interface ConnectedDevice {
    val ip: String
    val mac: String

    companion object {
        private val deviceLazy: Lazy<JsonConverter<ConnectedDevice>> = lazy {
            ConnectedDeviceInitializer().inject()
        }

        private val listTypeToken = object : TypeToken<List<ConnectedDevice>>() {}

        private val serializer: JsonConverter<ConnectedDevice> get() = deviceLazy.value

        fun toJsonString(list: List<ConnectedDevice>): String {
            return serializer.serializeList(list, listTypeToken)
        }

        fun fromJsonList(json: String?): List<ConnectedDevice> {
            // A null string yields an empty list and never builds the converter.
            return json?.let { serializer.deserializeList(it, listTypeToken) } ?: emptyList()
        }
    }
}
