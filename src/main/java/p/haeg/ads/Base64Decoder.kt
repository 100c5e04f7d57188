/*
 * Turns a typed string into plain text: with type "base64" the value is decoded as UTF-8, with an
 * empty type it is returned unchanged, and any other type, null included, yields null.
 */
package p.haeg.ads

import android.util.Base64
import java.nio.charset.StandardCharsets

object Base64Decoder {

    fun decodeByType(type: String?, value: String?): String? =
        when (type) {
            "base64" -> decodeBase64(value)
            "" -> value
            else -> null
        }

    fun decodeBase64(encoded: String?): String? {
        if (encoded == null) return null
        val decoded =
            try { Base64.decode(encoded, Base64.DEFAULT) } catch (e: IllegalArgumentException) { return null }
        return String(decoded, StandardCharsets.UTF_8)
    }

}
