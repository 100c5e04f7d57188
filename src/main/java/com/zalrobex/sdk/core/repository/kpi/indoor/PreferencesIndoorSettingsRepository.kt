/*
 * Keeps indoor KPI settings in a PreferenceStorage as two JSON strings, one for the KPI base
 * settings and one for the sensor settings, and serves them together as one IndoorSettingsBundle.
 * The first getSettings call reads both keys and caches the combined snapshot. If a key is empty,
 * that part falls back to its type's Default. saveSettings writes both keys and replaces the
 * cache. Base settings go through a shared Gson whose hierarchy adapter writes only
 * wifiScanBanTime and reads it back into a lazily parsed wrapper, while sensor settings use their
 * own toJsonString and parse.
 */
package com.zalrobex.sdk.core.repository.kpi.indoor

import com.zalrobex.weplansdk.IndoorKpiBaseSettings
import com.zalrobex.weplansdk.IndoorSettingsBundle
import com.zalrobex.weplansdk.IndoorSettingsRepository
import com.zalrobex.weplansdk.PreferenceStorage
import com.zalrobex.weplansdk.SensorSettings
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

internal class PreferencesIndoorSettingsRepository(
        private val preferences: PreferenceStorage
) : IndoorSettingsRepository {

    /**
     * Null until the first getSettings or saveSettings call; once set, getSettings returns it
     * without reading preferences, so later changes to the stored strings are not picked up by
     * this instance.
     */
    private var cachedSettings: IndoorSettingsBundle? = null

    override fun getSettings(): IndoorSettingsBundle {
        return cachedSettings ?: IndoorSettingsSnapshot(
                indoorSettings = getKpiBaseSettings(),
                sensorSettings = getSensorSettings()
        ).also { cachedSettings = it }
    }

    private fun saveKpiBaseSettings(indoorSettings: IndoorKpiBaseSettings) {
        preferences.saveStringPreference("IndoorKpiBaseSettings",
                gson.toJson(indoorSettings, IndoorKpiBaseSettings::class.java)
        )
    }

    private fun saveSensorSettings(sensorSettings: SensorSettings) {
        preferences.saveStringPreference("IndoorSensorSettings",
                sensorSettings.toJsonString()
                )
    }

    override fun saveSettings(settings: IndoorSettingsBundle) {
        saveKpiBaseSettings(settings.indoorSettings)
        saveSensorSettings(settings.sensorSettings)
        // The cache holds the caller's own object, so the next getSettings returns exactly what
        // was passed rather than a reparsed copy.
        cachedSettings = settings
    }

    private fun getKpiBaseSettings(): IndoorKpiBaseSettings {
        val json = preferences.getStringPreference(
                "IndoorKpiBaseSettings",
                ""
        )

        // An empty result (the default passed above) means nothing has been saved yet, so Default
        // is used.
        return if (json.isNotEmpty()) {
            gson.fromJson(json, IndoorKpiBaseSettings::class.java)
        } else {
            IndoorKpiBaseSettings.Default
        }
    }

    private fun getSensorSettings(): SensorSettings {
        val json = preferences.getStringPreference(
                "IndoorSensorSettings",
                ""
        )

        // A missing key and a string that parse turns into null both end at Default.
        if (json.isNotEmpty()) {
            SensorSettings.parse(json)?.let {
                return it
            }
        }

        return SensorSettings.Default
    }
    class IndoorSettingsSnapshot(
            override val indoorSettings: IndoorKpiBaseSettings,
            override val sensorSettings: SensorSettings
    ) : IndoorSettingsBundle

    companion object {
        private val gson: Gson by lazy {
            // A hierarchy adapter, not a plain type adapter, so Default or any other
            // IndoorKpiBaseSettings subtype is also written by IndoorKpiBaseSerializer.
            GsonBuilder()
                .registerTypeHierarchyAdapter(
                    IndoorKpiBaseSettings::class.java,
                    IndoorKpiBaseSerializer()
                )
                .create()
        }
    }

    /**
     * JsonSerializer class for [IndoorKpiBaseSettings]
     */
    class IndoorKpiBaseSerializer :
        JsonSerializer<IndoorKpiBaseSettings>,
        JsonDeserializer<IndoorKpiBaseSettings> {

        companion object

        override fun serialize(
            indoorKpiBaseSettings: IndoorKpiBaseSettings?,
            type: Type?,
            context: JsonSerializationContext?
        ): JsonElement? {
            return indoorKpiBaseSettings?.let {
                val jsonObject = JsonObject()

                jsonObject.addProperty("wifiScanBanTime", it.getWifiScanBanTime())

                jsonObject
            }
        }

        override fun deserialize(
            jsonElement: JsonElement?,
            type: Type?,
            context: JsonDeserializationContext?
        ): IndoorKpiBaseSettings? {
            // The element must be a JsonObject; any other element fails the cast with
            // ClassCastException.
            return jsonElement?.let { JsonIndoorKpiBaseSettings(it as JsonObject) }
        }

        /**
         * Settings read lazily from a [JsonObject]
         */
        class JsonIndoorKpiBaseSettings(json: JsonObject) : IndoorKpiBaseSettings {

            /**
             * Parsed on the first getWifiScanBanTime call, not during deserialization, so a bad
             * stored value surfaces at that call.
             */
            private val wifiScanBanTimeValue: Long by lazy { json.get("wifiScanBanTime").asLong }

            override fun getWifiScanBanTime(): Long {
                return wifiScanBanTimeValue
            }
        }
    }

}
