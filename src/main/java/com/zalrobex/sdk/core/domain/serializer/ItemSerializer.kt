package com.zalrobex.sdk.core.domain.serializer

import com.google.gson.JsonDeserializer
import com.google.gson.JsonSerializer

/**
 * Gson adapter that both writes and reads one SDK model type.
 */
interface ItemSerializer<T> : JsonSerializer<T>, JsonDeserializer<T>
