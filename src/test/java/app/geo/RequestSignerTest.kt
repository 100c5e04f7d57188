package app.geo

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import java.io.ByteArrayOutputStream
import java.security.KeyPairGenerator
import java.util.Base64
import java.util.zip.GZIPOutputStream
import javax.crypto.Cipher

class RequestSignerTest {
    private val b64 = object : GeoTruthApi {
        override fun encode(bytes: ByteArray): String = Base64.getEncoder().encodeToString(bytes)
        override fun decodeB64(text: String): ByteArray = Base64.getDecoder().decode(text)
    }
    // the test's own key pair; the server side holds the private half
    private val keyPair = KeyPairGenerator.getInstance("RSA").apply { initialize(2048) }.generateKeyPair()

    private fun sign(v: ResponseVerifier, body: ByteArray?, ctype: String, ts: Long) =
        "DEApiV1Sig " + b64.encode(CryptoUtils.hmacSha256(v.key, RequestSigner.buildSignedPayload(
            CryptoUtils.md5(body ?: ByteArray(0)), ctype, ts, v.targetUri)))

    @Test
    fun signsRequestWithWrappedKeyAndVerifiesResponses() {
        val v = RequestSigner.signRequest("POST", "anon/gt", "{\"a\":1}", "application/json", b64, keyPair.public.encoded, 1000L)
        assertEquals("/anon/gt", v.targetUri)
        // the server unwraps the shared key and checks the request signature
        val rsa = Cipher.getInstance("RSA/NONE/PKCS1Padding").apply { init(Cipher.DECRYPT_MODE, keyPair.private) }
        assertArrayEquals(v.key.encoded, rsa.doFinal(b64.decodeB64(v.keyId)))
        val expected = CryptoUtils.hmacSha256(v.key, RequestSigner.buildSignedPayload(
            CryptoUtils.md5("{\"a\":1}".toByteArray()), "application/json", 1000L, "/anon/gt"))
        assertEquals(b64.encode(expected), v.signature)

        val json = "{\"ok\":true}"
        val headers = mapOf("de-timestamp" to "5000", "content-type" to "application/json; charset=utf-8",
            "de-signature" to sign(v, json.toByteArray(), "application/json", 5000))
        assertEquals(json, RequestSigner.verifyResponse(v, json, headers, b64, 6000, 5000).getOrThrow())

        // text/plain: gzip, then AES with the shared key, then base64
        val zipped = ByteArrayOutputStream().also { GZIPOutputStream(it).use { z -> z.write(json.toByteArray()) } }.toByteArray()
        val body = b64.encode(CryptoUtils.encrypt(v.key, zipped, "AES"))
        val plainHeaders = mapOf("de-timestamp" to "5000", "content-type" to "text/plain",
            "de-signature" to sign(v, body.toByteArray(), "text/plain", 5000))
        assertEquals(json, RequestSigner.verifyResponse(v, body, plainHeaders, b64, 6000, 5000).getOrThrow())
    }

    @Test
    fun rejectsStaleTamperedOrUnsignedResponses() {
        val v = RequestSigner.signRequest("GET", "/anon/gt-settings", "", "application/json", b64, keyPair.public.encoded, 1L)
        val json = "{}"
        val good = mapOf("de-timestamp" to "5000", "content-type" to "application/json",
            "de-signature" to sign(v, json.toByteArray(), "application/json", 5000))
        fun failure(body: String, h: Map<String, String>, now: Long = 6000) =
            RequestSigner.verifyResponse(v, body, h, b64, now, 5000).exceptionOrNull()
        assertTrue(failure(json, good, now = 20_000) is GeoLookupException)
        assertTrue(failure("{\"x\":1}", good) is GeoException)
        assertTrue(failure(json, good - "de-signature") is MissingSignatureException)
        assertTrue(failure(json, good - "de-timestamp") is GeoParseException)
        val html = mapOf("de-timestamp" to "5000", "content-type" to "text/html",
            "de-signature" to sign(v, json.toByteArray(), "text/html", 5000))
        assertTrue(failure(json, html) is UnsupportedContentTypeException)
    }
}
