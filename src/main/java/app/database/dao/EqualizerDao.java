/*
 * Reads and writes rows of the equalizer table as Episode objects through Room's runtime. Writes
 * either hand the entity to an adapter built in the constructor, run a pooled shared statement, or
 * compile SQL with one placeholder per id. Each write runs in its own begin,
 * setTransactionSuccessful and endTransaction block, so a failure rolls back. Reads bind arguments
 * into a pooled RoomSQLiteQuery and walk the cursor, building an Episode from each row by column
 * name. The shared converter turns the stored int image_id into an ImageRef. Cursors, pooled
 * queries and acquired shared statements are released in finally blocks.
 */
package app.database.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;

import java.util.ArrayList;
import java.util.List;

import dao.BaseDao;
import entities.BaseEntity;
import episodes.Episode;
import analytics.Identifiable;
import images.ImageRef;
import roomutil.StringUtil;

public final class EqualizerDao extends BaseDao {
    /**
     * The Room database that every adapter and statement here was built on; the transactions
     * opened through it also cover the statements those objects execute.
     */
    public final RoomDatabase database;

    /**
     * Used by insertEqualizers and insertEqualizerItem, so the two share one insert statement.
     */
    public final EqualizerInsertAdapter insertionAdapter;

    /**
     * Used only by insertEqualizer, which is the one write path that goes through this adapter
     * instead of insertionAdapter.
     */
    public final EqualizerReplaceAdapter replaceAdapter;

    /**
     * Used by updateEqualizer; its handle result is the number of rows changed, which that method
     * returns as is.
     */
    public final EqualizerUpdateAdapter updateAdapter;

    /**
     * Shared statement with one long parameter, driven by deleteById; it must be acquired before
     * binding and released after use so the pooled statement can be reused.
     */
    public final EqualizerDeleteBeforeEventQuery deleteBeforeEventQuery;

    /**
     * Shared statement with one long parameter, driven by deleteByKey with the same acquire, bind,
     * execute, release sequence as deleteBeforeEventQuery.
     */
    public final EqualizerClearStatement clearStatement;

    /**
     * Turns the int stored in image_id into an ImageRef for every row read by the query methods.
     */
    public final converters.ImageConverter converter;

    /**
     * All adapters and statements receive the same database, so a transaction opened here covers
     * whichever of them runs inside it. The converter is assigned before the adapters that take
     * this dao are built.
     */
    public EqualizerDao(TunesDatabase_Impl tunesDb) {
        converter = new converters.ImageConverter();
        this.database = tunesDb;
        this.insertionAdapter = new EqualizerInsertAdapter(this, tunesDb);
        this.replaceAdapter = new EqualizerReplaceAdapter(this, tunesDb);
        new EqualizerCreateStatement(tunesDb);
        this.updateAdapter = new EqualizerUpdateAdapter(this, tunesDb);
        new EqualizerRoomStatement(tunesDb);
        new EqualizerDeleteByProgramQuery(tunesDb);
        this.deleteBeforeEventQuery = new EqualizerDeleteBeforeEventQuery(tunesDb);
        new EqualizerDeleteByEventQuery(tunesDb);
        new EqualizerDeleteAllQuery(tunesDb);
        this.clearStatement = new EqualizerClearStatement(tunesDb);
    }

    /**
     * Inserts one item through replaceAdapter inside its own transaction and returns the long that
     * the adapter reports for the insert.
     */
    @Override
    public final long insertEqualizer(BaseEntity item) {
        // Makes Room reject the call when it is made from inside a suspending transaction, before
        // any work starts.
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // The item must be an Episode at run time; any other BaseEntity fails this cast with a
            // ClassCastException before anything is written.
            long insertTimestamp = this.replaceAdapter.insertAndReturnId((Episode)item);
            this.database.setTransactionSuccessful();
            return insertTimestamp;
        } finally {
            // Reached on both success and failure; when an exception skipped
            // setTransactionSuccessful, ending the transaction rolls the insert back.
            this.database.endTransaction();
        }
    }

    /**
     * Updates the stored row that matches the given item through updateAdapter and returns the
     * count of rows changed, which is zero when no row matches.
     */
    @Override
    public final int updateEqualizer(Identifiable itemIdentifiable) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // Casting through Object lets any Identifiable compile here; at run time anything that
            // is not an Episode throws ClassCastException before the transaction does any work.
            int updatedRows = this.updateAdapter.handle((Episode) (Object) itemIdentifiable);
            this.database.setTransactionSuccessful();
            return updatedRows;
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Binds key as the only argument of deleteBeforeEventQuery, runs it in a transaction and
     * returns the number of rows the statement deleted.
     */
    @Override
    public final int deleteById(long key) {
        this.database.assertNotSuspendingTransaction();
        // The shared statement is acquired and bound before the transaction opens; if binding
        // threw, the statement would stay acquired because the try has not begun yet.
        SupportSQLiteStatement stmt = this.deleteBeforeEventQuery.acquire();
        stmt.bindLong(1, key);
        this.database.beginTransaction();
        try {
            int deleted = stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
            return deleted;
        } finally {
            this.database.endTransaction();
            // Released only after the transaction has ended, so the pooled statement is not handed
            // out again while it still belongs to this call.
            this.deleteBeforeEventQuery.release(stmt);
        }
    }

    /**
     * Same sequence as deleteById but on clearStatement, binding episodeDismissTimestamp as its
     * single long argument and returning the deleted row count.
     */
    @Override
    public final int deleteByKey(long episodeDismissTimestamp) {
        this.database.assertNotSuspendingTransaction();
        SupportSQLiteStatement stmt = this.clearStatement.acquire();
        stmt.bindLong(1, episodeDismissTimestamp);
        this.database.beginTransaction();
        try {
            int deleted = stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
            return deleted;
        } finally {
            this.database.endTransaction();
            this.clearStatement.release(stmt);
        }
    }

    /**
     * Deletes every row whose action_alarm_notification_dismiss is in ids, compiling fresh SQL for
     * the list size because the number of placeholders differs between calls.
     */
    @Override
    public final int deleteByIds(List ids) {
        this.database.assertNotSuspendingTransaction();
        StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("DELETE FROM equalizer WHERE action_alarm_notification_dismiss IN (");
        // Adds one placeholder per element; for ids [5, null, 9] the SQL ends with IN (?,?,?) and
        // three arguments follow.
        StringUtil.appendPlaceholders(_stringBuilder, ids.size());
        _stringBuilder.append(")");
        String _sql = _stringBuilder.toString();
        SupportSQLiteStatement _stmt = this.database.compileStatement(_sql);
        int _argIndex = 1;
        // Placeholders are numbered from 1 in list order; a null element binds SQL NULL, which
        // never equals a stored value under IN, so it deletes nothing.
        for (Long _item : (List<Long>) ids) {
            if (_item == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindLong(_argIndex, _item);
            }
            _argIndex++;
        }
        // The transaction covers only the execution; compiling and binding happen outside it.
        this.database.beginTransaction();

        try {
            int numRowsDeleted = _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();

            return numRowsDeleted;
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Returns up to limit rows whose hardware_model is 0, newest first by add_event_reminder; for
     * values 100, 300 and 200 with limit 2 the list holds the rows with 300 and 200.
     */
    @Override
    public final List findByHardwareModel(int limit) {
        final String _sql = "SELECT * FROM equalizer WHERE hardware_model = ? ORDER BY add_event_reminder DESC LIMIT ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        // The hardware_model filter is bound to 0 on every call, so rows with the flag set never
        // appear here.
        _statement.bindLong(_argIndex, 0L);
        _argIndex = 2;
        // Bound as SQLite's LIMIT; a negative value removes the cap and 0 yields an empty list.
        _statement.bindLong(_argIndex, limit);
        this.database.assertNotSuspendingTransaction();
        // No transaction is opened for this read; the cursor sees the table as it is when the
        // query runs.
        final Cursor _cursor = roomutil.CursorHelper.query(this.database, _statement, false, null);
        try {
            // Columns are found by name, so the order of columns from SELECT * does not matter,
            // but a missing column makes this line throw before any row is read.
            final int _cursorIndexOfFileId = roomutil.ColumnIndexHelper.getColumnIndexOrThrow(_cursor, "action_alarm_notification_dismiss");
            final int _cursorIndexOfCountryCode = roomutil.ColumnIndexHelper.getColumnIndexOrThrow(_cursor, "filter_selected_origin");
            final int _cursorIndexOfLanguage = roomutil.ColumnIndexHelper.getColumnIndexOrThrow(_cursor, "genre_id");
            final int _cursorIndexOfStationVersion = roomutil.ColumnIndexHelper.getColumnIndexOrThrow(_cursor, "add_program_reminder");
            final int _cursorIndexOfJson = roomutil.ColumnIndexHelper.getColumnIndexOrThrow(_cursor, "artwork");
            final int _cursorIndexOfLastUpdateTime = roomutil.ColumnIndexHelper.getColumnIndexOrThrow(_cursor, "ignore");
            final int _cursorIndexOfCreationTime = roomutil.ColumnIndexHelper.getColumnIndexOrThrow(_cursor, "add_event_reminder");
            final int _cursorIndexOfDeleted = roomutil.ColumnIndexHelper.getColumnIndexOrThrow(_cursor, "hardware_model");
            final int _cursorIndexOfHistory = roomutil.ColumnIndexHelper.getColumnIndexOrThrow(_cursor, "image_id");
            final int _cursorIndexOfServerShard = roomutil.ColumnIndexHelper.getColumnIndexOrThrow(_cursor, "share");
            // Sized from the cursor's row count so the list never has to grow while rows are
            // added.
            final List<Episode> _result = new ArrayList<Episode>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final long _tmpFileId;
                _tmpFileId = _cursor.getLong(_cursorIndexOfFileId);
                final String _tmpCountryCode;
                // Text columns are checked with isNull first so that SQL NULL becomes a Java null.
                if (_cursor.isNull(_cursorIndexOfCountryCode)) {
                    _tmpCountryCode = null;
                } else {
                    _tmpCountryCode = _cursor.getString(_cursorIndexOfCountryCode);
                }
                final long _tmpLanguage;
                _tmpLanguage = _cursor.getLong(_cursorIndexOfLanguage);
                final String _tmpStationVersion;
                if (_cursor.isNull(_cursorIndexOfStationVersion)) {
                    _tmpStationVersion = null;
                } else {
                    _tmpStationVersion = _cursor.getString(_cursorIndexOfStationVersion);
                }
                final String _tmpJson;
                if (_cursor.isNull(_cursorIndexOfJson)) {
                    _tmpJson = null;
                } else {
                    _tmpJson = _cursor.getString(_cursorIndexOfJson);
                }
                final String _tmpLastUpdateTime;
                if (_cursor.isNull(_cursorIndexOfLastUpdateTime)) {
                    _tmpLastUpdateTime = null;
                } else {
                    _tmpLastUpdateTime = _cursor.getString(_cursorIndexOfLastUpdateTime);
                }
                final long _tmpCreationTime;
                _tmpCreationTime = _cursor.getLong(_cursorIndexOfCreationTime);
                final boolean _tmpDeleted;
                // Stored as an integer; any nonzero value reads as true, so 1 and 2 both give true
                // and only 0 gives false.
                _tmpDeleted = _cursor.getInt(_cursorIndexOfDeleted) != 0;
                final int _tmpIntHistory;
                _tmpIntHistory = _cursor.getInt(_cursorIndexOfHistory);
                final ImageRef _tmpHistory;
                // The int from image_id becomes an ImageRef through the shared converter, the same
                // mapping every read method here uses.
                _tmpHistory = converter.toImageRef(_tmpIntHistory);
                final String _tmpServerShard;
                if (_cursor.isNull(_cursorIndexOfServerShard)) {
                    _tmpServerShard = null;
                } else {
                    _tmpServerShard = _cursor.getString(_cursorIndexOfServerShard);
                }
                // Arguments follow the Episode constructor's parameter order, not the table's
                // column order; reordering them would silently put values in the wrong fields.
                final Episode _item = new Episode(_tmpFileId, _tmpCountryCode, _tmpLanguage, _tmpStationVersion, _tmpJson, _tmpLastUpdateTime, _tmpCreationTime, _tmpDeleted, _tmpHistory, _tmpServerShard);
                _result.add(_item);
            }
            return _result;
        } finally {
            // Closes the cursor before the pooled query goes back to the pool, on both the normal
            // and the exception path.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Looks up one row by action_alarm_notification_dismiss; an IN list holding one value matches
     * exactly like equality. Returns null when nothing matches.
     */
    @Override
    public final BaseEntity findById(long id) {
        final String _sql = "SELECT * FROM equalizer WHERE action_alarm_notification_dismiss IN (?)";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, id);
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = roomutil.CursorHelper.query(this.database, _statement, false, null);
        try {
            final int _cursorIndexOfActionAlarmNotificationDismiss = roomutil.ColumnIndexHelper.getColumnIndexOrThrow(_cursor, "action_alarm_notification_dismiss");
            final int _cursorIndexOfFilterSelectedOrigin = roomutil.ColumnIndexHelper.getColumnIndexOrThrow(_cursor, "filter_selected_origin");
            final int _cursorIndexOfGenreId = roomutil.ColumnIndexHelper.getColumnIndexOrThrow(_cursor, "genre_id");
            final int _cursorIndexOfAddProgramReminder = roomutil.ColumnIndexHelper.getColumnIndexOrThrow(_cursor, "add_program_reminder");
            final int _cursorIndexOfArtwork = roomutil.ColumnIndexHelper.getColumnIndexOrThrow(_cursor, "artwork");
            final int _cursorIndexOfIgnore = roomutil.ColumnIndexHelper.getColumnIndexOrThrow(_cursor, "ignore");
            final int _cursorIndexOfAddEventReminder = roomutil.ColumnIndexHelper.getColumnIndexOrThrow(_cursor, "add_event_reminder");
            final int _cursorIndexOfHardwareModel = roomutil.ColumnIndexHelper.getColumnIndexOrThrow(_cursor, "hardware_model");
            final int _cursorIndexOfImageId = roomutil.ColumnIndexHelper.getColumnIndexOrThrow(_cursor, "image_id");
            final int _cursorIndexOfShare = roomutil.ColumnIndexHelper.getColumnIndexOrThrow(_cursor, "share");
            final Episode _result;
            // Only the first row is read; if several rows share the id, the rest are ignored, and
            // an empty cursor makes the result null.
            if (_cursor.moveToFirst()) {
                final long _tmpActionAlarmNotificationDismiss;
                _tmpActionAlarmNotificationDismiss = _cursor.getLong(_cursorIndexOfActionAlarmNotificationDismiss);
                final String _tmpFilterSelectedOrigin;
                if (_cursor.isNull(_cursorIndexOfFilterSelectedOrigin)) {
                    _tmpFilterSelectedOrigin = null;
                } else {
                    _tmpFilterSelectedOrigin = _cursor.getString(_cursorIndexOfFilterSelectedOrigin);
                }
                final long _tmpGenreId;
                _tmpGenreId = _cursor.getLong(_cursorIndexOfGenreId);
                final String _tmpAddProgramReminder;
                if (_cursor.isNull(_cursorIndexOfAddProgramReminder)) {
                    _tmpAddProgramReminder = null;
                } else {
                    _tmpAddProgramReminder = _cursor.getString(_cursorIndexOfAddProgramReminder);
                }
                final String _tmpArtwork;
                if (_cursor.isNull(_cursorIndexOfArtwork)) {
                    _tmpArtwork = null;
                } else {
                    _tmpArtwork = _cursor.getString(_cursorIndexOfArtwork);
                }
                final String _tmpIgnore;
                if (_cursor.isNull(_cursorIndexOfIgnore)) {
                    _tmpIgnore = null;
                } else {
                    _tmpIgnore = _cursor.getString(_cursorIndexOfIgnore);
                }
                final long _tmpAddEventReminder;
                _tmpAddEventReminder = _cursor.getLong(_cursorIndexOfAddEventReminder);
                final boolean _tmpHardwareModel;
                _tmpHardwareModel = _cursor.getInt(_cursorIndexOfHardwareModel) != 0;
                final int _tmpIntImageId;
                _tmpIntImageId = _cursor.getInt(_cursorIndexOfImageId);
                final ImageRef _tmpImageId;
                _tmpImageId = converter.toImageRef(_tmpIntImageId);
                final String _tmpShare;
                if (_cursor.isNull(_cursorIndexOfShare)) {
                    _tmpShare = null;
                } else {
                    _tmpShare = _cursor.getString(_cursorIndexOfShare);
                }
                // Builds the Episode from the same columns, in the same order, as the list
                // queries.
                _result = new Episode(_tmpActionAlarmNotificationDismiss, _tmpFilterSelectedOrigin, _tmpGenreId, _tmpAddProgramReminder, _tmpArtwork, _tmpIgnore, _tmpAddEventReminder, _tmpHardwareModel, _tmpImageId, _tmpShare);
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
     * Returns up to limit rows across the whole table with no filter, ordered by
     * add_event_reminder from largest to smallest.
     */
    @Override
    public final List findRecent(int limit) {
        final String _sql = "SELECT * FROM equalizer ORDER BY add_event_reminder DESC LIMIT ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, limit);
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = roomutil.CursorHelper.query(this.database, _statement, false, null);
        try {
            final int _cursorIndexOfFileId = roomutil.ColumnIndexHelper.getColumnIndexOrThrow(_cursor, "action_alarm_notification_dismiss");
            final int _cursorIndexOfCountryCode = roomutil.ColumnIndexHelper.getColumnIndexOrThrow(_cursor, "filter_selected_origin");
            final int _cursorIndexOfLanguage = roomutil.ColumnIndexHelper.getColumnIndexOrThrow(_cursor, "genre_id");
            final int _cursorIndexOfStationVersion = roomutil.ColumnIndexHelper.getColumnIndexOrThrow(_cursor, "add_program_reminder");
            final int _cursorIndexOfJson = roomutil.ColumnIndexHelper.getColumnIndexOrThrow(_cursor, "artwork");
            final int _cursorIndexOfLastUpdateTime = roomutil.ColumnIndexHelper.getColumnIndexOrThrow(_cursor, "ignore");
            final int _cursorIndexOfCreationTime = roomutil.ColumnIndexHelper.getColumnIndexOrThrow(_cursor, "add_event_reminder");
            final int _cursorIndexOfDeleted = roomutil.ColumnIndexHelper.getColumnIndexOrThrow(_cursor, "hardware_model");
            final int _cursorIndexOfHistory = roomutil.ColumnIndexHelper.getColumnIndexOrThrow(_cursor, "image_id");
            final int _cursorIndexOfServerShard = roomutil.ColumnIndexHelper.getColumnIndexOrThrow(_cursor, "share");
            final List<Episode> _result = new ArrayList<Episode>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final long _tmpFileId;
                _tmpFileId = _cursor.getLong(_cursorIndexOfFileId);
                final String _tmpCountryCode;
                if (_cursor.isNull(_cursorIndexOfCountryCode)) {
                    _tmpCountryCode = null;
                } else {
                    _tmpCountryCode = _cursor.getString(_cursorIndexOfCountryCode);
                }
                final long _tmpLanguage;
                _tmpLanguage = _cursor.getLong(_cursorIndexOfLanguage);
                final String _tmpStationVersion;
                if (_cursor.isNull(_cursorIndexOfStationVersion)) {
                    _tmpStationVersion = null;
                } else {
                    _tmpStationVersion = _cursor.getString(_cursorIndexOfStationVersion);
                }
                final String _tmpJson;
                if (_cursor.isNull(_cursorIndexOfJson)) {
                    _tmpJson = null;
                } else {
                    _tmpJson = _cursor.getString(_cursorIndexOfJson);
                }
                final String _tmpLastUpdateTime;
                if (_cursor.isNull(_cursorIndexOfLastUpdateTime)) {
                    _tmpLastUpdateTime = null;
                } else {
                    _tmpLastUpdateTime = _cursor.getString(_cursorIndexOfLastUpdateTime);
                }
                final long _tmpCreationTime;
                _tmpCreationTime = _cursor.getLong(_cursorIndexOfCreationTime);
                final boolean _tmpDeleted;
                _tmpDeleted = _cursor.getInt(_cursorIndexOfDeleted) != 0;
                final int _tmpIntHistory;
                _tmpIntHistory = _cursor.getInt(_cursorIndexOfHistory);
                final ImageRef _tmpHistory;
                _tmpHistory = converter.toImageRef(_tmpIntHistory);
                final String _tmpServerShard;
                if (_cursor.isNull(_cursorIndexOfServerShard)) {
                    _tmpServerShard = null;
                } else {
                    _tmpServerShard = _cursor.getString(_cursorIndexOfServerShard);
                }
                // Row mapping matches findByHardwareModel field for field, so a column change must
                // be made in both.
                final Episode _item = new Episode(_tmpFileId, _tmpCountryCode, _tmpLanguage, _tmpStationVersion, _tmpJson, _tmpLastUpdateTime, _tmpCreationTime, _tmpDeleted, _tmpHistory, _tmpServerShard);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns the row whose genre_id is nearest to genreId, or null on an empty table. For stored
     * ids 10, 25 and 40 and genreId 28 the distances are 18, 3 and 12, so the row with 25 wins.
     */
    @Override
    public final BaseEntity findClosestGenre(long genreId) {
        // When two rows are equally near, for example 25 and 31 around 28, SQL gives no fixed
        // order, so either may come back.
        final String _sql = "SELECT * FROM equalizer ORDER BY ABS(genre_id - ?) ASC LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, genreId);
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = roomutil.CursorHelper.query(this.database, _statement, false, null);
        try {
            final int _cursorIndexOfActionAlarmNotificationDismiss = roomutil.ColumnIndexHelper.getColumnIndexOrThrow(_cursor, "action_alarm_notification_dismiss");
            final int _cursorIndexOfFilterSelectedOrigin = roomutil.ColumnIndexHelper.getColumnIndexOrThrow(_cursor, "filter_selected_origin");
            final int _cursorIndexOfGenreId = roomutil.ColumnIndexHelper.getColumnIndexOrThrow(_cursor, "genre_id");
            final int _cursorIndexOfAddProgramReminder = roomutil.ColumnIndexHelper.getColumnIndexOrThrow(_cursor, "add_program_reminder");
            final int _cursorIndexOfArtwork = roomutil.ColumnIndexHelper.getColumnIndexOrThrow(_cursor, "artwork");
            final int _cursorIndexOfIgnore = roomutil.ColumnIndexHelper.getColumnIndexOrThrow(_cursor, "ignore");
            final int _cursorIndexOfAddEventReminder = roomutil.ColumnIndexHelper.getColumnIndexOrThrow(_cursor, "add_event_reminder");
            final int _cursorIndexOfHardwareModel = roomutil.ColumnIndexHelper.getColumnIndexOrThrow(_cursor, "hardware_model");
            final int _cursorIndexOfImageId = roomutil.ColumnIndexHelper.getColumnIndexOrThrow(_cursor, "image_id");
            final int _cursorIndexOfShare = roomutil.ColumnIndexHelper.getColumnIndexOrThrow(_cursor, "share");
            final Episode _result;
            if (_cursor.moveToFirst()) {
                final long _tmpActionAlarmNotificationDismiss;
                _tmpActionAlarmNotificationDismiss = _cursor.getLong(_cursorIndexOfActionAlarmNotificationDismiss);
                final String _tmpFilterSelectedOrigin;
                if (_cursor.isNull(_cursorIndexOfFilterSelectedOrigin)) {
                    _tmpFilterSelectedOrigin = null;
                } else {
                    _tmpFilterSelectedOrigin = _cursor.getString(_cursorIndexOfFilterSelectedOrigin);
                }
                final long _tmpGenreId;
                _tmpGenreId = _cursor.getLong(_cursorIndexOfGenreId);
                final String _tmpAddProgramReminder;
                if (_cursor.isNull(_cursorIndexOfAddProgramReminder)) {
                    _tmpAddProgramReminder = null;
                } else {
                    _tmpAddProgramReminder = _cursor.getString(_cursorIndexOfAddProgramReminder);
                }
                final String _tmpArtwork;
                if (_cursor.isNull(_cursorIndexOfArtwork)) {
                    _tmpArtwork = null;
                } else {
                    _tmpArtwork = _cursor.getString(_cursorIndexOfArtwork);
                }
                final String _tmpIgnore;
                if (_cursor.isNull(_cursorIndexOfIgnore)) {
                    _tmpIgnore = null;
                } else {
                    _tmpIgnore = _cursor.getString(_cursorIndexOfIgnore);
                }
                final long _tmpAddEventReminder;
                _tmpAddEventReminder = _cursor.getLong(_cursorIndexOfAddEventReminder);
                final boolean _tmpHardwareModel;
                _tmpHardwareModel = _cursor.getInt(_cursorIndexOfHardwareModel) != 0;
                final int _tmpIntImageId;
                _tmpIntImageId = _cursor.getInt(_cursorIndexOfImageId);
                final ImageRef _tmpImageId;
                _tmpImageId = converter.toImageRef(_tmpIntImageId);
                final String _tmpShare;
                if (_cursor.isNull(_cursorIndexOfShare)) {
                    _tmpShare = null;
                } else {
                    _tmpShare = _cursor.getString(_cursorIndexOfShare);
                }
                _result = new Episode(_tmpActionAlarmNotificationDismiss, _tmpFilterSelectedOrigin, _tmpGenreId, _tmpAddProgramReminder, _tmpArtwork, _tmpIgnore, _tmpAddEventReminder, _tmpHardwareModel, _tmpImageId, _tmpShare);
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
     * Like findClosestGenre but limited to rows with the given filter_selected_origin; returns
     * null when no row has that origin.
     */
    @Override
    public final BaseEntity findClosestInOrigin(String filterSelectedOrigin, long timestamp) {
        final String _sql = "SELECT * FROM equalizer WHERE filter_selected_origin = ? ORDER BY ABS(genre_id - ?) ASC LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        // A null origin binds SQL NULL, and filter_selected_origin = NULL is never true, so a null
        // argument always yields null.
        if (filterSelectedOrigin == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, filterSelectedOrigin);
        }
        _argIndex = 2;
        // The value bound here, named timestamp, is the target that genre_id distances are
        // measured from.
        _statement.bindLong(_argIndex, timestamp);
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = roomutil.CursorHelper.query(this.database, _statement, false, null);
        try {
            final int _cursorIndexOfActionAlarmNotificationDismiss = roomutil.ColumnIndexHelper.getColumnIndexOrThrow(_cursor, "action_alarm_notification_dismiss");
            final int _cursorIndexOfFilterSelectedOrigin = roomutil.ColumnIndexHelper.getColumnIndexOrThrow(_cursor, "filter_selected_origin");
            final int _cursorIndexOfGenreId = roomutil.ColumnIndexHelper.getColumnIndexOrThrow(_cursor, "genre_id");
            final int _cursorIndexOfAddProgramReminder = roomutil.ColumnIndexHelper.getColumnIndexOrThrow(_cursor, "add_program_reminder");
            final int _cursorIndexOfArtwork = roomutil.ColumnIndexHelper.getColumnIndexOrThrow(_cursor, "artwork");
            final int _cursorIndexOfIgnore = roomutil.ColumnIndexHelper.getColumnIndexOrThrow(_cursor, "ignore");
            final int _cursorIndexOfAddEventReminder = roomutil.ColumnIndexHelper.getColumnIndexOrThrow(_cursor, "add_event_reminder");
            final int _cursorIndexOfHardwareModel = roomutil.ColumnIndexHelper.getColumnIndexOrThrow(_cursor, "hardware_model");
            final int _cursorIndexOfImageId = roomutil.ColumnIndexHelper.getColumnIndexOrThrow(_cursor, "image_id");
            final int _cursorIndexOfShare = roomutil.ColumnIndexHelper.getColumnIndexOrThrow(_cursor, "share");
            final Episode _result;
            if (_cursor.moveToFirst()) {
                final long _tmpActionAlarmNotificationDismiss;
                _tmpActionAlarmNotificationDismiss = _cursor.getLong(_cursorIndexOfActionAlarmNotificationDismiss);
                final String _tmpFilterSelectedOrigin;
                if (_cursor.isNull(_cursorIndexOfFilterSelectedOrigin)) {
                    _tmpFilterSelectedOrigin = null;
                } else {
                    _tmpFilterSelectedOrigin = _cursor.getString(_cursorIndexOfFilterSelectedOrigin);
                }
                final long _tmpGenreId;
                _tmpGenreId = _cursor.getLong(_cursorIndexOfGenreId);
                final String _tmpAddProgramReminder;
                if (_cursor.isNull(_cursorIndexOfAddProgramReminder)) {
                    _tmpAddProgramReminder = null;
                } else {
                    _tmpAddProgramReminder = _cursor.getString(_cursorIndexOfAddProgramReminder);
                }
                final String _tmpArtwork;
                if (_cursor.isNull(_cursorIndexOfArtwork)) {
                    _tmpArtwork = null;
                } else {
                    _tmpArtwork = _cursor.getString(_cursorIndexOfArtwork);
                }
                final String _tmpIgnore;
                if (_cursor.isNull(_cursorIndexOfIgnore)) {
                    _tmpIgnore = null;
                } else {
                    _tmpIgnore = _cursor.getString(_cursorIndexOfIgnore);
                }
                final long _tmpAddEventReminder;
                _tmpAddEventReminder = _cursor.getLong(_cursorIndexOfAddEventReminder);
                final boolean _tmpHardwareModel;
                _tmpHardwareModel = _cursor.getInt(_cursorIndexOfHardwareModel) != 0;
                final int _tmpIntImageId;
                _tmpIntImageId = _cursor.getInt(_cursorIndexOfImageId);
                final ImageRef _tmpImageId;
                _tmpImageId = converter.toImageRef(_tmpIntImageId);
                final String _tmpShare;
                if (_cursor.isNull(_cursorIndexOfShare)) {
                    _tmpShare = null;
                } else {
                    _tmpShare = _cursor.getString(_cursorIndexOfShare);
                }
                _result = new Episode(_tmpActionAlarmNotificationDismiss, _tmpFilterSelectedOrigin, _tmpGenreId, _tmpAddProgramReminder, _tmpArtwork, _tmpIgnore, _tmpAddEventReminder, _tmpHardwareModel, _tmpImageId, _tmpShare);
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
     * Returns the newest row, by add_event_reminder, with both the given origin and the given
     * image_id, as a list of at most one element.
     */
    @Override
    public final List findByOriginAndImage(int imageId, String filterSelectedOrigin) {
        final String _sql = "SELECT * FROM equalizer WHERE filter_selected_origin = ? AND image_id = ? ORDER BY add_event_reminder DESC LIMIT ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        int _argIndex = 1;
        // As in findClosestInOrigin, a null origin binds NULL and matches no row, so the list
        // comes back empty.
        if (filterSelectedOrigin == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, filterSelectedOrigin);
        }
        _argIndex = 2;
        _statement.bindLong(_argIndex, imageId);
        _argIndex = 3;
        // The LIMIT placeholder is bound to 1 on every call, which caps the returned list at one
        // element.
        _statement.bindLong(_argIndex, 1);
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = roomutil.CursorHelper.query(this.database, _statement, false, null);
        try {
            final int _cursorIndexOfFileId = roomutil.ColumnIndexHelper.getColumnIndexOrThrow(_cursor, "action_alarm_notification_dismiss");
            final int _cursorIndexOfCountryCode = roomutil.ColumnIndexHelper.getColumnIndexOrThrow(_cursor, "filter_selected_origin");
            final int _cursorIndexOfLanguage = roomutil.ColumnIndexHelper.getColumnIndexOrThrow(_cursor, "genre_id");
            final int _cursorIndexOfStationVersion = roomutil.ColumnIndexHelper.getColumnIndexOrThrow(_cursor, "add_program_reminder");
            final int _cursorIndexOfJson = roomutil.ColumnIndexHelper.getColumnIndexOrThrow(_cursor, "artwork");
            final int _cursorIndexOfLastUpdateTime = roomutil.ColumnIndexHelper.getColumnIndexOrThrow(_cursor, "ignore");
            final int _cursorIndexOfCreationTime = roomutil.ColumnIndexHelper.getColumnIndexOrThrow(_cursor, "add_event_reminder");
            final int _cursorIndexOfDeleted = roomutil.ColumnIndexHelper.getColumnIndexOrThrow(_cursor, "hardware_model");
            final int _cursorIndexOfHistory = roomutil.ColumnIndexHelper.getColumnIndexOrThrow(_cursor, "image_id");
            final int _cursorIndexOfServerShard = roomutil.ColumnIndexHelper.getColumnIndexOrThrow(_cursor, "share");
            final List<Episode> _result = new ArrayList<Episode>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final long _tmpFileId;
                _tmpFileId = _cursor.getLong(_cursorIndexOfFileId);
                final String _tmpCountryCode;
                if (_cursor.isNull(_cursorIndexOfCountryCode)) {
                    _tmpCountryCode = null;
                } else {
                    _tmpCountryCode = _cursor.getString(_cursorIndexOfCountryCode);
                }
                final long _tmpLanguage;
                _tmpLanguage = _cursor.getLong(_cursorIndexOfLanguage);
                final String _tmpStationVersion;
                if (_cursor.isNull(_cursorIndexOfStationVersion)) {
                    _tmpStationVersion = null;
                } else {
                    _tmpStationVersion = _cursor.getString(_cursorIndexOfStationVersion);
                }
                final String _tmpJson;
                if (_cursor.isNull(_cursorIndexOfJson)) {
                    _tmpJson = null;
                } else {
                    _tmpJson = _cursor.getString(_cursorIndexOfJson);
                }
                final String _tmpLastUpdateTime;
                if (_cursor.isNull(_cursorIndexOfLastUpdateTime)) {
                    _tmpLastUpdateTime = null;
                } else {
                    _tmpLastUpdateTime = _cursor.getString(_cursorIndexOfLastUpdateTime);
                }
                final long _tmpCreationTime;
                _tmpCreationTime = _cursor.getLong(_cursorIndexOfCreationTime);
                final boolean _tmpDeleted;
                _tmpDeleted = _cursor.getInt(_cursorIndexOfDeleted) != 0;
                final int _tmpIntHistory;
                _tmpIntHistory = _cursor.getInt(_cursorIndexOfHistory);
                final ImageRef _tmpHistory;
                _tmpHistory = converter.toImageRef(_tmpIntHistory);
                final String _tmpServerShard;
                if (_cursor.isNull(_cursorIndexOfServerShard)) {
                    _tmpServerShard = null;
                } else {
                    _tmpServerShard = _cursor.getString(_cursorIndexOfServerShard);
                }
                // Mapping matches findByHardwareModel field for field.
                final Episode _item = new Episode(_tmpFileId, _tmpCountryCode, _tmpLanguage, _tmpStationVersion, _tmpJson, _tmpLastUpdateTime, _tmpCreationTime, _tmpDeleted, _tmpHistory, _tmpServerShard);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Sets hardware_model to 1 on each row whose id appears in ids and returns how many rows
     * changed. For ids [3, 7] the SQL has three placeholders and binds 1, 3 and 7.
     */
    @Override
    public final int updateHardwareModelByIds(ArrayList ids) {
        this.database.assertNotSuspendingTransaction();
        StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("UPDATE equalizer SET hardware_model = ");
        _stringBuilder.append("?");
        _stringBuilder.append(" WHERE action_alarm_notification_dismiss in (");
        StringUtil.appendPlaceholders(_stringBuilder, ids.size());
        _stringBuilder.append(")");
        String _sql = _stringBuilder.toString();
        SupportSQLiteStatement _stmt = this.database.compileStatement(_sql);
        int _argIndex = 1;
        // The first placeholder is the new hardware_model value, so the id arguments start at
        // index 2.
        _stmt.bindLong(_argIndex, 1);
        _argIndex = 2;
        // As in deleteByIds, a null id binds NULL and matches no row.
        for (Long _item : (ArrayList<Long>) ids) {
            if (_item == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindLong(_argIndex, _item);
            }
            _argIndex++;
        }
        this.database.beginTransaction();
        try {
            int _result = _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
            return _result;
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Inserts all items through insertionAdapter in one transaction and returns one long per item,
     * in the order the adapter reports them.
     */
    @Override
    public final List insertEqualizers(List items) {
        this.database.assertNotSuspendingTransaction();
        // Because every insert shares this transaction, a failure on a later item also undoes the
        // earlier items from the same call.
        this.database.beginTransaction();
        try {
            List<Long> insertTimestamp = this.insertionAdapter.insertAndReturnIdsList(items);
            this.database.setTransactionSuccessful();
            return insertTimestamp;
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Single-item form of insertEqualizers; it goes through insertionAdapter, unlike
     * insertEqualizer, which uses replaceAdapter.
     */
    @Override
    public final long insertEqualizerItem(BaseEntity item) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            long insertTimestamp = this.insertionAdapter.insertAndReturnId((Episode)item);
            this.database.setTransactionSuccessful();
            return insertTimestamp;
        } finally {
            this.database.endTransaction();
        }
    }

    // Runs the base implementation inside a single transaction.
    @Override
    public final BaseEntity insertAndGet(String filterSelectedOrigin, int imageId) {
        // If the base method throws, endTransaction runs without setTransactionSuccessful, so
        // whatever the base wrote before the failure is rolled back as well.
        this.database.beginTransaction();
        try {
            // The base result is cast to Episode; a result of any other type throws here and rolls
            // the transaction back.
            Episode result = (Episode) super.insertAndGet(filterSelectedOrigin, imageId);
            this.database.setTransactionSuccessful();
            return result;
        } finally {
            this.database.endTransaction();
        }
    }
}
