/*
 * Hands out one encrypting preferences wrapper per file name, kept in a static map shared across
 * the process, so repeated calls with the same name return the same instance instead of building a
 * new wrapper and fetching the key again.
 */
package app.store;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.LinkedHashMap;

import security.SecretKeyProvider;

public abstract class EncryptedPreferences {

    /**
     * Maps each file name to its wrapper; the map is only read or written while holding lock,
     * because LinkedHashMap is not thread-safe.
     */
    public static final LinkedHashMap cache = new LinkedHashMap<>();

    public static final Object lock = new Object();

    // Returns the cached wrapper for the named preferences file, creating it once under the lock.
    public static SharedPreferences getPreferences(Context context, String name) {
        SharedPreferences preferences;
        synchronized (lock) {
            preferences = (SharedPreferences) cache.get(name);
        }
        // Double-checked: the second lookup inside the lock stops two threads that both saw null
        // from each creating and storing a wrapper for the same name.
        if (preferences == null) {
            synchronized (lock) {
                preferences = (SharedPreferences) cache.get(name);
                if (preferences == null) {
                    String secretKey = SecretKeyProvider.getSecretKey(context, name);
                    // The secret key is fetched per file name.
                    EncryptingSharedPreferences created = new EncryptingSharedPreferences(context.getSharedPreferences(name, Context.MODE_PRIVATE), secretKey, context);
                    cache.put(name, created);
                    preferences = created;
                }
            }
        }
        return preferences;
    }
}
