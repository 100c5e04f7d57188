/*
 * Serializes AppHostInfo into a flat JSON object holding the app version, package name, target
 * SDK, granted permissions and debug flag. A null source produces an empty object, not JSON null.
 */
package com.zalrobex.sdk.core.repository.server.serializer

import com.zalrobex.weplansdk.AppHostInfo
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

internal class SdkSyncAppHostInfoSerializer : JsonSerializer<AppHostInfo> {

    companion object {
        /**
         * The Gson instance is built on first use and shared by every instance. listType makes it
         * write grantedPermissions as a JSON array of strings.
         */
        private val gsonLazy = lazy { GsonBuilder().create() }
        private val gson: Gson get() = gsonLazy.value
        private val listType = object : TypeToken<List<String>>() {}.type
    }

    override fun serialize(src: AppHostInfo?, typeOfSrc: Type, context: JsonSerializationContext): JsonElement {
        return JsonObject().apply {
            if (src != null) {
                addProperty("appVersion", src.appVersion)
                addProperty("packageName", src.packageName)
                addProperty("targetSdk", src.targetSdk)
                add("grantedPermissions", gson.toJsonTree(src.grantedPermissions, listType))
                addProperty("debug", src.debug)
            }
        }
    }

}
