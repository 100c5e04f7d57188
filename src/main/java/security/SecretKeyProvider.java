package security;

import android.content.Context;
import android.content.SharedPreferences;

import java.security.SecureRandom;
import java.util.Base64;

/**
 * One random 256-bit key per preferences file name, made on first use and kept in the app's
 * private key file.
 */
public abstract class SecretKeyProvider {
    private static final String KEY_FILE = "secret_keys";

    public static synchronized String getSecretKey(Context context, String name) {
        SharedPreferences keys = context.getSharedPreferences(KEY_FILE, Context.MODE_PRIVATE);
        String key = keys.getString(name, null);
        if (key == null) {
            byte[] bytes = new byte[32];
            new SecureRandom().nextBytes(bytes);
            key = Base64.getEncoder().encodeToString(bytes);
            keys.edit().putString(name, key).commit();
        }
        return key;
    }
}
