package app.geo

import javax.crypto.SecretKey

/**
 * What signRequest produces for one request: the signature and RSA-wrapped key to send, and the
 * shared key and path that later check and decrypt the response.
 */
class ResponseVerifier(
    val signature: String,
    val key: SecretKey,
    val timestamp: Long,
    val requestTimestamp: String,
    val payload: ByteArray,
    val method: String,
    val targetUri: String,
    val keyId: String,
)
