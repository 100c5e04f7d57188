/*
 * Turns an encoded, encrypted configuration blob into an AppInfo in two steps. First, a private
 * key built from PKCS#8 bytes decrypts a stored key. Those bytes then act as the secret key for
 * decrypting the blob. All key material, algorithm names and JSON field names come from PrefKeys
 * lookups.
 */
package config;

import app.coroutines.Failures;
import app.coroutines.Outcome;
import app.lazy.PrefKeys;
import app.tunes.core.CipherUtils;
import app.tunes.core.RawSecretKey;
import codec.LookupRequestBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import info.AppInfo;
import text.StringDecoder;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;

public abstract class ConfigDecryptor {
    public static final AppInfo decryptConfig(String encryptedConfig) {
        try {
            Object failureValue = null;
            // A null input returns null before any lookup or decoding runs.
            if (encryptedConfig == null) {
                return null;
            }
            String privateKeyBase64 = PrefKeys.get("saw_rater");
            String encryptedKeyBase64 = PrefKeys.get("saw_sports_page");
            LookupRequestBuilder decoder = new LookupRequestBuilder();
            byte[] decode = decoder.decode(encryptedConfig);
            // An unknown algorithm name or malformed PKCS#8 bytes throw here and leave through the
            // outer catch.
            PrivateKey generatePrivate = KeyFactory.getInstance(PrefKeys.get("delete_event_reminder")).generatePrivate(new PKCS8EncodedKeySpec(decoder.decode(privateKeyBase64)));
            String keyTransformation = PrefKeys.get("delete_program_reminder");
            // Passes 2, the value of Cipher.DECRYPT_MODE; the resulting bytes become the raw
            // secret key below.
            byte[] doCipher = CipherUtils.doCipher(2, generatePrivate, decoder.decode(encryptedKeyBase64), keyTransformation);
            String secretKeyAlgorithm = PrefKeys.get("delete_sports_reminder");
            String configTransformation = PrefKeys.get("default_notification_channel");
            String json = StringDecoder.decodeToString(CipherUtils.doCipher(2, new RawSecretKey(configTransformation, secretKeyAlgorithm, doCipher), decode, configTransformation));
            Object outcome;
            try {
                Outcome.Companion companion = Outcome.Companion;
                // Only parsing and field reads are inside this inner try. A non-object root, or a
                // missing field (Gson's get returns null, so getAsString throws), becomes a
                // failure Outcome.
                JsonObject root = JsonParser.parseString(json).getAsJsonObject();
                String amRadioValue = root.get(PrefKeys.get("am_radio")).getAsString();
                String listenEverywhereValue = root.get(PrefKeys.get("listen_everywhere")).getAsString();
                String characteristicValue = root.get(PrefKeys.get("characteristic")).getAsString();
                // characteristicValue is passed before listenEverywhereValue, the reverse of the
                // order in which they are read.
                outcome = Outcome.of(new AppInfo(false, amRadioValue, characteristicValue, listenEverywhereValue));
            } catch (Throwable error) {
                Outcome.Companion companion = Outcome.Companion;
                outcome = Outcome.of(Failures.create(error));
            }
            // A failure Outcome yields the null failureValue, so bad JSON gives null while bad
            // keys or ciphertext throw.
            return (AppInfo) (!Outcome.isFailure(outcome) ? outcome : failureValue);
        } catch (Throwable undeclared) {
            // Rethrows every failure unchanged, checked ones included, without a throws clause.
            throw sneakyThrow(undeclared);
        }
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
