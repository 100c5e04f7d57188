/*
 * Adds an optional screenshot to the web analysis JSON. Writing delegates the base fields to a
 * shared WebAnalysisSerializer. When the result carries a bitmap, it also stores that bitmap under
 * Snapshot as Base64 text of a PNG. Reading rebuilds the base analysis the same way and wraps it,
 * together with the raw object, in WebAnalysisWithSnapshot, which decodes the image only when
 * getBitmap is first called.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64
import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.weplansdk.AnalysisResult
import com.zalrobex.weplansdk.WebAnalysis
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.io.ByteArrayOutputStream
import java.lang.reflect.Type

internal class ExtendedWebAnalysisSerializer: ItemSerializer<AnalysisResult> {

    companion object {
        private val webAnalysisSerializer: WebAnalysisSerializer = WebAnalysisSerializer()
    }

    override fun deserialize(
        json: JsonElement?,
        type: Type?,
        context: JsonDeserializationContext?
    ): AnalysisResult? {
        // If the base deserializer returns null, the whole result is null and the snapshot is
        // never looked at.
        val webAnalysis = webAnalysisSerializer.deserialize(json, type, context) ?: return null

        return WebAnalysisWithSnapshot(webAnalysis, json as JsonObject)
    }

    override fun serialize(
        analysisResult: AnalysisResult?,
        type: Type?,
        context: JsonSerializationContext?
    ): JsonElement? {

        val json = webAnalysisSerializer.serialize(analysisResult, type, context) as JsonObject?
        analysisResult?.getBitmap()?.let { bitmap ->
            json!!.addProperty("Snapshot", encodeBitmapToBase64(bitmap))
        }

        return json
    }

    private fun encodeBitmapToBase64(bitmap: Bitmap): String {
        val outputStream = ByteArrayOutputStream()
        // PNG is lossless, so the quality argument of 100 has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream)
        val bytes = outputStream.toByteArray()
        return Base64.encodeToString(bytes, Base64.DEFAULT)
    }

    class WebAnalysisWithSnapshot(
        private val delegate: WebAnalysis,
        jsonObject: JsonObject
    ): AnalysisResult, WebAnalysis by delegate {

        /**
         * Lazy, so Base64 decoding and bitmap creation happen once, and only if asked for. A
         * missing Snapshot key gives null.
         */
        private val snapshot: Bitmap? by lazy {
            jsonObject.get("Snapshot")?.asString?.decodeSnapshot()
        }

        override fun getBitmap(): Bitmap? = snapshot

        private fun String.decodeSnapshot(): Bitmap {
            val imageBytes = Base64.decode(this, Base64.DEFAULT)
            return BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.size)
        }

    }
}
