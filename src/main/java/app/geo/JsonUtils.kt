@file:JvmName("JsonUtilsKt")

package app.geo

import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser

/**
 * Null for null input, text that is not JSON, or JSON whose top level is not an object.
 */
fun parseJsonObjectOrNull(json: String?): JsonObject? {
    if (json == null) return null
    return runCatching { JsonParser.parseString(json) }.getOrNull()
        ?.takeIf { it.isJsonObject }
        ?.asJsonObject
}

/**
 * Null when the key is absent or holds JSON null.
 */
fun getJsonElementOrNull(json: JsonObject, key: String): JsonElement? =
    json.get(key)?.takeUnless { it is JsonNull }
