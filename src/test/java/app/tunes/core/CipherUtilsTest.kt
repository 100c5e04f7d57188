package app.tunes.core

import org.junit.Assert.assertArrayEquals
import org.junit.Test
import javax.crypto.Cipher

class CipherUtilsTest {
    @Test
    fun encryptsAndDecryptsWithARawKey() {
        val key = RawSecretKey("AES", "RAW", ByteArray(16) { it.toByte() })
        val secret = "payload".toByteArray()
        val encrypted = CipherUtils.doCipher(Cipher.ENCRYPT_MODE, key, secret, "AES/ECB/PKCS5Padding")
        assertArrayEquals(secret, CipherUtils.doCipher(Cipher.DECRYPT_MODE, key, encrypted, "AES/ECB/PKCS5Padding"))
    }
}
