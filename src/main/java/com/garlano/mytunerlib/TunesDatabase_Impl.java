/*
 * Room implementation of TunesDatabase. createOpenHelper connects a RoomSchemaCallback to the
 * configured SQLite helper factory. createInvalidationTracker names the fifteen tables Room
 * watches for changes, and clearAllTables empties those same fifteen tables in one transaction.
 * getDao lazily builds a single shared FileDao. The static helpers let other classes holding an
 * instance read the protected mCallbacks list, replace mDatabase, and start the invalidation
 * tracker on an opened database.
 */
package com.garlano.mytunerlib;

import app.circuit.CircuitDao;
import app.database.dao.EqualizerDao;
import app.database.dao.TrafficDao;
import app.database.ExceptionDaoImpl;
import app.database.file.CountryDao;
import app.database.file.FileDao;
import app.database.file.StartDaoImpl;
import app.homescreen.HomeScreenDao_Impl;
import migration.DbMigration;
import app.navigation.NavigationDao_Impl;
import app.radio.db.RadioDaoImpl;
import app.data.RoomSchemaCallback;
import app.sequence.SequenceDao_Impl;
import app.remote.SettingsDao;
import app.store.StoreDao;
import app.db.suppress.SuppressDao;
import app.tunes.core.TuneDaoImpl;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class TunesDatabase_Impl extends TunesDatabase {
    public volatile ExceptionDaoImpl exceptionDao;
    public volatile EqualizerDao equalizerDao;
    public volatile RadioDaoImpl storeDao;
    public volatile HomeScreenDao_Impl homeScreenDao;
    public volatile TuneDaoImpl dubDao;
    public volatile SequenceDao_Impl radioDao;
    public volatile CircuitDao circuitDao;
    public volatile NavigationDao_Impl navigationDao;
    public volatile SuppressDao trafficDao;
    public volatile TrafficDao startDao;
    public volatile StartDaoImpl stationDao;
    public volatile FileDao tunesDao;
    public volatile SettingsDao settingsDao;
    public volatile StoreDao countryDao;
    public volatile CountryDao playlistDao;

    // Static accessors for the protected RoomDatabase state.
    public static List callbacks(TunesDatabase_Impl impl) {
        return impl.mCallbacks;
    }

    public static List callbackList(TunesDatabase_Impl impl) {
        return impl.mCallbacks;
    }

    /**
     * Forwards to RoomDatabase.internalInitInvalidationTracker, which attaches change tracking to
     * the given open database.
     */
    public static void initInvalidationTracker(TunesDatabase_Impl impl, SupportSQLiteDatabase database) {
        impl.internalInitInvalidationTracker(database);
    }

    public static List databaseCallbacks(TunesDatabase_Impl impl) {
        return impl.mCallbacks;
    }

    public static List registeredCallbacks(TunesDatabase_Impl impl) {
        return impl.mCallbacks;
    }

    public static List roomCallbacks(TunesDatabase_Impl impl) {
        return impl.mCallbacks;
    }

    public static List callbackListeners(TunesDatabase_Impl impl) {
        return impl.mCallbacks;
    }

    public static List listeners(TunesDatabase_Impl impl) {
        return impl.mCallbacks;
    }

    public static List callbackHandlers(TunesDatabase_Impl impl) {
        return impl.mCallbacks;
    }

    /**
     * Writes RoomDatabase's protected mDatabase field directly, so later work on this instance
     * uses whichever SupportSQLiteDatabase is passed in.
     */
    public static void setDatabase(TunesDatabase_Impl impl, SupportSQLiteDatabase mDatabase) {
        impl.mDatabase = mDatabase;
    }

    public static List helperCallbacks(TunesDatabase_Impl impl) {
        return impl.mCallbacks;
    }

    @Override
    public final SupportSQLiteOpenHelper createOpenHelper(final DatabaseConfiguration config) {
        // RoomOpenHelper hands schema creation, validation and open events to a RoomSchemaCallback
        // built around this instance.
        final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomSchemaCallback(this), "c2860b2969baa8cc304d6ed057c4b34c", "a0b40bf324fac14473eb87d5a701bc08");
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
                .name(config.name)
                .callback(_openCallback)
                .build();
        // The factory from the Room configuration picks the concrete SQLite implementation, and
        // the helper is returned without opening a database.
        final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    public final InvalidationTracker createInvalidationTracker() {
        // Both maps are empty because no table has a shadow table and no view is tracked. The
        // tracker therefore watches only the fifteen names listed below, and that list must match
        // the tables cleared in clearAllTables.
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "file","countries","start","store","exceptions","radio","sequence","suppress","equalizer","traffic","circuit","home_screen","settings","dub","navigation");
    }

    @Override
    public final void clearAllTables() {
        // Room throws here on the main thread unless the builder allowed main-thread queries,
        // because deleting every row blocks.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // All fifteen DELETEs share one transaction. If one of them throws,
            // setTransactionSuccessful is skipped and endTransaction rolls back, so every table
            // keeps its rows.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `file`");
            _db.execSQL("DELETE FROM `countries`");
            _db.execSQL("DELETE FROM `start`");
            _db.execSQL("DELETE FROM `store`");
            _db.execSQL("DELETE FROM `exceptions`");
            _db.execSQL("DELETE FROM `radio`");
            _db.execSQL("DELETE FROM `sequence`");
            _db.execSQL("DELETE FROM `suppress`");
            _db.execSQL("DELETE FROM `equalizer`");
            _db.execSQL("DELETE FROM `traffic`");
            _db.execSQL("DELETE FROM `circuit`");
            _db.execSQL("DELETE FROM `home_screen`");
            _db.execSQL("DELETE FROM `settings`");
            _db.execSQL("DELETE FROM `dub`");
            _db.execSQL("DELETE FROM `navigation`");
            super.setTransactionSuccessful();
        } finally {
            // endTransaction sits in finally so the transaction is closed on failure too. The FULL
            // checkpoint then copies the write-ahead log into the main file. VACUUM, which SQLite
            // refuses inside a transaction, runs only when no outer transaction is still open.
            super.endTransaction();
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public final List getAutoMigrations(final Map autoMigrationSpecs) {
        // Returns an empty list because no automatic migrations are declared;
        // getRequiredAutoMigrationSpecs matches this with an empty set.
        final List _autoMigrations = Arrays.asList(new DbMigration[0]);
        return _autoMigrations;
    }

    @Override
    public final Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        // Maps each of the fifteen DAO classes to an empty list, telling Room that none of them
        // needs a type converter.
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        _typeConvertersMap.put(FileDao.class, Collections.emptyList());
        _typeConvertersMap.put(CountryDao.class, Collections.emptyList());
        _typeConvertersMap.put(StartDaoImpl.class, Collections.emptyList());
        _typeConvertersMap.put(StoreDao.class, Collections.emptyList());
        _typeConvertersMap.put(ExceptionDaoImpl.class, Collections.emptyList());
        _typeConvertersMap.put(RadioDaoImpl.class, Collections.emptyList());
        _typeConvertersMap.put(SequenceDao_Impl.class, Collections.emptyList());
        _typeConvertersMap.put(SuppressDao.class, Collections.emptyList());
        _typeConvertersMap.put(EqualizerDao.class, Collections.emptyList());
        _typeConvertersMap.put(TrafficDao.class, Collections.emptyList());
        _typeConvertersMap.put(CircuitDao.class, Collections.emptyList());
        _typeConvertersMap.put(HomeScreenDao_Impl.class, Collections.emptyList());
        _typeConvertersMap.put(SettingsDao.class, Collections.emptyList());
        _typeConvertersMap.put(TuneDaoImpl.class, Collections.emptyList());
        _typeConvertersMap.put(NavigationDao_Impl.class, Collections.emptyList());
        return _typeConvertersMap;
    }

    @Override
    public final Set getRequiredAutoMigrationSpecs() {
        final HashSet _autoMigrationSpecsSet = new HashSet<>();
        return _autoMigrationSpecsSet;
    }

    @Override
    public final FileDao getDao() {
        // Fast path without a lock. The field is volatile, so a FileDao published by another
        // thread is seen fully constructed.
        if (tunesDao != null) {
            return tunesDao;
        } else {
            synchronized(this) {
                // Checks again under the lock so that two threads that both passed the first check
                // still create only one FileDao.
                if(tunesDao == null) {
                    tunesDao = new FileDao(this);
                }
                return tunesDao;
            }
        }
    }
}
