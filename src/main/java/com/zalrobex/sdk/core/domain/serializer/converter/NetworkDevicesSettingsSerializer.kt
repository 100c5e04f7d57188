/*
 * Converts NetworkDevicesSettings to and from a Gson object with the keys timeout and minSendTime.
 * Serializing copies both values into a new object. Deserializing wraps the incoming object in a
 * view that reads each key only when its property is first accessed.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.weplansdk.NetworkDevicesSettings
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type

class NetworkDevicesSettingsSerializer : ItemSerializer<NetworkDevicesSettings> {

    override fun deserialize(
        json: JsonElement?, 
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): NetworkDevicesSettings? = json?.let { JsonNetworkDevicesSettings(it as JsonObject) }

    override fun serialize(
        src: NetworkDevicesSettings?,
        typeOfSrc: Type?,
        context: JsonSerializationContext?
    ): JsonElement? = src?.let {
        JsonObject().apply {
            addProperty("timeout", it.timeout)
            // The delay property is stored under minSendTime, and the reader below uses the same
            // key, so a rename must change both places.
            addProperty("minSendTime", it.delay)
        }
    }

    /**
     * Casting the element to JsonObject fails at once if it is not an object, while a missing key
     * fails only on that property's first read.
     */
    class JsonNetworkDevicesSettings(json: JsonObject): NetworkDevicesSettings {
        override val timeout: Int by lazy { json.get("timeout").asInt }
        override val delay: Long by lazy { json.get("minSendTime").asLong }
    }

}
