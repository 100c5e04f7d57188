/*
 * Turns a YouTube test result into a JSON object: the shared base serializer, set to the item's
 * serialization policy, writes the common fields. The video id, params, optional result and player
 * error are then appended. Nested objects use a Gson built on first use from the listed classes.
 */
package com.zalrobex.sdk.core.domain.api.serializer.converter

import com.zalrobex.sdk.core.domain.controller.kpi.youtube.model.YoutubeParams
import com.zalrobex.sdk.core.domain.controller.kpi.youtube.model.YoutubeResult
import com.zalrobex.weplansdk.GsonBuilderProvider
import com.zalrobex.weplansdk.OpinionScore
import com.zalrobex.weplansdk.YoutubeSyncable
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

internal class YoutubeSyncableSerializer : JsonSerializer<YoutubeSyncable> {

    companion object {
        private val defaultSerializer = EventualDatableKpiSerializer()

        private val gson: Gson by lazy {
            GsonBuilderProvider.create(
                listOf(
                    YoutubeParams::class.java,
                    YoutubeResult::class.java,
                    OpinionScore::class.java
                )
            )
        }
    }

    override fun serialize(youtube: YoutubeSyncable?, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement? {
        if (youtube == null) return null

        // A null base result skips all extra fields, and the companion serializer is shared across
        // calls.
        return defaultSerializer
            .withSerializationPolicy(youtube.serializationPolicy)
            .serialize(youtube, typeOfSrc, context)
            .let { it as JsonObject? }
            ?.apply {
                val hostTestId = youtube.hostTestId
                if (hostTestId.isNotEmpty()) {
                    addProperty("hostTestId", hostTestId)
                }
                addProperty("origin", youtube.origin.getValue())
                youtube.opinionScore?.let {
                    add("opinionScore", gson.toJsonTree(it, OpinionScore::class.java))
                }
                // The id is written under videoId, and params always appear, while result is added
                // only when non-null.
                addProperty("videoId", youtube.idVideo)
                add("params", gson.toJsonTree(youtube.params, YoutubeParams::class.java))
                youtube.result?.let {
                    add("result", gson.toJsonTree(it, YoutubeResult::class.java))
                }
                youtube.error?.let {
                    // Only the error's code is written, as playerError, not the whole error
                    // object.
                    addProperty("playerError", it.getCode())
                }
            }
    }
}
