/*
 * Implements a key-value store on an SdkDatabase table in which each entry is a KeyValueEntry row
 * whose id column holds the key. Reads look the row up by id and fall back to the caller's
 * default, and writes insert a row built by the row mapper. Longs and the consent flag are stored
 * as their decimal or "true"/"false" text. Every method locks the database object; the lock is
 * reentrant, so the methods can call one another while holding it.
 */
package com.cyleren;

import android.content.ContentValues;

public final class SettingsStore implements KeyValueStore {
    public final SdkDatabase database;
    public final CursorRowMapper rowMapper;

    public SettingsStore(SdkDatabase db, CursorRowMapper mapper) {
        this.database = db;
        this.rowMapper = mapper;
    }

    public final void removeById(String id) {
        synchronized (database) {
            database.delete(rowMapper, "id", rf.o_2.e(id));
        }
    }

    public final KeyValueEntry findRecord(String key) {
        synchronized (database) {
            // Queries rows whose id column matches the key and returns the entry the helper picks
            // from the result, cast to KeyValueEntry; callers treat null as no entry.
            return (KeyValueEntry) rf.x_2.m0(
                    database.query(rowMapper, rf.p_2.h(new String[]{"id"}), rf.p_2.h(new String[]{key})));
        }
    }

    @Override
    public String getString(String key, String defaultValue) {
        synchronized (database) {
            KeyValueEntry r = findRecord(key);
            if (r != null)
                return r.value;
            return defaultValue;
        }
    }

    @Override
    public void setGdprConsent(boolean consent) {
        synchronized (database) {
            putString("gdpr_consent_given", String.valueOf(consent));
        }
    }

    @Override
    public boolean isGdprConsentGiven() {
        synchronized (database) {
            KeyValueEntry r = findRecord("gdpr_consent_given");
            if (r != null)
                return Boolean.parseBoolean(r.value);
            // A missing entry means no consent, and parseBoolean reads any text other than "true",
            // in any case, as false.
            return false;
        }
    }

    @Override
    public void remove(String key) {
        synchronized (database) {
            removeById(key);
        }
    }

    @Override
    public Long getLong(String key, Long defaultValue) {
        synchronized (database) {
            KeyValueEntry r = findRecord(key);
            if (r != null)
                return Long.parseLong(r.value);
            return defaultValue;
        }
    }

    @Override
    public void putString(String key, String value) {
        synchronized (database) {
            ContentValues values = rowMapper.toContentValues(new KeyValueEntry(key, value));
            database.insert(rowMapper, values);
        }
    }

    @Override
    public void putLong(long value, String key) {
        synchronized (database) {
            putString(key, String.valueOf(value));
        }
    }
}
