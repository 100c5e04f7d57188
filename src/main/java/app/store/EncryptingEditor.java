/*
 * Sits between callers and a platform preferences editor: each key, and each non-null value, goes
 * through the cipher with the stored secret key before the delegate sees it, and the delegate
 * writes it only on commit. Numbers and booleans are first turned into decimal or true/false text
 * and stored with putString, so they are kept as encrypted strings, not typed entries. Nothing
 * reaches storage until commit is called on this wrapper.
 */
package app.store;

import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Set;

import crypto.StringCipher;

/**
 * Wraps an editor so every key and value is encrypted with one secret key before storage. Each put
 * returns this wrapper, so chained calls are encrypted too.
 */
public final class EncryptingEditor implements SharedPreferences.Editor {

    /**
     * The underlying editor, which only ever receives encrypted keys and values.
     */
    public final SharedPreferences.Editor delegate;

    public final StringCipher cipher;

    /**
     * Passed to every encrypt call, so all entries written through one wrapper share the same key.
     */
    public final String secretKey;

    public EncryptingEditor(SharedPreferences.Editor editor, StringCipher cipher, String secretKey) {
        this.delegate = editor;
        this.cipher = cipher;
        this.secretKey = secretKey;
    }

    // Asynchronous writes are not implemented; callers must use commit().
    @Override // android.content.SharedPreferences.Editor
    public final void apply() {
        throw new qf.m_2(null, 1, null);
    }

    @Override // android.content.SharedPreferences.Editor
    public final SharedPreferences.Editor clear() {
        // Passes straight through and returns this wrapper.
        this.delegate.clear(); return this;
    }

    @Override // android.content.SharedPreferences.Editor
    public final boolean commit() {
        // Returns the delegate's result, so false means the encrypted batch was not persisted.
        return this.delegate.commit();
    }

    @Override // android.content.SharedPreferences.Editor
    public final SharedPreferences.Editor putBoolean(String str, boolean z) {
        // For example, true becomes the text "true", which is then encrypted like any other string
        // value.
        String value = String.valueOf(z);
        this.delegate.putString(this.cipher.encrypt(this.secretKey, str), value != null ? this.cipher.encrypt(this.secretKey, value) : null); return this;
    }

    @Override // android.content.SharedPreferences.Editor
    public final SharedPreferences.Editor putFloat(String str, float f) {
        // A float such as 1.5f is stored as the encrypted text "1.5".
        String value = String.valueOf(f);
        this.delegate.putString(this.cipher.encrypt(this.secretKey, str), value != null ? this.cipher.encrypt(this.secretKey, value) : null); return this;
    }

    @Override // android.content.SharedPreferences.Editor
    public final SharedPreferences.Editor putInt(String str, int i) {
        String value = String.valueOf(i);
        this.delegate.putString(this.cipher.encrypt(this.secretKey, str), value != null ? this.cipher.encrypt(this.secretKey, value) : null); return this;
    }

    @Override // android.content.SharedPreferences.Editor
    public final SharedPreferences.Editor putLong(String str, long j) {
        // A long such as 42L becomes the text "42" before encryption, the same path putInt takes.
        String value = String.valueOf(j);
        this.delegate.putString(this.cipher.encrypt(this.secretKey, str), value != null ? this.cipher.encrypt(this.secretKey, value) : null); return this;
    }

    @Override // android.content.SharedPreferences.Editor
    public final SharedPreferences.Editor putStringSet(String str, Set set) {
        // The key is encrypted once, and each member is encrypted on its own, so a set of three
        // strings is stored as a set of three ciphertexts.
        String encryptedKey = this.cipher.encrypt(this.secretKey, str);
        Set encryptedValues = null;
        if (set != null) {
            // The list starts at the set's own size; turning it back into a set means two members
            // whose ciphertexts are equal end up as one entry.
            ArrayList arrayList = new ArrayList(kotlin.collections.CollectionsKt.collectionSizeOrDefault(set, 10));
            for (String value : (Set<String>) set) {
                arrayList.add(this.cipher.encrypt(this.secretKey, value));
            }
            encryptedValues = kotlin.collections.CollectionsKt.toSet(arrayList);
        }
        // A null set is forwarded as null under the encrypted key.
        this.delegate.putStringSet(encryptedKey, encryptedValues); return this;
    }

    @Override // android.content.SharedPreferences.Editor
    public final SharedPreferences.Editor putString(String str, String str2) {
        // A null value is passed on unencrypted as null, while the key is always encrypted.
        this.delegate.putString(this.cipher.encrypt(this.secretKey, str), str2 != null ? this.cipher.encrypt(this.secretKey, str2) : null); return this;
    }

    @Override // android.content.SharedPreferences.Editor
    public final SharedPreferences.Editor remove(String str) {
        // The key is encrypted the same way as in the put methods, so the removal only finds the
        // stored entry if encrypt gives the same output for the same input.
        this.delegate.remove(this.cipher.encrypt(this.secretKey, str)); return this;
    }
}
