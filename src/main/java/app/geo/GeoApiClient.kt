/*
 * Sends signed HTTPS calls to the configured host and checks the signature of each successful
 * reply. The three remote calls each serialize a body and pick a path, headers and query, then
 * pass them to signedRequestWithAuth. That method signs the request, adds auth headers, builds the
 * OkHttp request through buildRequest and buildUrl, and hands it to execute. execute copies the
 * lazily created client builder, optionally adds a resolver interceptor, runs the call and maps
 * every thrown error to UnwrapResult.Failure. Successful responses become Success only when
 * RequestSigner.verifyResponse accepts them.
 */
package app.geo

import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import com.google.gson.JsonObject
import kotlinx.coroutines.sync.Mutex
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.util.concurrent.TimeUnit

/**
 * timeoutMillis is not a network timeout: it is passed as maxAgeMs when verifying responses.
 * clientConfigurer may adjust or replace the base builder before it is cached.
 */
open class GeoApiClient(
    private val config: ClientConfig,
    private val env: Environment = DefaultEnvironment,
    private val clientConfigurer: (OkHttpClient.Builder) -> OkHttpClient.Builder = { it },
    private val timeoutMillis: Long = 12_000L,
) : RemoteApi {
    private val mutex = Mutex()

    // Holds a builder, not a client, with 60-second connect, read and write timeouts. The
    // configurer runs once on first access, and every call copies the builder it returns.
    val httpClient by lazy {
        clientConfigurer(
            OkHttpClient.Builder()
                .connectTimeout(60_000L, TimeUnit.MILLISECONDS)
                .readTimeout(60_000L, TimeUnit.MILLISECONDS)
                .writeTimeout(60_000L, TimeUnit.MILLISECONDS),
        )
    }

    // The SDK version header goes in first, so an extra pair with the same key replaces it;
    // fetchSettings uses this to add a settings-version header.
    fun defaultHeaders(vararg extra: Pair<String, String>): Map<String, String> =
        buildMap {
            put("x-sdk-version", "2.1.1")
            putAll(extra)
        }

    open fun signedRequestWithAuth(
        method: String,
        path: String,
        body: String,
        headers: Map<String, String>,
        interceptor: FamilyOrderedResolver.Preference2?,
        query: Map<String, String>,
    ): UnwrapResult {
        // The environment turns the signing key into bytes before signing. The signer also gets
        // the current time, which ends up in the de-timestamp header.
        val signingBytes = env.signingBytes(config.signingKey)
        val signed = RequestSigner.signRequest(
            method = method,
            path = path,
            body = body,
            contentType = "application/json",
            environment = env,
            environmentSigningKey = signingBytes,
            timestamp = System.currentTimeMillis(),
        )
        // Auth headers are added after the caller's headers, so they win over any caller entry
        // with the same name.
        val authHeaders = headers + mapOf(
            "de-authorization" to "DEApiV1Auth ${signed.keyId}:${signed.signature}",
            "de-timestamp" to signed.timestampMillis.toString(),
        )
        val request = buildRequest(
            endpoint = path,
            payload = body,
            contentType = signed.contentType,
            headers = authHeaders,
            method = method,
            query = query,
        )
        // Verification reads the body string and headers. A failed verification becomes Failure
        // with its cause, and a passed one becomes Success carrying the verified capsule.
        return execute(request, interceptor) { response ->
            if (response.isSuccessful) {
                when (
                    val verification = RequestSigner.verifyResponse(
                        request = signed,
                        responseBody = responseBodyOf(response)?.string(),
                        responseHeaders = response.headers.toMap(),
                        environment = env,
                        nowMs = System.currentTimeMillis(),
                        maxAgeMs = timeoutMillis,
                    )
                ) {
                    is VerificationResult.Unavailable -> UnwrapResult.Failure(verification.cause)
                    is VerificationResult.Verified -> UnwrapResult.Success(verification.capsule)
                }
            } else {
                // Non-2xx replies are never verified. The failure message is the response's string
                // form, which includes the status code and URL.
                UnwrapResult.Failure(Throwable(response.toString()))
            }
        }
    }

    // The payload is sent as a JSON string. Unlike the other calls, it may route through a
    // resolver interceptor.
    override suspend fun postAnonGt(locationPayload: LocationPayload, interceptor: FamilyOrderedResolver.Preference2?): UnwrapResult {
        val body = locationPayload.toJsonObject()
            .toString()

        return signedRequestWithAuth(
            method = "POST",
            path = "anon/gt",
            body = body,
            headers = defaultHeaders(),
            interceptor = interceptor,
            query = emptyMap(),
        )
    }

    // The empty JSON object text is signed but not sent, since buildRequest attaches no body for
    // GET.
    override suspend fun fetchSettings(): UnwrapResult {
        val body = JsonObject().toString()
        return signedRequestWithAuth(
            method = "GET",
            path = "anon/gt-settings",
            body = body,
            headers = defaultHeaders("x-settings-version" to "2"),
            interceptor = null,
            query = emptyMap(),
        )
    }

    // The geohash goes into the query string, encoded by buildUrl. It is not part of the path
    // handed to the signer.
    override suspend fun fetchPostalCodes(geohash: String): UnwrapResult {
        val body = JsonObject().toString()
        return signedRequestWithAuth(
            method = "GET",
            path = "anon/gt-postalcodes",
            body = body,
            headers = defaultHeaders(),
            interceptor = null,
            query = mapOf("geohash" to geohash),
        )
    }

    // Any exception from building, the network call or parseResponse becomes Failure. use closes
    // the response after parsing, so parseResponse must read what it needs before returning.
    open fun execute(
        request: Request,
        interceptor: FamilyOrderedResolver.Preference2?,
        parseResponse: (Response) -> UnwrapResult,
    ): UnwrapResult =
        runCatching {
            // Calling build and then newBuilder gives a fresh builder per call, so an added
            // interceptor never accumulates on the shared lazy builder.
            val client =
                applyInterceptor(httpClient.build().newBuilder(), interceptor)
                    .build()
            FirebasePerfOkHttpClient.execute(client.newCall(request))
                .use(parseResponse)
        }.getOrElse { UnwrapResult.Failure(it) }

    // The scheme is always https. For example, endpoint anon/gt-postalcodes with query
    // geohash=u33d gives two path segments, anon and gt-postalcodes, plus one query parameter
    // encoded by addQueryParameter.
    fun buildUrl(
        endpoint: String,
        query: Map<String, String>,
    ): HttpUrl =
        HttpUrl.Builder()
            .scheme("https")
            .host(config.host)
            .addEncodedPathSegments(endpoint)
            .apply { query.forEach { (key, value) -> addQueryParameter(key, value) } }
            .build()

    // Null leaves the builder untouched; otherwise the preference is wrapped in a
    // FamilyOrderedResolver interceptor.
    fun applyInterceptor(
        builder: OkHttpClient.Builder,
        interceptor: FamilyOrderedResolver.Preference2?,
    ): OkHttpClient.Builder =
        if (interceptor == null) {
            builder
        } else {
            builder.addInterceptor(FamilyOrderedResolver(interceptor))
        }

    // The API key header is set first and caller headers are appended with addHeader, so a
    // repeated name is sent twice rather than replaced.
    fun buildRequest(
        endpoint: String,
        payload: String,
        contentType: String,
        headers: Map<String, String>,
        method: String,
        query: Map<String, String>,
    ): Request {
        val builder =
            Request.Builder()
                .addHeader("x-api-key", config.apiKey)
                .url(buildUrl(endpoint, query).toString())
        // Only POST carries a body; other methods send the content type as a header.
        if (method == "POST") {
            builder.post(requestBodyOf(payload, mediaTypeOf(contentType)))
        } else {
            // Any method string other than POST is sent as a GET.
            builder.get().addHeader("content-type", contentType)
        }
        headers.forEach { (name, value) ->
            builder.addHeader(name, value)
        }
        return builder.build()
    }
}
