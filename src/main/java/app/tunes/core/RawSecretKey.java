/*
 * SecretKey built from caller-supplied parts. The constructor stores the byte array reference as
 * given, and getEncoded returns that same array, so changes to it show through the key.
 */
package app.tunes.core;

import javax.crypto.SecretKey;

public final class RawSecretKey implements SecretKey {

    public final String algorithm;

    public final String format;

    public final byte[] encoded;

    public RawSecretKey(String algorithm, String format, byte[] encoded) {
        this.algorithm = algorithm;
        this.format = format;
        this.encoded = encoded;
    }

    @Override
    public final String getAlgorithm() {
        return algorithm;
    }

    @Override
    public final String getFormat() {
        return format;
    }

    @Override
    public final byte[] getEncoded() {
        return encoded;
    }
}
