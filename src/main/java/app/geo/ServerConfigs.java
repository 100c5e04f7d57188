/*
 * Builds a ServerConfig from an encrypted JSON payload. loadEncryptedConfig passes two embedded
 * encoded key strings and the caller's Base64 payload to decryptPayloadDefault, which selects the
 * default codec and calls decryptPayload. There, the first key is decoded as an RSA private key,
 * which decrypts the second into raw AES key bytes, and that AES key decrypts the payload into a
 * JSON string. parseConfig then reads the apiKey, certificate and fqdn fields. A bad key, bad
 * ciphertext or missing field surfaces as an exception.
 */
package app.geo;

import app.text.StringDecoder;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

public abstract class ServerConfigs {
    public static final ServerConfig parseServerConfig(JsonObject json) {
        // Each field must be present, because Gson's get returns null for an absent member and
        // getAsString then throws.
        var apiKey = json.get("apiKey").getAsString();
        var certificate = json.get("certificate").getAsString();
        var fqdn = json.get("fqdn").getAsString();
        // The constructor order is apiKey, fqdn, certificate, which differs from the order the
        // fields are read.
        return new ServerConfig(apiKey, fqdn, certificate);
    }

    public static final ServerConfig loadEncryptedConfig(String encryptedBase64) throws NoSuchAlgorithmException, InvalidKeySpecException {
        // Mask 4 makes decryptPayloadDefault replace the null codec argument with
        // DefaultBase64Codec.
        var decryptedJson = decryptPayloadDefault(
                EncodedStrings.decode("UtVSjWNGOVtUNF9T4g/qmmxWT2lhR1G/ZvBmsmXkO2pZMNR4ZUf+s7YZYg120rButQVV0K5yatCoCrxuFybmmzAXfqJua70FVqNHYF+UKYy284NMKhXy4qFr4fPjYsULrHPFpP0+KlEv9msqZdvRYjzyRmk+QNT5uIonfi+Nm2EqvNe5l7RBqjTRelo4a8qT3ALT3Nq2loNVojBupfgPSFBPGW7h0H3MU+F0Y2add5e88tW5sw45dEZXUkUs+6vFCu9clXj+lqby/nA+O35muRHzCij3pNC+0Jvi4u7At0Hc1dawvsjiMvIotCMmuGxCoifOej9ovUDQoEsPAVW3YDD84HkbCSiDxVZEgNmJnm2C9C+SKQdvhv2BsC2rZ+BwG+L+9ebCO2hYMld75kZsPRD5QkMwl6QEIJ2DGVvmerdoDoDexSf1Wdqy2pNAacunULhYL6zLIvQX2N3xEAVmY95qnZcfPyefwLVABv4QTHLSJmRBINGpF4kQ5By0T+L+hhGKg+uvlE8dN2FJjvHfzuY1lt9qeQtv2nzODDvBD6mDrJFhwH3uvPJiJr/lhax2m5kyvNkUZViVlucYsXOq1ZlUgdiIT4lThsrsG9IfgbOlEv44mYXDsFCB21irJ9XHRYLr4qYE36LkDKjiPDXjpS3F4PMtTj1JFcmQX0m412jL9zkbAwX8hsIxPbH8ayIJ46Jur0tFPs6dRbZ/9AsTldvPe0SEfOqKY+gI3SiHmGnYs1a+3A9shq5Uw5fCegbGzr1Q9Ymd+hjrXTvK5JvE6JrwD1oxsmez7Z2uBcliTwkIC3gB24FX075D/ic4xar/GqLTjQ9iUE1LT/T83pZq+1mqhsHJw8YNZBWdis8R3L5Dd38qI4QfSGzT/2NH4S4eKpTGTEXTna0BRfqXpy+myeZPQWrlxlWBIFEbgmHXuZKj2yzJmpTAb9poU7cygG1WYMsnpTec2Sls7sd9YK53hhlf+ZyREry4UXqhXIyPlGGCW7zI7qmEXY+j1wmHOJissDclvJ4ueeD6QtCtxVznPORoJ4dgCTJqOSr1aQXtMcCrsaYP4sgqCxHBiAAGHeFYsPEy6f/0EmnYsn6IX37hcK1Gj328efsHPzQiII542UOsBoqP6oLdBK0vgHuzQGgFFU8vPxcRrOh+EpTDUelHprjBqVZgl4qvQD2pYQV0yGZCaBKciha6NovFiSWZuc9H3E/thT7yKWrwm6BixVXGq4D8m8+mDWs3H/OHziCBmMX6E6sND/97fQfsTOnkGctZwP0VtDw5/5vJbrU+Tll1OemTWKYYPuFyIKwRA8yLADdQSIDRm0UPJkfVeqDEG6AOVGDQX8RmZ79/djWzuaXeKlabYD7Kl9/6VzsvRqNaFYobgUubIWvgikg7VQqc4OlMUHDK08RBJn2OdF1UHf6ok7O8q5NCiRe1x17RnW5FuOpZgn/PsXuRsOjgge6BZKGcP7TAqVM0ytPJZvCmILTJTyjbe/STAi7mRVBF9/tkbNBR8RiB6TsB/H7Q6WgAttNFWWr/cy02TddhmqSmMTdNh9+u5lTrMUle+T1h3JJJBDgXaiqdZjFDoFQDHzW4ARdTGajp4a3WXdFRaMpzvHa5F6c="),
                EncodedStrings.decode("XJ5SOua9mB5dGjO6Au7ZeuSVX+BpbhBSaaJWpN2oKp3XvBez5xJtm5DNXDEbBDl/MfMDEhaNNmY+g7fkx1pfaFV0F/ZqL0isb8sGtBD4U6MjFPDrpZQYxXxIqlKWOvLA+v1TodbcrIki8vX9wHJzktT6s0oY+mwEXwMZCYtW88+z6pYL80QKgbCp0doRkuPkGjum/9qBKbCIXbzLgMJCodffGAV1QpIC3fuQaQwLXJz7Xcl9re+tx7UscbIIzb7FFgkcog+JI/h07tBGmKPIL34c1nuDyrrFkHrAARcuPiqO99oI2GgpkGOLRB+vRJ8vYtxBHoPzTJaJAqtqEYlxeQ=="),
                null,
                encryptedBase64,
                4,
                null
        );
        return parseConfig(decryptedJson);
    }

    public static final String decryptPayload(
            String key1Base64,
            String key2Base64,
            Base64Codec charset,
            String payloadBase64
    ) throws NoSuchAlgorithmException, InvalidKeySpecException {
        var encryptedPayload = Base64Codec.Companion.decode(charset, payloadBase64, 0, 2, null);

        // The RSA key unwraps the AES key, which then decrypts the payload
        var privateKeyBytes = Base64Codec.Companion.decode(charset, key1Base64, 0, 2, null);
        var privateKey = CryptoUtils.parsePrivateKey("RSA", privateKeyBytes);

        var encryptedAesKey = Base64Codec.Companion.decode(charset, key2Base64, 0, 2, null);
        // The decrypted bytes become the AES key as they are, so their length sets the AES key
        // size.
        var aesKeyBytes = CryptoUtils.decrypt(privateKey, encryptedAesKey, "RSA/NONE/PKCS1Padding");
        Key aesKey = CryptoUtils.createSecretKey(aesKeyBytes, "AES", "RAW");

        // The key's own algorithm name is passed as the transformation, so the provider's default
        // mode and padding for that algorithm apply.
        var decryptedPayloadBytes = CryptoUtils.decrypt(aesKey, encryptedPayload, aesKey.getAlgorithm());
        return StringDecoder.decodeToString(decryptedPayloadBytes);
    }

    public static String decryptPayloadDefault(
            String key1Base64,
            String key2Base64,
            Base64Codec charset,
            String payloadBase64,
            int mask,
            Object marker
    ) throws NoSuchAlgorithmException, InvalidKeySpecException {
        // With bit 4 set, any codec passed in is replaced by the default one, so a null codec is
        // acceptable in that case.
        if ((mask & 4) != 0) {
            charset = DefaultBase64Codec.INSTANCE;
        }
        return decryptPayload(key1Base64, key2Base64, charset, payloadBase64);
    }

    public static final ServerConfig parseConfig(String encryptedConfigJson) {
        // This throws if the decrypted text is not valid JSON or is not a JSON object.
        var jsonObject = JsonParser.parseString(encryptedConfigJson).getAsJsonObject();
        return parseServerConfig(jsonObject);
    }
}
