/*
 * Encrypts or decrypts a whole byte array in one step. doCipher gets a new Cipher for the
 * transformation on each call, initialises it with mode i and the key, and returns doFinal's
 * output; all JCE exceptions pass to the caller.
 */
package app.tunes.core;

import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public abstract class CipherUtils {
    public static final byte[] doCipher(final int i, final Key key, final byte[] input, final String transformation) throws
            InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        Cipher cipher = Cipher.getInstance(transformation);
        cipher.init(i, key);
        return cipher.doFinal(input);
    }
}
