/*
 * Stores network-devices settings in PreferenceStorage as one JSON string and reads them back
 * through a cache. getSettings returns the cached value if there is one. Otherwise it reads the
 * stored string, parses it with a Gson whose hierarchy adapter handles only delay and timeout, and
 * caches the result. saveSettings writes through the same adapter and replaces the cache.
 */
package com.zalrobex.sdk.core.repository.kpi.network.devices

import com.zalrobex.weplansdk.NetworkDevicesKpiSettingsRepository
import com.zalrobex.weplansdk.NetworkDevicesSettings
import com.zalrobex.weplansdk.PreferenceStorage
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

internal class PreferencesNetworkDevicesKpiSettingsRepository(
    private val preferences: PreferenceStorage
) : NetworkDevicesKpiSettingsRepository {

    /**
     * Set by saveSettings or by reading a non-empty stored string; while nothing is stored it
     * stays null, so every getSettings call reads preferences again and returns the uncached
     * Default.
     */
    private var cachedSettings: NetworkDevicesSettings? = null

    override fun getSettings(): NetworkDevicesSettings {
        return cachedSettings ?: getSettingsInternal()
    }

    override fun saveSettings(settings: NetworkDevicesSettings) {

        // Serialized by NetworkDevicesSettingsSerializer; for example, delay 5000 and timeout 30
        // are stored as {"delay":5000,"timeout":30}.
        preferences.saveStringPreference("NetworkDevicesSettings",
                gson.toJson(settings, NetworkDevicesSettings::class.java))

        cachedSettings = settings
    }

    private fun getSettingsInternal(): NetworkDevicesSettings {

        val json = preferences.getStringPreference(
                "NetworkDevicesSettings",
                ""
        )

        return if (json.isNotEmpty()) {
            gson.fromJson(json, NetworkDevicesSettings::class.java).also {
                cachedSettings = it
            }
        } else NetworkDevicesSettings.Default
    }

    companion object {
        private val gson: Gson by lazy {
            GsonBuilder()
                .registerTypeHierarchyAdapter(
                    NetworkDevicesSettings::class.java,
                    NetworkDevicesSettingsSerializer()
                )
                .create()
        }
    }


    /**
     * JsonSerializer class for [NetworkDevicesSettings]
     */
    class NetworkDevicesSettingsSerializer :
        JsonSerializer<NetworkDevicesSettings>,
        JsonDeserializer<NetworkDevicesSettings> {

        companion object

        override fun serialize(
            settings: NetworkDevicesSettings?,
            type: Type?,
            context: JsonSerializationContext?
        ): JsonElement? {
            // A null settings object serializes to null; otherwise only these two getters are
            // written, whatever else the runtime type carries.
            return settings?.let {
                val jsonObject = JsonObject()

                jsonObject.addProperty("delay", it.getDelay())
                jsonObject.addProperty("timeout", it.getTimeout())

                jsonObject
            }
        }

        override fun deserialize(
            jsonElement: JsonElement?,
            type: Type?,
            context: JsonDeserializationContext?
        ): NetworkDevicesSettings? {
            // Non-object elements fail the cast; the wrapper does not read any field until its
            // getters run.
            return jsonElement?.let { JsonNetworkDevicesSettings(it as JsonObject) }
        }

        /**
         * Settings read lazily from a [JsonObject]
         */
        class JsonNetworkDevicesSettings(json: JsonObject) : NetworkDevicesSettings {

            /**
             * Each key is parsed once, on the first call of its getter, and the value is reused
             * after that.
             */
            private val delayValue: Long by lazy { json.get("delay").asLong }
            private val timeoutValue: Int by lazy { json.get("timeout").asInt }

            override fun getDelay(): Long {
                return delayValue
            }

            override fun getTimeout(): Int {
                return timeoutValue
            }
        }
    }
}
