package com.garlano.mytuner.dataprovider.api

import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import com.tordato.countryradios.CountryRadiosApplication
import com.tordato.countryradios.R
import json.JsonField
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import java.util.concurrent.TimeUnit

/**
 * HTTP transport of the backend API. The address is the system property [API_URL_PROPERTY], else the string
 * resource api_base_url; with neither, every call answers null.
 */
internal object ApiClient {
    const val API_URL_PROPERTY = "countryradios.api.url"

    private val moshi: Moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
    private val mapAdapter = moshi.adapter(Any::class.java)
    private val jsonType = "application/json; charset=utf-8".toMediaType()
    private val http = OkHttpClient.Builder()
        .connectTimeout(10, TimeUnit.SECONDS)
        .readTimeout(15, TimeUnit.SECONDS)
        .build()

    fun baseUrl(): HttpUrl? {
        val configured = System.getProperty(API_URL_PROPERTY)
            ?: CountryRadiosApplication.getInstance()?.getString(R.string.api_base_url)
        return configured?.takeIf { it.isNotBlank() }?.toHttpUrlOrNull()
    }

    /** POSTs [body] (its @JsonField keys, or a map as is) to [path]; null on any failure or a non-zero error_code. */
    fun <T : APIResponse.BaseResponse> post(path: String, body: Any, type: Class<T>): T? {
        val url = baseUrl()?.resolve(path) ?: return null
        val json = mapAdapter.toJson(if (body is Map<*, *>) body else fieldsOf(body))
        return execute(Request.Builder().url(url).post(json.toRequestBody(jsonType)).build(), type)
    }

    /** GETs [path] with [query]; null on any failure or a non-zero error_code. */
    fun <T : APIResponse.BaseResponse> get(path: String, query: Map<String, Any?>, type: Class<T>): T? {
        val builder = baseUrl()?.resolve(path)?.newBuilder() ?: return null
        query.forEach { (key, value) -> if (value != null) builder.addQueryParameter(key, value.toString()) }
        return execute(Request.Builder().url(builder.build()).get().build(), type)
    }

    private fun <T : APIResponse.BaseResponse> execute(request: Request, type: Class<T>): T? = try {
        http.newCall(request).execute().use { response ->
            val text = response.body?.string()
            if (!response.isSuccessful || text.isNullOrEmpty()) null
            else moshi.adapter(type).fromJson(text)?.takeIf { it.errorCode == 0 }
        }
    } catch (e: java.io.IOException) {
        null
    } catch (e: com.squareup.moshi.JsonDataException) {
        null
    }

    /** The body's fields under their @JsonField keys, in declaration order. */
    private fun fieldsOf(body: Any): Map<String, Any?> {
        val values = LinkedHashMap<String, Any?>()
        for (field in body.javaClass.declaredFields) {
            val key = field.getAnnotation(JsonField::class.java)?.value ?: continue
            field.isAccessible = true
            values[key] = field.get(body)
        }
        return values
    }
}
