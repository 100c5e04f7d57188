package com.zalrobex.weplansdk

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.zalrobex.sdk.core.domain.serializer.ItemSerializer

/**
 * Converts one model type to JSON text and back through its ItemSerializer, alone or as a list.
 */
class JsonConverter<T>(private val type: Class<T>, serializer: ItemSerializer<T>) {

    private val gson: Gson = GsonBuilder().registerTypeAdapter(type, serializer).create()

    fun serialize(item: T): String = gson.toJson(item, type)

    fun deserialize(json: String): T? = gson.fromJson(json, type)

    fun serializeList(list: List<T>, typeToken: TypeToken<List<T>>): String = gson.toJson(list, typeToken.type)

    fun deserializeList(json: String, typeToken: TypeToken<List<T>>): List<T> = gson.fromJson(json, typeToken.type)
}
