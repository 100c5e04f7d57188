/*
 * Converts a ConnectedDevice to a JSON object with ip and mac properties and back, for use as a
 * Gson serializer and deserializer. Deserialization wraps the JSON object in JsonConnectedDevice,
 * which reads each field only when it is first asked for.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.controller.kpi.network.devices.model.ConnectedDevice
import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type

class ConnectedDeviceSerializer : ItemSerializer<ConnectedDevice> {

    override fun serialize(
        src: ConnectedDevice?,
        typeOfSrc: Type?,
        context: JsonSerializationContext?
    ): JsonElement? {
        // A null device gives a null element rather than an empty object.
        return src?.let { device ->
            JsonObject().apply {
                addProperty("ip", device.ip)
                addProperty("mac", device.mac)
            }
        }
    }

    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): ConnectedDevice? {
        // Expects a JSON object; any other element, such as an array, fails the cast with
        // ClassCastException.
        return json?.let { JsonConnectedDevice(it as JsonObject) }
    }

    class JsonConnectedDevice(obj: JsonObject): ConnectedDevice {

        /**
         * A missing ip or mac key yields an empty string instead of failing.
         */
        private val ipLazy = lazy { obj.get(IP)?.asString ?: "" }
        private val macLazy = lazy { obj.get(MAC)?.asString ?: "" }

        private val ipValue: String by ipLazy
        private val macValue: String by macLazy

        override val ip: String get() = ipValue
        override val mac: String get() = macValue

    }

    companion object {
        /**
         * These must match the names written in serialize; otherwise values read back come out
         * empty.
         */
        private const val IP = "ip"
        private const val MAC = "mac"
    }

}
