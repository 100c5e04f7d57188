/*
 * Reads and writes rows of the exceptions table through a Room database, building an
 * ExceptionEntity from each row and handing entities to adapter objects for inserts and updates.
 * Every query follows one path: acquire a pooled RoomSQLiteQuery, bind arguments in placeholder
 * order, look up column positions by name, map each row field by field, then close the cursor and
 * release the query in a finally block. Every write runs inside a transaction that is marked
 * successful only after the statement returns, so a thrown exception rolls it back. Single-row
 * finders return null when nothing matches and list queries return an empty list. The
 * hardware_model column acts as a flag: updateHardwareModelByIds sets it to 1 and
 * getByHardwareModel keeps only rows where it is 0.
 */
package app.database;

import model.BreachReport;
import model.ImageRef;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import analytics.Identifiable;
import dbutil.ColumnIndexHelper;
import dbutil.CursorHelper;
import dbutil.StringUtil;
import entity.BaseEntity;
import images.ImageConverter;
import records.ExceptionEntity;
import reports.BreachReportConverter;
import dao.BaseDao;

import com.garlano.mytunerlib.TunesDatabase_Impl;

import java.util.ArrayList;
import java.util.List;

/**
 * DAO over the exceptions table; most read methods repeat the same nine-column row mapping, so a
 * change to the table's columns must be made in each of them.
 */
public final class ExceptionDaoImpl extends BaseDao {
    /**
     * Shared converter for the image_id column; the row mappers call its static toImageRef with
     * the stored int.
     */
    public final ImageConverter imageConverter;
    /**
     * Shared converter for the times column; the row mappers call its static toBreachReport with
     * the stored int.
     */
    public final BreachReportConverter breachReportConverter;

    /**
     * Database every query, statement and transaction in this class runs against.
     */
    public final RoomDatabase __db;
    /**
     * Insert adapter used by insertException and insertExceptions.
     */
    public final ExceptionInsertIgnore __insertAdapterOfExceptionEntity;
    /**
     * Insert adapter used only by insertExceptionReplace; it is a different object from the
     * adapter used by insertException, so the two insert methods can behave differently.
     */
    public final ExceptionInsertReplace __insertionAdapterOfExceptionEntity;
    /**
     * Update adapter used only by updateException.
     */
    public final ExceptionUpdate __updateAdapterOfExceptionEntity;
    /**
     * Reusable compiled statement behind deleteById; it takes a single bound argument.
     */
    public final DeleteBeforeEventReminder __preparedStmtOfDeleteByIds;
    /**
     * Reusable compiled statement behind deleteByKey; it takes a single bound argument.
     */
    public final DeleteHardwareModelBeforeReminder __preparedStmtOfUpdateHardwareModelByIds;

    /**
     * Takes the concrete database so that every adapter and statement holder is bound to the same
     * instance that runs the transactions.
     */
    public ExceptionDaoImpl(final TunesDatabase_Impl __db) {
        this.imageConverter = new ImageConverter();
        this.breachReportConverter = new BreachReportConverter();
        this.__db = __db;
        // The insert and update adapters receive this DAO as well as the database, while the
        // statement holders receive only the database.
        this.__insertAdapterOfExceptionEntity = new ExceptionInsertIgnore(this, __db);
        this.__insertionAdapterOfExceptionEntity = new ExceptionInsertReplace(this, __db);
        // Created but not kept: no method of this DAO uses them
        new ExceptionDelete(__db);
        this.__updateAdapterOfExceptionEntity = new ExceptionUpdate(this, __db);
        new DeleteExceptionById(__db);
        new DeleteByProgramReminder(__db);
        this.__preparedStmtOfDeleteByIds = new DeleteBeforeEventReminder(__db);
        new DeleteEventReminderIn(__db);
        new DeleteAllExceptions(__db);
        this.__preparedStmtOfUpdateHardwareModelByIds = new DeleteHardwareModelBeforeReminder(__db);
    }

    /**
     * Returns up to limit rows ordered by add_event_reminder from highest to lowest, for example
     * limit 3 over values 5, 9, 2, 7 gives the rows holding 9, 7 and 5.
     */
    @Override
    public final List getRecentExceptions(int limit) {
        final String _sql = "SELECT * FROM exceptions ORDER BY add_event_reminder DESC LIMIT ?";
        // The pooled query is sized for exactly one argument, matching the single placeholder in
        // the SQL.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, (long) limit);
        // Room's guard against running this blocking read while the thread is inside a suspending
        // transaction; it runs before the cursor is opened.
        __db.assertNotSuspendingTransaction();
        // The read is not cancellable: no cancellation signal is passed.
        final Cursor _cursor = CursorHelper.query(__db, _statement, false, null);
        try {
            // Column positions are resolved once before the loop so each row is read by index; a
            // column missing from the result makes the lookup fail before any row is mapped.
            final int _cursorIndexOfActionAlarmNotificationDismiss = ColumnIndexHelper.getColumnIndexOrThrow(_cursor, "action_alarm_notification_dismiss");
            final int _cursorIndexOfBackups = ColumnIndexHelper.getColumnIndexOrThrow(_cursor, "backups");
            final int _cursorIndexOfFilterSelectedOrigin = ColumnIndexHelper.getColumnIndexOrThrow(_cursor, "filter_selected_origin");
            final int _cursorIndexOfGenreId = ColumnIndexHelper.getColumnIndexOrThrow(_cursor, "genre_id");
            final int _cursorIndexOfAddEventReminder = ColumnIndexHelper.getColumnIndexOrThrow(_cursor, "add_event_reminder");
            final int _cursorIndexOfAddProgramReminder = ColumnIndexHelper.getColumnIndexOrThrow(_cursor, "add_program_reminder");
            final int _cursorIndexOfHardwareModel = ColumnIndexHelper.getColumnIndexOrThrow(_cursor, "hardware_model");
            final int _cursorIndexOfImageId = ColumnIndexHelper.getColumnIndexOrThrow(_cursor, "image_id");
            final int _cursorIndexOfTimes = ColumnIndexHelper.getColumnIndexOrThrow(_cursor, "times");
            // Presized to the cursor's row count; if no row matches, the method returns this empty
            // list rather than null.
            final List<BaseEntity> _result = new ArrayList<BaseEntity>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final long _tmpId;
                // The entity's id is taken from the action_alarm_notification_dismiss column,
                // which is also the column the id-based queries and deletes filter on.
                _tmpId = _cursor.getLong(_cursorIndexOfActionAlarmNotificationDismiss);
                final String _tmpBackups;
                // Text columns are checked for SQL NULL first so a missing value reaches the
                // entity as a Java null.
                if (_cursor.isNull(_cursorIndexOfBackups)) {
                    _tmpBackups = null;
                } else {
                    _tmpBackups = _cursor.getString(_cursorIndexOfBackups);
                }
                final String _tmpFilterSelectedOrigin;
                if (_cursor.isNull(_cursorIndexOfFilterSelectedOrigin)) {
                    _tmpFilterSelectedOrigin = null;
                } else {
                    _tmpFilterSelectedOrigin = _cursor.getString(_cursorIndexOfFilterSelectedOrigin);
                }
                final long _tmpGenreId;
                _tmpGenreId = _cursor.getLong(_cursorIndexOfGenreId);
                final long _tmpAddEventReminder;
                _tmpAddEventReminder = _cursor.getLong(_cursorIndexOfAddEventReminder);
                final String _tmpAddProgramReminder;
                if (_cursor.isNull(_cursorIndexOfAddProgramReminder)) {
                    _tmpAddProgramReminder = null;
                } else {
                    _tmpAddProgramReminder = _cursor.getString(_cursorIndexOfAddProgramReminder);
                }
                final boolean _tmpHardwareModel;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfHardwareModel);
                // Stored as an integer; any nonzero value maps to true, so 2 maps to true just as
                // 1 does.
                _tmpHardwareModel = _tmp != 0;
                final ImageRef _tmpImageId;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfImageId);
                // Dereferences the converter instance only; the conversion itself goes through the
                // static method on the next line.
                imageConverter.getClass();
                _tmpImageId = ImageConverter.toImageRef(_tmp_1);
                final BreachReport _tmpTimes;
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfTimes);
                breachReportConverter.getClass();
                _tmpTimes = BreachReportConverter.toBreachReport(_tmp_2);
                // Constructor arguments follow the column order looked up above; reordering either
                // side would put values into the wrong fields.
                final ExceptionEntity _item = new ExceptionEntity(_tmpId,_tmpBackups,_tmpFilterSelectedOrigin,_tmpGenreId,_tmpAddEventReminder,_tmpAddProgramReminder,_tmpHardwareModel,_tmpImageId,_tmpTimes);
                _result.add(_item);
            }
            return _result;
        } finally {
            // Closing the cursor and then releasing the query happen even when mapping throws,
            // which returns the pooled query for reuse.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Deletes by a single key through the shared compiled statement and returns the number of rows
     * the statement changed.
     */
    @Override
    public final int deleteById(long id) {
        __db.assertNotSuspendingTransaction();
        // The compiled statement is borrowed from its holder and must be handed back in the
        // finally block, or later calls cannot reuse it.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByIds.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, id);
        // The statement runs in its own transaction; endTransaction commits only if
        // setTransactionSuccessful was reached, so a failed delete rolls back.
        __db.beginTransaction();
        try {
            final int _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
            // Released after the transaction ends, so the statement is returned whether the delete
            // succeeded or threw.
            __preparedStmtOfDeleteByIds.release(_stmt);
        }
    }

    /**
     * Looks up one row by its key and returns null when no row has that key.
     */
    @Override
    public final BaseEntity findById(long targetId) {
        // An IN list with a single placeholder matches exactly like an equality test on the key
        // column.
        final String _sql = "SELECT * FROM exceptions WHERE action_alarm_notification_dismiss IN (?)";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, targetId);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = CursorHelper.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfActionAlarmNotificationDismiss = ColumnIndexHelper.getColumnIndexOrThrow(_cursor, "action_alarm_notification_dismiss");
            final int _cursorIndexOfBackups = ColumnIndexHelper.getColumnIndexOrThrow(_cursor, "backups");
            final int _cursorIndexOfFilterSelectedOrigin = ColumnIndexHelper.getColumnIndexOrThrow(_cursor, "filter_selected_origin");
            final int _cursorIndexOfGenreId = ColumnIndexHelper.getColumnIndexOrThrow(_cursor, "genre_id");
            final int _cursorIndexOfAddEventReminder = ColumnIndexHelper.getColumnIndexOrThrow(_cursor, "add_event_reminder");
            final int _cursorIndexOfAddProgramReminder = ColumnIndexHelper.getColumnIndexOrThrow(_cursor, "add_program_reminder");
            final int _cursorIndexOfHardwareModel = ColumnIndexHelper.getColumnIndexOrThrow(_cursor, "hardware_model");
            final int _cursorIndexOfImageId = ColumnIndexHelper.getColumnIndexOrThrow(_cursor, "image_id");
            final int _cursorIndexOfTimes = ColumnIndexHelper.getColumnIndexOrThrow(_cursor, "times");
            final BaseEntity _result;
            // Only the first row of the result is mapped; any further rows are ignored.
            if (_cursor.moveToFirst()) {
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfActionAlarmNotificationDismiss);
                final String _tmpBackups;
                if (_cursor.isNull(_cursorIndexOfBackups)) {
                    _tmpBackups = null;
                } else {
                    _tmpBackups = _cursor.getString(_cursorIndexOfBackups);
                }
                final String _tmpFilterSelectedOrigin;
                if (_cursor.isNull(_cursorIndexOfFilterSelectedOrigin)) {
                    _tmpFilterSelectedOrigin = null;
                } else {
                    _tmpFilterSelectedOrigin = _cursor.getString(_cursorIndexOfFilterSelectedOrigin);
                }
                final long _tmpGenreId;
                _tmpGenreId = _cursor.getLong(_cursorIndexOfGenreId);
                final long _tmpAddEventReminder;
                _tmpAddEventReminder = _cursor.getLong(_cursorIndexOfAddEventReminder);
                final String _tmpAddProgramReminder;
                if (_cursor.isNull(_cursorIndexOfAddProgramReminder)) {
                    _tmpAddProgramReminder = null;
                } else {
                    _tmpAddProgramReminder = _cursor.getString(_cursorIndexOfAddProgramReminder);
                }
                final boolean _tmpHardwareModel;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfHardwareModel);
                _tmpHardwareModel = _tmp != 0;
                final ImageRef _tmpImageId;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfImageId);
                imageConverter.getClass();
                _tmpImageId = ImageConverter.toImageRef(_tmp_1);
                final BreachReport _tmpTimes;
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfTimes);
                breachReportConverter.getClass();
                _tmpTimes = BreachReportConverter.toBreachReport(_tmp_2);
                _result = new ExceptionEntity(_tmpId,_tmpBackups,_tmpFilterSelectedOrigin,_tmpGenreId,_tmpAddEventReminder,_tmpAddProgramReminder,_tmpHardwareModel,_tmpImageId,_tmpTimes);
            } else {
                // Reached when the cursor is empty, so callers must handle a null result.
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Inserts one entity through the second insert adapter and returns the id that adapter
     * reports; an argument that is not an ExceptionEntity fails the cast with a ClassCastException
     * before any transaction starts.
     */
    @Override
    public final long insertExceptionReplace(BaseEntity entity) {
        final ExceptionEntity _entity = (ExceptionEntity) entity;
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // The insert runs inside a transaction, so a failure inside the adapter leaves nothing
            // committed.
            final long _result = __insertionAdapterOfExceptionEntity.insertAndReturnId(_entity);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Binds flag as the only argument of the shared compiled statement and returns the changed-row
     * count; it follows the same borrow, transaction and release order as deleteById.
     */
    @Override
    public final int deleteByKey(long flag) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateHardwareModelByIds.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, flag);
        __db.beginTransaction();
        try {
            final int _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
            __preparedStmtOfUpdateHardwareModelByIds.release(_stmt);
        }
    }

    /**
     * Returns the row whose genre_id is numerically nearest to genre, or null when the table is
     * empty.
     */
    @Override
    public final BaseEntity findClosestByGenre(long genre) {
        // Distance is the absolute difference, so for target 10 and stored values 3, 8 and 15 the
        // distances are 7, 2 and 5 and the row holding 8 wins; rows at equal distance come back in
        // whatever order the database yields.
        final String _sql = "SELECT * FROM exceptions ORDER BY ABS(genre_id - ?) ASC LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, genre);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = CursorHelper.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfActionAlarmNotificationDismiss = ColumnIndexHelper.getColumnIndexOrThrow(_cursor, "action_alarm_notification_dismiss");
            final int _cursorIndexOfBackups = ColumnIndexHelper.getColumnIndexOrThrow(_cursor, "backups");
            final int _cursorIndexOfFilterSelectedOrigin = ColumnIndexHelper.getColumnIndexOrThrow(_cursor, "filter_selected_origin");
            final int _cursorIndexOfGenreId = ColumnIndexHelper.getColumnIndexOrThrow(_cursor, "genre_id");
            final int _cursorIndexOfAddEventReminder = ColumnIndexHelper.getColumnIndexOrThrow(_cursor, "add_event_reminder");
            final int _cursorIndexOfAddProgramReminder = ColumnIndexHelper.getColumnIndexOrThrow(_cursor, "add_program_reminder");
            final int _cursorIndexOfHardwareModel = ColumnIndexHelper.getColumnIndexOrThrow(_cursor, "hardware_model");
            final int _cursorIndexOfImageId = ColumnIndexHelper.getColumnIndexOrThrow(_cursor, "image_id");
            final int _cursorIndexOfTimes = ColumnIndexHelper.getColumnIndexOrThrow(_cursor, "times");
            final BaseEntity _result;
            if (_cursor.moveToFirst()) {
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfActionAlarmNotificationDismiss);
                final String _tmpBackups;
                if (_cursor.isNull(_cursorIndexOfBackups)) {
                    _tmpBackups = null;
                } else {
                    _tmpBackups = _cursor.getString(_cursorIndexOfBackups);
                }
                final String _tmpFilterSelectedOrigin;
                if (_cursor.isNull(_cursorIndexOfFilterSelectedOrigin)) {
                    _tmpFilterSelectedOrigin = null;
                } else {
                    _tmpFilterSelectedOrigin = _cursor.getString(_cursorIndexOfFilterSelectedOrigin);
                }
                final long _tmpGenreId;
                _tmpGenreId = _cursor.getLong(_cursorIndexOfGenreId);
                final long _tmpAddEventReminder;
                _tmpAddEventReminder = _cursor.getLong(_cursorIndexOfAddEventReminder);
                final String _tmpAddProgramReminder;
                if (_cursor.isNull(_cursorIndexOfAddProgramReminder)) {
                    _tmpAddProgramReminder = null;
                } else {
                    _tmpAddProgramReminder = _cursor.getString(_cursorIndexOfAddProgramReminder);
                }
                final boolean _tmpHardwareModel;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfHardwareModel);
                _tmpHardwareModel = _tmp != 0;
                final ImageRef _tmpImageId;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfImageId);
                imageConverter.getClass();
                _tmpImageId = ImageConverter.toImageRef(_tmp_1);
                final BreachReport _tmpTimes;
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfTimes);
                breachReportConverter.getClass();
                _tmpTimes = BreachReportConverter.toBreachReport(_tmp_2);
                // Same nine-column mapping as the other finders; only the first row is kept
                // because of LIMIT 1.
                _result = new ExceptionEntity(_tmpId,_tmpBackups,_tmpFilterSelectedOrigin,_tmpGenreId,_tmpAddEventReminder,_tmpAddProgramReminder,_tmpHardwareModel,_tmpImageId,_tmpTimes);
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
     * Deletes every row whose key is in ids inside one transaction and returns how many rows were
     * removed.
     */
    @Override
    public final int deleteByIds(List ids) {
        __db.assertNotSuspendingTransaction();
        // The SQL is built per call because the number of placeholders depends on the list size.
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("DELETE FROM exceptions WHERE action_alarm_notification_dismiss IN (");
        final int _inputSize = ids.size();
        // The loop below binds one value per id starting at index 1, so the clause must hold
        // exactly ids.size() placeholders; for three ids, indexes 1 to 3 are bound.
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // Compiled fresh for this call rather than taken from a shared holder, since its text
        // changes with the list size.
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        int _argIndex = 1;
        for (Long _item : (List<Long>) ids) {
            // A null entry is bound as SQL NULL, which never equals a key, so it removes no row.
            if (_item == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindLong(_argIndex, _item);
            }
            _argIndex++;
        }
        // Binding happens before the transaction opens; only the delete itself runs inside it.
        __db.beginTransaction();
        try {
            final int _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Returns up to limit rows whose hardware_model flag is unset, highest add_event_reminder
     * first; rows flagged by updateHardwareModelByIds drop out of this result.
     */
    @Override
    public final List getByHardwareModel(int limit) {
        final String _sql = "SELECT * FROM exceptions WHERE hardware_model = ? ORDER BY add_event_reminder DESC LIMIT ?";
        // Sized for two arguments: the fixed flag value in slot 1 and the limit in slot 2.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        // hardware_model is matched against 0 (false)
        _statement.bindLong(_argIndex, 0L);
        _argIndex = 2;
        _statement.bindLong(_argIndex, (long) limit);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = CursorHelper.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfActionAlarmNotificationDismiss = ColumnIndexHelper.getColumnIndexOrThrow(_cursor, "action_alarm_notification_dismiss");
            final int _cursorIndexOfBackups = ColumnIndexHelper.getColumnIndexOrThrow(_cursor, "backups");
            final int _cursorIndexOfFilterSelectedOrigin = ColumnIndexHelper.getColumnIndexOrThrow(_cursor, "filter_selected_origin");
            final int _cursorIndexOfGenreId = ColumnIndexHelper.getColumnIndexOrThrow(_cursor, "genre_id");
            final int _cursorIndexOfAddEventReminder = ColumnIndexHelper.getColumnIndexOrThrow(_cursor, "add_event_reminder");
            final int _cursorIndexOfAddProgramReminder = ColumnIndexHelper.getColumnIndexOrThrow(_cursor, "add_program_reminder");
            final int _cursorIndexOfHardwareModel = ColumnIndexHelper.getColumnIndexOrThrow(_cursor, "hardware_model");
            final int _cursorIndexOfImageId = ColumnIndexHelper.getColumnIndexOrThrow(_cursor, "image_id");
            final int _cursorIndexOfTimes = ColumnIndexHelper.getColumnIndexOrThrow(_cursor, "times");
            // Empty list when no unflagged rows exist.
            final List<BaseEntity> _result = new ArrayList<BaseEntity>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfActionAlarmNotificationDismiss);
                final String _tmpBackups;
                if (_cursor.isNull(_cursorIndexOfBackups)) {
                    _tmpBackups = null;
                } else {
                    _tmpBackups = _cursor.getString(_cursorIndexOfBackups);
                }
                final String _tmpFilterSelectedOrigin;
                if (_cursor.isNull(_cursorIndexOfFilterSelectedOrigin)) {
                    _tmpFilterSelectedOrigin = null;
                } else {
                    _tmpFilterSelectedOrigin = _cursor.getString(_cursorIndexOfFilterSelectedOrigin);
                }
                final long _tmpGenreId;
                _tmpGenreId = _cursor.getLong(_cursorIndexOfGenreId);
                final long _tmpAddEventReminder;
                _tmpAddEventReminder = _cursor.getLong(_cursorIndexOfAddEventReminder);
                final String _tmpAddProgramReminder;
                if (_cursor.isNull(_cursorIndexOfAddProgramReminder)) {
                    _tmpAddProgramReminder = null;
                } else {
                    _tmpAddProgramReminder = _cursor.getString(_cursorIndexOfAddProgramReminder);
                }
                final boolean _tmpHardwareModel;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfHardwareModel);
                _tmpHardwareModel = _tmp != 0;
                final ImageRef _tmpImageId;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfImageId);
                imageConverter.getClass();
                _tmpImageId = ImageConverter.toImageRef(_tmp_1);
                final BreachReport _tmpTimes;
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfTimes);
                breachReportConverter.getClass();
                _tmpTimes = BreachReportConverter.toBreachReport(_tmp_2);
                final ExceptionEntity _item = new ExceptionEntity(_tmpId,_tmpBackups,_tmpFilterSelectedOrigin,_tmpGenreId,_tmpAddEventReminder,_tmpAddProgramReminder,_tmpHardwareModel,_tmpImageId,_tmpTimes);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Applies the update adapter to one entity inside a transaction and returns the adapter's
     * count; the double cast through Object still throws ClassCastException at runtime if the
     * argument is not an ExceptionEntity.
     */
    @Override
    public final int updateException(Identifiable entity) {
        final ExceptionEntity _entity = (ExceptionEntity) (Object) entity;
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // The adapter's result is returned unchanged once the transaction has been marked
            // successful.
            final int _total = __updateAdapterOfExceptionEntity.handle(_entity);
            __db.setTransactionSuccessful();
            return _total;
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Returns a list holding at most one row that matches both origin and imageId, the one with
     * the highest add_event_reminder.
     */
    @Override
    public final List findByOriginAndImage(int imageId, String origin) {
        final String _sql = "SELECT * FROM exceptions WHERE filter_selected_origin = ? AND image_id = ? ORDER BY add_event_reminder DESC LIMIT ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        int _argIndex = 1;
        // A null origin is bound as SQL NULL; since NULL never compares equal under =, the query
        // then returns an empty list.
        if (origin == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, origin);
        }
        _argIndex = 2;
        // imageId is compared with the raw stored integer, not with a converted ImageRef.
        _statement.bindLong(_argIndex, (long) imageId);
        _argIndex = 3;
        // The limit is always 1
        _statement.bindLong(_argIndex, (long) 1);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = CursorHelper.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfActionAlarmNotificationDismiss = ColumnIndexHelper.getColumnIndexOrThrow(_cursor, "action_alarm_notification_dismiss");
            final int _cursorIndexOfBackups = ColumnIndexHelper.getColumnIndexOrThrow(_cursor, "backups");
            final int _cursorIndexOfFilterSelectedOrigin = ColumnIndexHelper.getColumnIndexOrThrow(_cursor, "filter_selected_origin");
            final int _cursorIndexOfGenreId = ColumnIndexHelper.getColumnIndexOrThrow(_cursor, "genre_id");
            final int _cursorIndexOfAddEventReminder = ColumnIndexHelper.getColumnIndexOrThrow(_cursor, "add_event_reminder");
            final int _cursorIndexOfAddProgramReminder = ColumnIndexHelper.getColumnIndexOrThrow(_cursor, "add_program_reminder");
            final int _cursorIndexOfHardwareModel = ColumnIndexHelper.getColumnIndexOrThrow(_cursor, "hardware_model");
            final int _cursorIndexOfImageId = ColumnIndexHelper.getColumnIndexOrThrow(_cursor, "image_id");
            final int _cursorIndexOfTimes = ColumnIndexHelper.getColumnIndexOrThrow(_cursor, "times");
            final List<BaseEntity> _result = new ArrayList<BaseEntity>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfActionAlarmNotificationDismiss);
                final String _tmpBackups;
                if (_cursor.isNull(_cursorIndexOfBackups)) {
                    _tmpBackups = null;
                } else {
                    _tmpBackups = _cursor.getString(_cursorIndexOfBackups);
                }
                final String _tmpFilterSelectedOrigin;
                if (_cursor.isNull(_cursorIndexOfFilterSelectedOrigin)) {
                    _tmpFilterSelectedOrigin = null;
                } else {
                    _tmpFilterSelectedOrigin = _cursor.getString(_cursorIndexOfFilterSelectedOrigin);
                }
                final long _tmpGenreId;
                _tmpGenreId = _cursor.getLong(_cursorIndexOfGenreId);
                final long _tmpAddEventReminder;
                _tmpAddEventReminder = _cursor.getLong(_cursorIndexOfAddEventReminder);
                final String _tmpAddProgramReminder;
                if (_cursor.isNull(_cursorIndexOfAddProgramReminder)) {
                    _tmpAddProgramReminder = null;
                } else {
                    _tmpAddProgramReminder = _cursor.getString(_cursorIndexOfAddProgramReminder);
                }
                final boolean _tmpHardwareModel;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfHardwareModel);
                _tmpHardwareModel = _tmp != 0;
                final ImageRef _tmpImageId;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfImageId);
                imageConverter.getClass();
                _tmpImageId = ImageConverter.toImageRef(_tmp_1);
                final BreachReport _tmpTimes;
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfTimes);
                breachReportConverter.getClass();
                _tmpTimes = BreachReportConverter.toBreachReport(_tmp_2);
                // Built with the same field order as every other finder in this class.
                final ExceptionEntity _item = new ExceptionEntity(_tmpId,_tmpBackups,_tmpFilterSelectedOrigin,_tmpGenreId,_tmpAddEventReminder,_tmpAddProgramReminder,_tmpHardwareModel,_tmpImageId,_tmpTimes);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Inserts one entity through the first insert adapter inside a transaction and returns the id
     * it reports; a non-ExceptionEntity argument fails the cast before the transaction starts.
     */
    @Override
    public final long insertException(BaseEntity entity) {
        final ExceptionEntity _entity = (ExceptionEntity) entity;
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            final long _result = __insertAdapterOfExceptionEntity.insertAndReturnId(_entity);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Sets the hardware_model flag to 1 on every row whose key is in ids and returns how many rows
     * the update touched; for ids [4, 9] the bound values are 1, 4 and 9 in that order.
     */
    @Override
    public final int updateHardwareModelByIds(ArrayList ids) {
        __db.assertNotSuspendingTransaction();
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        // The flag value is a placeholder rather than literal text, so it occupies bind index 1
        // and pushes the ids to index 2 onward.
        _stringBuilder.append("UPDATE exceptions SET hardware_model = ");
        _stringBuilder.append("?");
        _stringBuilder.append(" WHERE action_alarm_notification_dismiss in (");
        final int _inputSize = ids.size();
        // One placeholder per id; the loop below fills them from index 2 to ids.size() + 1.
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        int _argIndex = 1;
        // hardware_model is set to 1 (true) for the given ids
        final int _tmp;
        _tmp = 1;
        _stmt.bindLong(_argIndex, _tmp);
        // Starts at 2 because index 1 already holds the flag; starting at 1 would overwrite the
        // flag with the first id and leave the last placeholder unbound.
        _argIndex = 2;
        for (Long _item : (ArrayList<Long>) ids) {
            // Null ids are bound as SQL NULL and match no row.
            if (_item == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindLong(_argIndex, _item);
            }
            _argIndex++;
        }
        // The update runs in its own transaction and rolls back if executeUpdateDelete throws.
        __db.beginTransaction();
        try {
            final int _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Among rows with the given origin, returns the one whose genre_id is nearest to targetGenre,
     * or null when none has that origin.
     */
    @Override
    public final BaseEntity findClosestByOrigin(String origin, long targetGenre) {
        // Filtering happens before ordering, so a nearer genre under another origin is never
        // chosen; for origin rows with genres 1 and 20 and target 12, distances 11 and 8 select
        // 20.
        final String _sql = "SELECT * FROM exceptions WHERE filter_selected_origin = ? ORDER BY ABS(genre_id - ?) ASC LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        // A null origin binds SQL NULL, which matches nothing, so the method then returns null.
        if (origin == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, origin);
        }
        _argIndex = 2;
        _statement.bindLong(_argIndex, targetGenre);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = CursorHelper.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfActionAlarmNotificationDismiss = ColumnIndexHelper.getColumnIndexOrThrow(_cursor, "action_alarm_notification_dismiss");
            final int _cursorIndexOfBackups = ColumnIndexHelper.getColumnIndexOrThrow(_cursor, "backups");
            final int _cursorIndexOfFilterSelectedOrigin = ColumnIndexHelper.getColumnIndexOrThrow(_cursor, "filter_selected_origin");
            final int _cursorIndexOfGenreId = ColumnIndexHelper.getColumnIndexOrThrow(_cursor, "genre_id");
            final int _cursorIndexOfAddEventReminder = ColumnIndexHelper.getColumnIndexOrThrow(_cursor, "add_event_reminder");
            final int _cursorIndexOfAddProgramReminder = ColumnIndexHelper.getColumnIndexOrThrow(_cursor, "add_program_reminder");
            final int _cursorIndexOfHardwareModel = ColumnIndexHelper.getColumnIndexOrThrow(_cursor, "hardware_model");
            final int _cursorIndexOfImageId = ColumnIndexHelper.getColumnIndexOrThrow(_cursor, "image_id");
            final int _cursorIndexOfTimes = ColumnIndexHelper.getColumnIndexOrThrow(_cursor, "times");
            final BaseEntity _result;
            if (_cursor.moveToFirst()) {
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfActionAlarmNotificationDismiss);
                final String _tmpBackups;
                if (_cursor.isNull(_cursorIndexOfBackups)) {
                    _tmpBackups = null;
                } else {
                    _tmpBackups = _cursor.getString(_cursorIndexOfBackups);
                }
                final String _tmpFilterSelectedOrigin;
                if (_cursor.isNull(_cursorIndexOfFilterSelectedOrigin)) {
                    _tmpFilterSelectedOrigin = null;
                } else {
                    _tmpFilterSelectedOrigin = _cursor.getString(_cursorIndexOfFilterSelectedOrigin);
                }
                final long _tmpGenreId;
                _tmpGenreId = _cursor.getLong(_cursorIndexOfGenreId);
                final long _tmpAddEventReminder;
                _tmpAddEventReminder = _cursor.getLong(_cursorIndexOfAddEventReminder);
                final String _tmpAddProgramReminder;
                if (_cursor.isNull(_cursorIndexOfAddProgramReminder)) {
                    _tmpAddProgramReminder = null;
                } else {
                    _tmpAddProgramReminder = _cursor.getString(_cursorIndexOfAddProgramReminder);
                }
                final boolean _tmpHardwareModel;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfHardwareModel);
                _tmpHardwareModel = _tmp != 0;
                final ImageRef _tmpImageId;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfImageId);
                imageConverter.getClass();
                _tmpImageId = ImageConverter.toImageRef(_tmp_1);
                final BreachReport _tmpTimes;
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfTimes);
                breachReportConverter.getClass();
                _tmpTimes = BreachReportConverter.toBreachReport(_tmp_2);
                _result = new ExceptionEntity(_tmpId,_tmpBackups,_tmpFilterSelectedOrigin,_tmpGenreId,_tmpAddEventReminder,_tmpAddProgramReminder,_tmpHardwareModel,_tmpImageId,_tmpTimes);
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
     * Runs the base class's getOrCreate inside one transaction so its reads and writes commit
     * together; if it throws, setTransactionSuccessful is skipped and endTransaction rolls
     * everything back.
     */
    @Override
    public final BaseEntity getOrCreate(String origin, int flag) {
        // Unlike the other transactional methods, no assertNotSuspendingTransaction check runs
        // before beginTransaction here.
        __db.beginTransaction();
        try {
            final BaseEntity _result = super.getOrCreate(origin, flag);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Inserts all entities through the first insert adapter in a single transaction and returns
     * the adapter's list of ids, so one failing entity leaves none of the batch committed.
     */
    @Override
    public final List insertExceptions(List entities) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // The raw list is passed straight to the adapter; its elements are expected to be
            // entities that adapter accepts.
            final List _result = __insertAdapterOfExceptionEntity.insertAndReturnIdsList(entities);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }
}
