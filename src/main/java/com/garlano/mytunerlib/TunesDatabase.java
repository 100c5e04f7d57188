/*
 * Room database base class that also opens two preference stores next to the database. Callers get
 * the file DAO through getDao, but navigationDb and secondaryDb stay null until init runs with a
 * Context.
 */
package com.garlano.mytunerlib;

import app.network.EventStore;
import app.database.file.FileDao;
import app.storage.PreferenceStore;
import app.store.EncryptedPreferences;

import android.content.Context;

import androidx.room.RoomDatabase;

import database.AppDatabase;

public abstract class TunesDatabase extends RoomDatabase implements AppDatabase {
    public PreferenceStore navigationDb;
    public EventStore secondaryDb;
    public static volatile TunesDatabase instance;
    public static final Object lock = new Object();

    public abstract FileDao getDao();

    public final TunesDatabase init(Context ctx) {
        PreferenceStore navigationStore = new PreferenceStore();
        navigationStore.preferences = EncryptedPreferences.create(ctx, "navigation");
        this.navigationDb = navigationStore;
        EventStore eventStore = new EventStore();
        // The event store's file name comes from its own preferencesName value, so the store
        // object must exist before its preferences are opened.
        eventStore.preferences = EncryptedPreferences.create(ctx, (String) eventStore.preferencesName.getValue());
        this.secondaryDb = eventStore;
        return this;
    }

}
