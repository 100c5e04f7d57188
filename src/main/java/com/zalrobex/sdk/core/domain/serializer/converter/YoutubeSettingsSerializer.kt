/*
 * Converts YoutubeSettings to and from a JSON object with two members, kpiSettings and params.
 * Each member goes through a companion Gson built from GsonFactory with the two value classes and
 * shared by every instance. serialize writes both members, and deserialize reads them back through
 * toSettings, which falls back to each type's default when a member is absent. A round trip
 * therefore keeps the same two keys.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.controller.kpi.youtube.model.YoutubeParams
import com.zalrobex.sdk.core.domain.controller.kpi.youtube.settings.YoutubeKpiSettings
import com.zalrobex.sdk.core.domain.controller.kpi.youtube.settings.YoutubeSettings
import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.weplansdk.GsonFactory
import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type

internal class YoutubeSettingsSerializer: ItemSerializer<YoutubeSettings> {

    companion object {
        /**
         * lazy delays creating the Gson until the first serialize or deserialize call.
         */
        private val gsonProvider = lazy {
            GsonFactory.create(
                listOf(
                    YoutubeKpiSettings::class.java,
                    YoutubeParams::class.java,
                )
            )
        }

        private val gson: Gson by gsonProvider
    }

    override fun deserialize(
        json: JsonElement?,
        type: Type?,
        context: JsonDeserializationContext?
    ): YoutubeSettings? {
        if (json == null) {
            return null
        }

        // The element must be an object; any other element type fails this cast with a
        // ClassCastException.
        return (json as JsonObject).toSettings()
    }

    override fun serialize(
        src: YoutubeSettings?,
        typeOfSrc: Type?,
        context: JsonSerializationContext?
    ): JsonElement? {

        if (src == null) {
            return null
        }

        return JsonObject().apply {
            add("kpiSettings", gson.toJsonTree(src.kpiSettings, YoutubeKpiSettings::class.java))
            add("params", gson.toJsonTree(src.params, YoutubeParams::class.java))
        }
    }

    private fun JsonObject.toSettings(): YoutubeSettings {

        return object : YoutubeSettings {
            /**
             * Read once when the anonymous object is built; a missing key gives
             * YoutubeKpiSettings.default, so an empty object {} yields both defaults.
             */
            override val kpiSettings: YoutubeKpiSettings = this@toSettings["kpiSettings"]?.asJsonObject
                ?.run {
                    gson.fromJson(this, YoutubeKpiSettings::class.java)
                } ?: YoutubeKpiSettings.default

            override val params: YoutubeParams = this@toSettings["params"]?.asJsonObject
                ?.run {
                    gson.fromJson(this,YoutubeParams::class.java)
                } ?: YoutubeParams.default
        }
    }

}
