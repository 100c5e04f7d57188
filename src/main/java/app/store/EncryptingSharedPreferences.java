package app.store;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import crypto.StringCipher;

/**
 * Reads preferences written through EncryptingEditor: keys and values are stored encrypted as
 * strings, and primitives are parsed back from their decrypted text.
 */
public final class EncryptingSharedPreferences implements SharedPreferences {
    public final SharedPreferences delegate;
    public final String secretKey;
    public final Context context;
    public final StringCipher cipher = StringCipher.INSTANCE;

    public EncryptingSharedPreferences(SharedPreferences delegate, String secretKey, Context context) {
        this.delegate = delegate;
        this.secretKey = secretKey;
        this.context = context;
    }

    private String read(String key) {
        String stored = delegate.getString(cipher.encrypt(secretKey, key), null);
        return stored != null ? cipher.decrypt(secretKey, stored) : null;
    }

    @Override
    public Map<String, ?> getAll() {
        Map<String, Object> all = new HashMap<>();
        for (Map.Entry<String, ?> entry : delegate.getAll().entrySet()) {
            Object value = entry.getValue();
            if (value instanceof Set) {
                Set<String> plain = new HashSet<>();
                for (Object item : (Set<?>) value) {
                    plain.add(cipher.decrypt(secretKey, (String) item));
                }
                value = plain;
            } else if (value instanceof String) {
                value = cipher.decrypt(secretKey, (String) value);
            }
            all.put(cipher.decrypt(secretKey, entry.getKey()), value);
        }
        return all;
    }

    @Override
    public String getString(String key, String defValue) {
        String value = read(key);
        return value != null ? value : defValue;
    }

    @Override
    public Set<String> getStringSet(String key, Set<String> defValues) {
        Set<String> stored = delegate.getStringSet(cipher.encrypt(secretKey, key), null);
        if (stored == null) {
            return defValues;
        }
        Set<String> plain = new HashSet<>();
        for (String item : stored) {
            plain.add(cipher.decrypt(secretKey, item));
        }
        return plain;
    }

    @Override
    public int getInt(String key, int defValue) {
        String value = read(key);
        return value != null ? Integer.parseInt(value) : defValue;
    }

    @Override
    public long getLong(String key, long defValue) {
        String value = read(key);
        return value != null ? Long.parseLong(value) : defValue;
    }

    @Override
    public float getFloat(String key, float defValue) {
        String value = read(key);
        return value != null ? Float.parseFloat(value) : defValue;
    }

    @Override
    public boolean getBoolean(String key, boolean defValue) {
        String value = read(key);
        return value != null ? Boolean.parseBoolean(value) : defValue;
    }

    @Override
    public boolean contains(String key) {
        return delegate.contains(cipher.encrypt(secretKey, key));
    }

    @Override
    public Editor edit() {
        return new EncryptingEditor(delegate.edit(), cipher, secretKey);
    }

    @Override
    public void registerOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
        delegate.registerOnSharedPreferenceChangeListener(listener);
    }

    @Override
    public void unregisterOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
        delegate.unregisterOnSharedPreferenceChangeListener(listener);
    }
}
