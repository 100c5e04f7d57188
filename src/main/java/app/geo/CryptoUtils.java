package app.geo;

import java.security.Key;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.EncodedKeySpec;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.Mac;
import javax.crypto.SecretKey;

/**
 * Static JCA helpers. Provider checked exceptions are rethrown undeclared through sneakyThrow, so
 * callers get the original exception type without it being declared.
 */
public abstract class CryptoUtils {
    /**
     * Parses a PKCS#8-encoded private key from a DER byte array.
     *
     * @param algorithm the algorithm name (e.g., "RSA")
     * @param bytes the DER-encoded PKCS#8 key bytes
     * @return the reconstructed PrivateKey
     * @throws NoSuchAlgorithmException if the algorithm is not available
     * @throws InvalidKeySpecException if the key spec is invalid
     */
    public static final PrivateKey parsePrivateKey(String algorithm, byte[] bytes) throws NoSuchAlgorithmException, InvalidKeySpecException {
        KeyFactory kf = KeyFactory.getInstance(algorithm);
        PKCS8EncodedKeySpec spec = new PKCS8EncodedKeySpec(bytes);
        return kf.generatePrivate(spec);
    }

    /**
     * Generates a SecretKey for the given algorithm and key size (in bits).
     */
    public static final SecretKey generateSecretKey(String algorithm, int keySize){
        try {
            KeyGenerator generator = KeyGenerator.getInstance(algorithm);
            // keySize is in bits and must be a size the algorithm accepts. Otherwise the
            // provider's exception propagates unchanged.
            generator.init(keySize, new SecureRandom());
            return generator.generateKey();
        } catch (Throwable e) {
            // The throw keyword only satisfies the compiler; sneakyThrow never returns normally.
            throw sneakyThrow(e);
        }
    }

    /**
     * Runs an algorithm using a cipher.
     *
     * @param mode The cipher mode to use
     * @param algorithm The algorithm to use
     * @param key The key to use
     * @param input The input to use
     * @return The output
     */
    public static final byte[] runCipher(int mode, Key key, byte[] input, String algorithm){
        try {
            // A new Cipher is created per call, so calls share no state. mode must be a Cipher
            // constant such as ENCRYPT_MODE or DECRYPT_MODE.
            Cipher cipher = Cipher.getInstance(algorithm);
            cipher.init(mode, key);
            // doFinal handles the whole input in one step, so all of it is held in memory.
            return cipher.doFinal(input);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Decrypts the input using the given algorithm and key.
     *
     * @param algorithm The algorithm to use
     * @param key The key to use
     * @param input The input to use
     * @return The output
     */
    public static final byte[] decrypt(Key key, byte[] input, String algorithm){
        return runCipher(Cipher.DECRYPT_MODE, key, input, algorithm);
    }

    public static final byte[] hmacSha256(SecretKey secretKey, byte[] data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(secretKey);
            return mac.doFinal(data);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }


    public static final byte[] md5(byte[] data) {
        try {
            return MessageDigest.getInstance("MD5").digest(data);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * getEncoded hands out keyData itself, not a copy. Later writes to that array show through the
     * key.
     */
    public static final SecretKey createSecretKey(byte[] keyData, String algorithm, String format){
        return new SecretKey() {
            @Override
            public String getAlgorithm() {
                return algorithm;
            }

            @Override
            public String getFormat() {
                return format;
            }

            @Override
            public byte[] getEncoded() {
                return keyData;
            }
        };
    }

    public static final PublicKey parsePublicKey(String algorithm, byte[] bytes){
        try {
            KeyFactory keyFactory = KeyFactory.getInstance(algorithm);
            // Expects X.509 SubjectPublicKeyInfo bytes, whereas parsePrivateKey expects PKCS#8.
            EncodedKeySpec keySpec = new X509EncodedKeySpec(bytes);
            return keyFactory.generatePublic(keySpec);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public static final byte[] encrypt(Key key, byte[] input, String algorithm){
        return runCipher(Cipher.ENCRYPT_MODE, key, input, algorithm);
    }

    // Rethrows any throwable without having to declare it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so any Throwable, checked or not, leaves here
        // unchanged.
        throw (T) thrown;
    }
}
