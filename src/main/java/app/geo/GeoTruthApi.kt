package app.geo

/**
 * The Base64 codec the signer uses for keys, digests and encrypted bodies.
 */
interface GeoTruthApi {
    fun encode(bytes: ByteArray): String

    fun decodeB64(text: String): ByteArray
}
