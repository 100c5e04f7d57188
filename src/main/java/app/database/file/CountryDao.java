/*
 * Reads and writes rows of the countries table as CountryEntity objects through a Room database.
 * Each read binds its arguments into a pooled RoomSQLiteQuery, walks the resulting cursor and
 * builds every entity from the same fifteen columns, closing the cursor and releasing the query in
 * a finally block. Inserts, updates and deletes that reach the table go through adapters or
 * statements built in the constructor and run between beginTransaction and endTransaction,
 * committing only when setTransactionSuccessful was reached. The key-based and InTransaction
 * methods reuse the plain reads inside a transaction of their own, which nests in any transaction
 * the caller already holds.
 */
package app.database.file;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;

import converter.Converters;
import dao.BaseDao;
import entity.CountryEntity;
import analytics.Identifiable;
import model.BaseEntity;

import java.util.ArrayList;
import java.util.List;

public final class CountryDao extends BaseDao {
    public final Converters converters = new Converters();

    /**
     * Every raw query, compiled statement and transaction in this class runs on this instance, the
     * same one handed to each adapter in the constructor, so work done through the adapters falls
     * inside the transactions opened here.
     */
    public final RoomDatabase database;

    /**
     * Insert-or-ignore adapter shared by insertIgnore for a single entity and insertIgnoreAll for
     * a list.
     */
    public final FileInsertIgnoreAdapter countryInsertAdapter;

    /**
     * Insert-or-replace adapter called by insertOrReplace.
     */
    public final FileInsertReplaceAdapter countryInsertOrReplaceAdapter;

    /**
     * Update adapter called by update, whose handle result is returned as the update count.
     */
    public final FileUpdateAdapter countryUpdateAdapter;

    /**
     * Shared delete statement for deleteBeforeReminder; each call acquires it and releases it in a
     * finally block so the compiled statement can serve the next call.
     */
    public final CountryDeleteBeforeReminderQuery countryDeleteBeforeReminderQuery;

    /**
     * Builds the adapters and statements against __db up front; the four stored in fields are the
     * ones the methods below use, and __db itself is kept for direct queries.
     */
    public CountryDao(TunesDatabase_Impl __db) {
        this.database = __db;
        this.countryInsertAdapter = new FileInsertIgnoreAdapter(__db);
        this.countryInsertOrReplaceAdapter = new FileInsertReplaceAdapter(__db);
        // These statements are built but never kept.
        new FileDeleteAdapter(__db);
        this.countryUpdateAdapter = new FileUpdateAdapter(__db);
        new DeleteByIdQuery(__db);
        new DeleteByReminderQuery(__db);
        this.countryDeleteBeforeReminderQuery = new CountryDeleteBeforeReminderQuery(__db);
        new CountryDeleteByReminderListQuery(__db);
        new CountryDeleteAllQuery(__db);
    }

    /**
     * Returns the country whose add_event_reminder is nearest to reminder in either direction, or
     * null for an empty table. For reminder 1000 and rows at 900, 1080 and 1500 the distances are
     * 100, 80 and 500, so the 1080 row comes back; the query fixes no order among equal distances,
     * so a tie may return either row.
     */
    @Override
    public final CountryEntity findClosestByReminder(final long reminder) {
        final String _sql = "SELECT * FROM countries ORDER BY ABS(add_event_reminder - ?) ASC LIMIT 1";
        // The pooled query is acquired for one argument to match the single ?, and must be
        // released once the cursor is done, which the finally block guarantees.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // Placeholders are numbered from 1, so the single ? takes index 1.
        _statement.bindLong(_argIndex, reminder);
        // Room's guard against making this blocking read from inside a suspending transaction.
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = b2.b_2.c(database, _statement, false, null);
        try {
            // Each constructor argument comes from the column string beside it, not from the
            // variable's name: the action_alarm_notification_dismiss value becomes the first
            // argument, the same column findById and deleteByIds match on.
            final int _cursorIndexOfTitle = b2.a_2.d(_cursor, "action_alarm_notification_dismiss");
            final int _cursorIndexOfCountryFlags = b2.a_2.d(_cursor, "custom_radios");
            final int _cursorIndexOfArtistName = b2.a_2.d(_cursor, "artist_display_name");
            final int _cursorIndexOfArtistUrl = b2.a_2.d(_cursor, "extra_calendar_id");
            final int _cursorIndexOfArtistArtwork = b2.a_2.d(_cursor, "error_description");
            final int _cursorIndexOfCategories = b2.a_2.d(_cursor, "alarm_start");
            final int _cursorIndexOfKeywords = b2.a_2.d(_cursor, "artist_artwork");
            final int _cursorIndexOfYear = b2.a_2.d(_cursor, "team_name");
            final int _cursorIndexOfCountryId = b2.a_2.d(_cursor, "artist_name");
            final int _cursorIndexOfSupportedDeviceHashes = b2.a_2.d(_cursor, "country_preferences");
            final int _cursorIndexOfSupportedDeviceEditions = b2.a_2.d(_cursor, "country_station");
            final int _cursorIndexOfStringsHashKey = b2.a_2.d(_cursor, "country_type");
            final int _cursorIndexOfFragmentsHashKey = b2.a_2.d(_cursor, "add_event_reminder");
            final int _cursorIndexOfDataSourceVersion = b2.a_2.d(_cursor, "add_program_reminder");
            final int _cursorIndexOfDataSourceDeviceCounters = b2.a_2.d(_cursor, "rate_yes");
            final CountryEntity _result;
            // Only the first row is mapped; LIMIT 1 yields at most one, and an empty table takes
            // the else branch and returns null.
            if (_cursor.moveToFirst()) {
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfTitle);
                final String _tmpCountryFlags;
                // Text columns are tested with isNull first, so a SQL NULL reaches the entity as a
                // Java null.
                if (_cursor.isNull(_cursorIndexOfCountryFlags)) {
                    _tmpCountryFlags = null;
                } else {
                    _tmpCountryFlags = _cursor.getString(_cursorIndexOfCountryFlags);
                }
                final String _tmpArtistName;
                if (_cursor.isNull(_cursorIndexOfArtistName)) {
                    _tmpArtistName = null;
                } else {
                    _tmpArtistName = _cursor.getString(_cursorIndexOfArtistName);
                }
                final String _tmpArtistUrl;
                if (_cursor.isNull(_cursorIndexOfArtistUrl)) {
                    _tmpArtistUrl = null;
                } else {
                    _tmpArtistUrl = _cursor.getString(_cursorIndexOfArtistUrl);
                }
                final String _tmpArtistArtwork;
                if (_cursor.isNull(_cursorIndexOfArtistArtwork)) {
                    _tmpArtistArtwork = null;
                } else {
                    _tmpArtistArtwork = _cursor.getString(_cursorIndexOfArtistArtwork);
                }
                final String _tmpCategories;
                if (_cursor.isNull(_cursorIndexOfCategories)) {
                    _tmpCategories = null;
                } else {
                    _tmpCategories = _cursor.getString(_cursorIndexOfCategories);
                }
                final String _tmpKeywords;
                if (_cursor.isNull(_cursorIndexOfKeywords)) {
                    _tmpKeywords = null;
                } else {
                    _tmpKeywords = _cursor.getString(_cursorIndexOfKeywords);
                }
                final String _tmpYear;
                if (_cursor.isNull(_cursorIndexOfYear)) {
                    _tmpYear = null;
                } else {
                    _tmpYear = _cursor.getString(_cursorIndexOfYear);
                }
                final int _tmpCountryId;
                // artist_name is read with getInt and feeds the int argument of the constructor,
                // unlike the text columns around it.
                _tmpCountryId = _cursor.getInt(_cursorIndexOfCountryId);
                final String _tmpSupportedDeviceHashes;
                if (_cursor.isNull(_cursorIndexOfSupportedDeviceHashes)) {
                    _tmpSupportedDeviceHashes = null;
                } else {
                    _tmpSupportedDeviceHashes = _cursor.getString(_cursorIndexOfSupportedDeviceHashes);
                }
                final boolean _tmpSupportedDeviceEditions;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfSupportedDeviceEditions);
                // Flags compare the stored integer with 0, so 1, 2 or any other non-zero value
                // reads as true and only 0 reads as false.
                _tmpSupportedDeviceEditions = _tmp != 0;
                final boolean _tmpStringsHashKey;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfStringsHashKey);
                _tmpStringsHashKey = _tmp_1 != 0;
                final long _tmpFragmentsHashKey;
                // add_event_reminder is the column whose distance to reminder the ORDER BY
                // measured.
                _tmpFragmentsHashKey = _cursor.getLong(_cursorIndexOfFragmentsHashKey);
                final String _tmpDataSourceVersion;
                if (_cursor.isNull(_cursorIndexOfDataSourceVersion)) {
                    _tmpDataSourceVersion = null;
                } else {
                    _tmpDataSourceVersion = _cursor.getString(_cursorIndexOfDataSourceVersion);
                }
                final String _tmpDataSourceDeviceCounters;
                if (_cursor.isNull(_cursorIndexOfDataSourceDeviceCounters)) {
                    _tmpDataSourceDeviceCounters = null;
                } else {
                    _tmpDataSourceDeviceCounters = _cursor.getString(_cursorIndexOfDataSourceDeviceCounters);
                }
                // The fifteen values go to the constructor in the order the indexes were taken
                // above; a new column has to be added to both lists, and to findById and
                // findLimited, which repeat this mapping.
                _result = new CountryEntity(_tmpId,_tmpCountryFlags,_tmpArtistName,_tmpArtistUrl,_tmpArtistArtwork,_tmpCategories,_tmpKeywords,_tmpYear,_tmpCountryId,_tmpSupportedDeviceHashes,_tmpSupportedDeviceEditions,_tmpStringsHashKey,_tmpFragmentsHashKey,_tmpDataSourceVersion,_tmpDataSourceDeviceCounters);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // These run even when mapping throws, so the cursor is closed and the pooled query
            // returned in every case.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Deletes every country whose add_event_reminder is strictly below timestamp and returns how
     * many rows went: with timestamp 500, a row at 499 is removed and one at 500 stays.
     */
    @Override
    public final int deleteBeforeReminder(final long timestamp) {
        database.assertNotSuspendingTransaction();
        // The shared statement is acquired and bound before the transaction opens; its release in
        // the finally block comes after endTransaction, so it is handed back even when the delete
        // throws.
        final SupportSQLiteStatement _stmt = countryDeleteBeforeReminderQuery.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, timestamp);
        database.beginTransaction();
        try {
            // executeUpdateDelete reports how many rows the delete removed, which becomes the
            // return value.
            final int _result = _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
            return _result;
        } finally {
            // If setTransactionSuccessful was not reached, endTransaction rolls back, so a failed
            // delete leaves the table as it was.
            database.endTransaction();
            countryDeleteBeforeReminderQuery.release(_stmt);
        }
    }

    @Override
    public final int deleteById(final long id) {
        return 0;
    }

    /**
     * Loads the country whose action_alarm_notification_dismiss equals id, or null if there is
     * none; the IN list holds one placeholder, so it acts as equality. The row is turned into a
     * CountryEntity exactly as in findClosestByReminder.
     */
    @Override
    public final BaseEntity findById(final long id) {
        final String _sql = "SELECT * FROM countries WHERE action_alarm_notification_dismiss IN (?)";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, id);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = b2.b_2.c(database, _statement, false, null);
        try {
            final int _cursorIndexOfTitle = b2.a_2.d(_cursor, "action_alarm_notification_dismiss");
            final int _cursorIndexOfCountryFlags = b2.a_2.d(_cursor, "custom_radios");
            final int _cursorIndexOfArtistName = b2.a_2.d(_cursor, "artist_display_name");
            final int _cursorIndexOfArtistUrl = b2.a_2.d(_cursor, "extra_calendar_id");
            final int _cursorIndexOfArtistArtwork = b2.a_2.d(_cursor, "error_description");
            final int _cursorIndexOfCategories = b2.a_2.d(_cursor, "alarm_start");
            final int _cursorIndexOfKeywords = b2.a_2.d(_cursor, "artist_artwork");
            final int _cursorIndexOfYear = b2.a_2.d(_cursor, "team_name");
            final int _cursorIndexOfCountryId = b2.a_2.d(_cursor, "artist_name");
            final int _cursorIndexOfSupportedDeviceHashes = b2.a_2.d(_cursor, "country_preferences");
            final int _cursorIndexOfSupportedDeviceEditions = b2.a_2.d(_cursor, "country_station");
            final int _cursorIndexOfStringsHashKey = b2.a_2.d(_cursor, "country_type");
            final int _cursorIndexOfFragmentsHashKey = b2.a_2.d(_cursor, "add_event_reminder");
            final int _cursorIndexOfDataSourceVersion = b2.a_2.d(_cursor, "add_program_reminder");
            final int _cursorIndexOfDataSourceDeviceCounters = b2.a_2.d(_cursor, "rate_yes");
            final CountryEntity _result;
            // Only the first row of the cursor is mapped; any further rows are ignored.
            if (_cursor.moveToFirst()) {
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfTitle);
                final String _tmpCountryFlags;
                if (_cursor.isNull(_cursorIndexOfCountryFlags)) {
                    _tmpCountryFlags = null;
                } else {
                    _tmpCountryFlags = _cursor.getString(_cursorIndexOfCountryFlags);
                }
                final String _tmpArtistName;
                if (_cursor.isNull(_cursorIndexOfArtistName)) {
                    _tmpArtistName = null;
                } else {
                    _tmpArtistName = _cursor.getString(_cursorIndexOfArtistName);
                }
                final String _tmpArtistUrl;
                if (_cursor.isNull(_cursorIndexOfArtistUrl)) {
                    _tmpArtistUrl = null;
                } else {
                    _tmpArtistUrl = _cursor.getString(_cursorIndexOfArtistUrl);
                }
                final String _tmpArtistArtwork;
                if (_cursor.isNull(_cursorIndexOfArtistArtwork)) {
                    _tmpArtistArtwork = null;
                } else {
                    _tmpArtistArtwork = _cursor.getString(_cursorIndexOfArtistArtwork);
                }
                final String _tmpCategories;
                if (_cursor.isNull(_cursorIndexOfCategories)) {
                    _tmpCategories = null;
                } else {
                    _tmpCategories = _cursor.getString(_cursorIndexOfCategories);
                }
                final String _tmpKeywords;
                if (_cursor.isNull(_cursorIndexOfKeywords)) {
                    _tmpKeywords = null;
                } else {
                    _tmpKeywords = _cursor.getString(_cursorIndexOfKeywords);
                }
                final String _tmpYear;
                if (_cursor.isNull(_cursorIndexOfYear)) {
                    _tmpYear = null;
                } else {
                    _tmpYear = _cursor.getString(_cursorIndexOfYear);
                }
                final int _tmpCountryId;
                _tmpCountryId = _cursor.getInt(_cursorIndexOfCountryId);
                final String _tmpSupportedDeviceHashes;
                if (_cursor.isNull(_cursorIndexOfSupportedDeviceHashes)) {
                    _tmpSupportedDeviceHashes = null;
                } else {
                    _tmpSupportedDeviceHashes = _cursor.getString(_cursorIndexOfSupportedDeviceHashes);
                }
                final boolean _tmpSupportedDeviceEditions;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfSupportedDeviceEditions);
                _tmpSupportedDeviceEditions = _tmp != 0;
                final boolean _tmpStringsHashKey;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfStringsHashKey);
                _tmpStringsHashKey = _tmp_1 != 0;
                final long _tmpFragmentsHashKey;
                _tmpFragmentsHashKey = _cursor.getLong(_cursorIndexOfFragmentsHashKey);
                final String _tmpDataSourceVersion;
                if (_cursor.isNull(_cursorIndexOfDataSourceVersion)) {
                    _tmpDataSourceVersion = null;
                } else {
                    _tmpDataSourceVersion = _cursor.getString(_cursorIndexOfDataSourceVersion);
                }
                final String _tmpDataSourceDeviceCounters;
                if (_cursor.isNull(_cursorIndexOfDataSourceDeviceCounters)) {
                    _tmpDataSourceDeviceCounters = null;
                } else {
                    _tmpDataSourceDeviceCounters = _cursor.getString(_cursorIndexOfDataSourceDeviceCounters);
                }
                _result = new CountryEntity(_tmpId,_tmpCountryFlags,_tmpArtistName,_tmpArtistUrl,_tmpArtistArtwork,_tmpCategories,_tmpKeywords,_tmpYear,_tmpCountryId,_tmpSupportedDeviceHashes,_tmpSupportedDeviceEditions,_tmpStringsHashKey,_tmpFragmentsHashKey,_tmpDataSourceVersion,_tmpDataSourceDeviceCounters);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns up to limit countries, in no guaranteed order since the query has no ORDER BY. A
     * limit of 0 gives an empty list, and SQLite treats a negative limit as no upper bound, so -1
     * returns every row.
     */
    @Override
    public final List findLimited(final int limit) {
        final String _sql = "SELECT * FROM countries LIMIT ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, limit);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = b2.b_2.c(database, _statement, false, null);
        try {
            final int _cursorIndexOfTitle = b2.a_2.d(_cursor, "action_alarm_notification_dismiss");
            final int _cursorIndexOfCountryFlags = b2.a_2.d(_cursor, "custom_radios");
            final int _cursorIndexOfArtistName = b2.a_2.d(_cursor, "artist_display_name");
            final int _cursorIndexOfArtistUrl = b2.a_2.d(_cursor, "extra_calendar_id");
            final int _cursorIndexOfArtistArtwork = b2.a_2.d(_cursor, "error_description");
            final int _cursorIndexOfCategories = b2.a_2.d(_cursor, "alarm_start");
            final int _cursorIndexOfKeywords = b2.a_2.d(_cursor, "artist_artwork");
            final int _cursorIndexOfYear = b2.a_2.d(_cursor, "team_name");
            final int _cursorIndexOfCountryId = b2.a_2.d(_cursor, "artist_name");
            final int _cursorIndexOfSupportedDeviceHashes = b2.a_2.d(_cursor, "country_preferences");
            final int _cursorIndexOfSupportedDeviceEditions = b2.a_2.d(_cursor, "country_station");
            final int _cursorIndexOfStringsHashKey = b2.a_2.d(_cursor, "country_type");
            final int _cursorIndexOfFragmentsHashKey = b2.a_2.d(_cursor, "add_event_reminder");
            final int _cursorIndexOfDataSourceVersion = b2.a_2.d(_cursor, "add_program_reminder");
            final int _cursorIndexOfDataSourceDeviceCounters = b2.a_2.d(_cursor, "rate_yes");
            // Presizing to the cursor's row count means the list does not grow while it is filled.
            final List<CountryEntity> _result = new ArrayList<CountryEntity>(_cursor.getCount());
            // The cursor starts before the first row, so moveToNext visits each row once and the
            // loop is skipped for an empty result.
            while (_cursor.moveToNext()) {
                final CountryEntity _item;
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfTitle);
                final String _tmpCountryFlags;
                if (_cursor.isNull(_cursorIndexOfCountryFlags)) {
                    _tmpCountryFlags = null;
                } else {
                    _tmpCountryFlags = _cursor.getString(_cursorIndexOfCountryFlags);
                }
                final String _tmpArtistName;
                if (_cursor.isNull(_cursorIndexOfArtistName)) {
                    _tmpArtistName = null;
                } else {
                    _tmpArtistName = _cursor.getString(_cursorIndexOfArtistName);
                }
                final String _tmpArtistUrl;
                if (_cursor.isNull(_cursorIndexOfArtistUrl)) {
                    _tmpArtistUrl = null;
                } else {
                    _tmpArtistUrl = _cursor.getString(_cursorIndexOfArtistUrl);
                }
                final String _tmpArtistArtwork;
                if (_cursor.isNull(_cursorIndexOfArtistArtwork)) {
                    _tmpArtistArtwork = null;
                } else {
                    _tmpArtistArtwork = _cursor.getString(_cursorIndexOfArtistArtwork);
                }
                final String _tmpCategories;
                if (_cursor.isNull(_cursorIndexOfCategories)) {
                    _tmpCategories = null;
                } else {
                    _tmpCategories = _cursor.getString(_cursorIndexOfCategories);
                }
                final String _tmpKeywords;
                if (_cursor.isNull(_cursorIndexOfKeywords)) {
                    _tmpKeywords = null;
                } else {
                    _tmpKeywords = _cursor.getString(_cursorIndexOfKeywords);
                }
                final String _tmpYear;
                if (_cursor.isNull(_cursorIndexOfYear)) {
                    _tmpYear = null;
                } else {
                    _tmpYear = _cursor.getString(_cursorIndexOfYear);
                }
                final int _tmpCountryId;
                _tmpCountryId = _cursor.getInt(_cursorIndexOfCountryId);
                final String _tmpSupportedDeviceHashes;
                if (_cursor.isNull(_cursorIndexOfSupportedDeviceHashes)) {
                    _tmpSupportedDeviceHashes = null;
                } else {
                    _tmpSupportedDeviceHashes = _cursor.getString(_cursorIndexOfSupportedDeviceHashes);
                }
                final boolean _tmpSupportedDeviceEditions;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfSupportedDeviceEditions);
                _tmpSupportedDeviceEditions = _tmp != 0;
                final boolean _tmpStringsHashKey;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfStringsHashKey);
                _tmpStringsHashKey = _tmp_1 != 0;
                final long _tmpFragmentsHashKey;
                _tmpFragmentsHashKey = _cursor.getLong(_cursorIndexOfFragmentsHashKey);
                final String _tmpDataSourceVersion;
                if (_cursor.isNull(_cursorIndexOfDataSourceVersion)) {
                    _tmpDataSourceVersion = null;
                } else {
                    _tmpDataSourceVersion = _cursor.getString(_cursorIndexOfDataSourceVersion);
                }
                final String _tmpDataSourceDeviceCounters;
                if (_cursor.isNull(_cursorIndexOfDataSourceDeviceCounters)) {
                    _tmpDataSourceDeviceCounters = null;
                } else {
                    _tmpDataSourceDeviceCounters = _cursor.getString(_cursorIndexOfDataSourceDeviceCounters);
                }
                _item = new CountryEntity(_tmpId,_tmpCountryFlags,_tmpArtistName,_tmpArtistUrl,_tmpArtistArtwork,_tmpCategories,_tmpKeywords,_tmpYear,_tmpCountryId,_tmpSupportedDeviceHashes,_tmpSupportedDeviceEditions,_tmpStringsHashKey,_tmpFragmentsHashKey,_tmpDataSourceVersion,_tmpDataSourceDeviceCounters);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Inserts one country through the ignore adapter and returns the id its insertAndReturnId
     * reports. The cast runs before the transaction starts, so any other BaseEntity type throws
     * ClassCastException without touching the database.
     */
    @Override
    public final long insertIgnore(final BaseEntity item) {
        final CountryEntity entity = (CountryEntity) item;
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            final long _result = countryInsertAdapter.insertAndReturnId(entity);
            database.setTransactionSuccessful();
            return _result;
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Same flow as insertIgnore, through the replace adapter; the single transaction makes the
     * write commit as a whole or not at all.
     */
    @Override
    public final long insertOrReplace(final BaseEntity item) {
        final CountryEntity entity = (CountryEntity) item;
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            final long _result = countryInsertOrReplaceAdapter.insertAndReturnId(entity);
            database.setTransactionSuccessful();
            return _result;
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public final int delete(final ArrayList items) {
        return 0;
    }

    /**
     * Deletes the countries whose action_alarm_notification_dismiss appears in ids and returns the
     * number of rows removed. The SQL is assembled per call, with the list size handed to the
     * helper between IN ( and the closing parenthesis, and compiled fresh rather than taken from a
     * shared statement.
     */
    @Override
    public final int deleteByIds(final List ids) {
        database.assertNotSuspendingTransaction();
        final StringBuilder _stringBuilder = b2.d_2.b();
        _stringBuilder.append("DELETE FROM countries WHERE action_alarm_notification_dismiss IN (");
        b2.d_2.a(_stringBuilder, ids.size());
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final SupportSQLiteStatement _stmt = database.compileStatement(_sql);
        int _argIndex = 1;
        // Arguments are bound in list order from index 1: ids [3, null, 7] bind 3 at 1, NULL at 2
        // and 7 at 3, deleting the rows keyed 3 and 7, since NULL in an IN list matches nothing.
        // The unchecked cast makes a non-Long element throw ClassCastException here, before the
        // transaction opens.
        for (Long _item : (List<Long>) ids) {
            if (_item == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindLong(_argIndex, _item);
            }
            _argIndex++;
        }
        // Only the execution sits inside the transaction; building, compiling and binding happen
        // before it.
        database.beginTransaction();
        try {
            final int _result = _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
            return _result;
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Rewrites the stored row for one country through the update adapter and returns the count its
     * handle reports. Casting through Object lets this compile whatever the relation between
     * Identifiable and CountryEntity; the type is checked at runtime, and a mismatch throws
     * ClassCastException before the transaction begins.
     */
    @Override
    public final int update(final Identifiable item) {
        final CountryEntity entity = (CountryEntity) (Object) item;
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            final int _result = countryUpdateAdapter.handle(entity);
            database.setTransactionSuccessful();
            return _result;
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Runs findLimited inside a transaction of its own; when the caller already holds one, this
     * one nests in it and takes effect with the outer transaction.
     */
    @Override
    public final List findLimitedInTransaction(final int limit) {
        database.beginTransaction();
        try {
            final List _result = findLimited(limit);
            database.setTransactionSuccessful();
            return _result;
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Wraps the one-row read in a transaction the same way findLimitedInTransaction wraps its
     * read.
     */
    @Override
    public final List findLimitedByKey(final int limit, final String key) {
        database.beginTransaction();
        try {
            // Always loads a single row, whatever limit is passed.
            final List _result = findLimited(1);
            database.setTransactionSuccessful();
            return _result;
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Returns findClosestByReminder's result inside a transaction; an empty table still yields
     * null, and the transaction is marked successful either way since a read changes no rows.
     */
    @Override
    public final BaseEntity findClosestByKey(final String key, final long reminder) {
        database.beginTransaction();
        try {
            final CountryEntity _result = findClosestByReminder(reminder);
            database.setTransactionSuccessful();
            return _result;
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Delegates to BaseDao's findByKey inside a transaction and casts the result to CountryEntity;
     * null passes the cast, while an entity of another type throws ClassCastException and
     * endTransaction then rolls back.
     */
    @Override
    public final BaseEntity findByKey(final String key, final int index) {
        database.beginTransaction();
        try {
            final CountryEntity _result = (CountryEntity) super.findByKey(key, index);
            database.setTransactionSuccessful();
            return _result;
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Inserts the whole list through the ignore adapter in one transaction and returns the ids it
     * reports; an exception partway through leaves none of the list written, because
     * endTransaction then rolls back.
     */
    @Override
    public final List insertIgnoreAll(final List items) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            final List<Long> _result = countryInsertAdapter.insertAndReturnIdsList(items);
            database.setTransactionSuccessful();
            return _result;
        } finally {
            database.endTransaction();
        }
    }
}
