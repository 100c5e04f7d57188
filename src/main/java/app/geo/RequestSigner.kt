/*
 * Signs outgoing requests and checks signed responses with a per-request AES key. signRequest
 * wraps a fresh AES-256 key with the server's RSA key, signs a payload with HMAC-SHA256 and
 * returns a ResponseVerifier holding that key. verifyResponse then uses the verifier's key and
 * target URI to check the response.
 */
package app.geo

import java.io.IOException
import java.security.Key
import java.util.Arrays

object RequestSigner {

    /**
     * Checks the timestamp and signature headers of a response and returns its plain body
     */
    fun verifyResponse(
        request: ResponseVerifier,
        body: String?,
        headers: Map<String, String>,
        api: GeoTruthApi,
        now: Long,
        tolerance: Long
    ): kotlin.Result<String?> = runCatching {

        // A missing or non-numeric timestamp fails at once, and runCatching turns this and every
        // later throw into a failed Result.
        val responseTimestamp = headers["de-timestamp"]?.toLongOrNull() ?: throw GeoParseException()

        if (now - responseTimestamp > tolerance) {
            throw GeoLookupException()
        }

        val signatureHeader = headers["de-signature"] ?: throw MissingSignatureException()
        // If the prefix is absent, substringAfter returns the whole header, which is then decoded
        // as the signature.
        val signaturePart = signatureHeader
            .substringAfter("DEApiV1Sig")
            .trim()

        if (signaturePart.isBlank()) {
            throw ConfigDefaults()
        }

        val digest = api.decodeB64(signaturePart)

        val contentType = headers["content-type"]?.substringBefore(";") ?: throw MissingContentTypeException()

        if (contentType.isBlank()) {
            throw EmptyContentTypeException()
        }

        val bodyHash = CryptoUtils.md5(body?.toByteArray() ?: ByteArray(0))
        // The response payload is the body's MD5 followed by the content type, the response
        // timestamp and the target URI.
        val payload = buildSignedPayload(bodyHash, contentType, responseTimestamp, request.targetUri)

        if (!Arrays.equals(CryptoUtils.hmacSha256(request.key, payload), digest)) {
            throw object : GeoException() {}
        }

        if (body == null) {
            null
        } else {
            // The content type is matched after dropping parameters such as a charset. A
            // text/plain body is base64 ciphertext that is decrypted with the shared key and then
            // gunzipped.
            when (contentType) {
                "application/json" -> body
                "text/plain" -> decryptBody(request.key, request.key.algorithm, api, body)
                else -> throw UnsupportedContentTypeException()
            }
        }
    }

    internal fun signRequest(
        method: String,
        path: String,
        body: String,
        timestamp: String,
        api: GeoTruthApi,
        pubKey: ByteArray,
        intValue: Long
    ): ResponseVerifier {

        val publicKey = CryptoUtils.parsePublicKey("RSA", pubKey)
        val targetUri = if (!path.startsWith("/")) "/$path" else path
        val sharedKey = CryptoUtils.generateSecretKey("AES", 256)
        val encodedKey = CryptoUtils.encrypt(publicKey, sharedKey.encoded, "RSA/NONE/PKCS1Padding")
        val base64Key = api.encode(encodedKey)

        // Only POST bodies are hashed into the payload; requests with other methods are signed
        // without them.
        val bodyContent = when(method) {
            "POST" -> CryptoUtils.md5(body.toByteArray())
            else -> null
        }

        val payload = buildSignedPayload(bodyContent, timestamp, intValue, targetUri)
        val encodedCipher = api.encode(CryptoUtils.hmacSha256(sharedKey, payload))

        return ResponseVerifier(encodedCipher, sharedKey, intValue, timestamp, payload, method, targetUri, base64Key)
    }

    @Throws(IOException::class)
    fun decryptBody(key: Key, algorithm: String, api: GeoTruthApi, body: String): String =
        CryptoUtils.decrypt(key, api.decodeB64(body), algorithm).gunzip().decodeToString()

    fun buildSignedPayload(
        bodyBytes: ByteArray?,
        timestamp: String,
        intValue: Long,
        targetUri: String
    ): ByteArray {

        // The pieces are joined with no separator. For example, timestamp "123", intValue 7 and
        // path "geo" (already made "/geo") give the bytes of "1237/geo".
        val dataBytes = mutableListOf<String>()
            .apply {
                add(timestamp)
                add(intValue.toString())
                add(targetUri)
            }
            .joinToString("")
            .encodeToByteArray()

        return when(bodyBytes) {
            null -> dataBytes
            else -> bodyBytes + dataBytes
        }
    }
}
