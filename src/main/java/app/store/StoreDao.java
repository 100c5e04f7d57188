/*
 * Reads and writes rows of the store table as AlarmRecord objects through Room. Every query method
 * acquires a pooled RoomSQLiteQuery, runs it through the cursor helper, maps each row column by
 * column into an AlarmRecord, then closes the cursor and releases the query in finally. Write
 * methods either hand the record to one of the adapters built in the constructor or compile SQL
 * with an IN list sized at run time. Each write runs inside a transaction on the shared __db that
 * is marked successful only after the write returns. Some methods only wrap another read
 * (getLimited, findClosest or the base class) in a transaction.
 */
package app.store;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;

import analytics.Identifiable;
import entity.AlarmRecord;
import model.BaseEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the BaseDao contract with store-table SQL. Every method that begins a transaction
 * pairs beginTransaction with endTransaction in finally, so an exception rolls the work back
 * instead of leaving the transaction open.
 */
@SuppressWarnings({"unchecked", "deprecation", "this-escape"})
public final class StoreDao extends dao.BaseDao {
  // Database that every method runs against; it supplies transactions, statement compilation and
  // the query path used by the cursor helper.
  public final RoomDatabase __db;

  // Adapter used by both insertEntry and insertItems, so single and list inserts share it.
  public final StoreInsertOrIgnore __insertAdapterOfAlarmRecord;

  // Adapter used only by insertItem.
  public final StoreInsertOrReplace __insertionAdapterOfAlarmRecord;

  // Adapter behind deleteItem, which returns the count this adapter reports.
  public final StoreUpdate __updateAdapterOfAlarmRecord;

  // Shared statement with one long parameter, bound and run by deleteByPosition.
  public final DeleteByEventReminderBefore __preparedStmtOfDeleteById;

  // Shared statement with one long parameter, bound and run by deleteByValue.
  public final DeleteByHardwareModelAndReminder __preparedStmtOfResetHardwareModel;

  // Creates the adapters and prepared statements once, all against the given database; the fields
  // keep only the ones that the methods below use.
  public StoreDao(TunesDatabase_Impl __db) {
    this.__db = __db;
    this.__insertAdapterOfAlarmRecord = new StoreInsertOrIgnore(__db);
    this.__insertionAdapterOfAlarmRecord = new StoreInsertOrReplace(__db);
    // Built for their side effects only; the instances are not kept.
    new StoreDeleteByKey(__db);
    this.__updateAdapterOfAlarmRecord = new StoreUpdate(__db);
    new DeleteByActionAlarm(__db);
    new DeleteByProgramReminder(__db);
    this.__preparedStmtOfDeleteById = new DeleteByEventReminderBefore(__db);
    new DeleteByEventReminderIn(__db);
    new DeleteAllStore(__db);
    this.__preparedStmtOfResetHardwareModel = new DeleteByHardwareModelAndReminder(__db);
  }

  // Returns up to count rows in whatever order SQLite yields them, since the query has no ORDER
  // BY. SQLite treats a negative LIMIT as no limit, so count = -1 returns every row, while count =
  // 0 returns an empty list.
  @Override
  public final List getLimited(final int count) {
    // The second argument to acquire is the number of bind parameters; it must match the single ?
    // in the SQL.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM store LIMIT ?", 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, count);
    // Throws if called from inside a suspending transaction on this database, before any query is
    // run.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = dbutil.CursorHelper.query(__db, _statement, false, null);
    try {
      // Column indexes are resolved by name once per query, so the mapping below does not depend
      // on the column order that SELECT * produces.
      final int _cursorIndexOfActionAlarmPublish = dbutil.ColumnIndexHelper.getColumnIndex(_cursor, "action_alarm_notification_dismiss");
      final int _cursorIndexOfMinimumRecords = dbutil.ColumnIndexHelper.getColumnIndex(_cursor, "add_event_reminder");
      final int _cursorIndexOfBackgroundExecute = dbutil.ColumnIndexHelper.getColumnIndex(_cursor, "bundle");
      final int _cursorIndexOfBands = dbutil.ColumnIndexHelper.getColumnIndex(_cursor, "delete");
      final int _cursorIndexOfUrls = dbutil.ColumnIndexHelper.getColumnIndex(_cursor, "details");
      final int _cursorIndexOfErrorMessages = dbutil.ColumnIndexHelper.getColumnIndex(_cursor, "dividers");
      final int _cursorIndexOfId = dbutil.ColumnIndexHelper.getColumnIndex(_cursor, "item");
      final int _cursorIndexOfTimestamp = dbutil.ColumnIndexHelper.getColumnIndex(_cursor, "searched");
      final int _cursorIndexOfSecondaryFollows = dbutil.ColumnIndexHelper.getColumnIndex(_cursor, "external");
      final int _cursorIndexOfPrimaryFollows = dbutil.ColumnIndexHelper.getColumnIndex(_cursor, "headline");
      final int _cursorIndexOfActions = dbutil.ColumnIndexHelper.getColumnIndex(_cursor, "started");
      final int _cursorIndexOfRunCount = dbutil.ColumnIndexHelper.getColumnIndex(_cursor, "hardware_model");
      final int _cursorIndexOfIsCompleted = dbutil.ColumnIndexHelper.getColumnIndex(_cursor, "add_program_reminder");
      // Pre-sized to the row count the cursor reports; an empty table yields an empty list, never
      // null.
      final List<AlarmRecord> _result = new ArrayList<AlarmRecord>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final AlarmRecord _item;
        final long _tmpActionAlarmPublish;
        _tmpActionAlarmPublish = _cursor.getLong(_cursorIndexOfActionAlarmPublish);
        final long _tmpMinimumRecords;
        _tmpMinimumRecords = _cursor.getLong(_cursorIndexOfMinimumRecords);
        final String _tmpBackgroundExecute;
        // Columns mapped to String, Integer or Long are tested with isNull first, so SQL NULL
        // becomes Java null. Columns mapped to long or boolean are read directly with no such
        // check.
        if (_cursor.isNull(_cursorIndexOfBackgroundExecute)) {
          _tmpBackgroundExecute = null;
        } else {
          _tmpBackgroundExecute = _cursor.getString(_cursorIndexOfBackgroundExecute);
        }
        final String _tmpBands;
        if (_cursor.isNull(_cursorIndexOfBands)) {
          _tmpBands = null;
        } else {
          _tmpBands = _cursor.getString(_cursorIndexOfBands);
        }
        final Integer _tmpUrls;
        if (_cursor.isNull(_cursorIndexOfUrls)) {
          _tmpUrls = null;
        } else {
          _tmpUrls = _cursor.getInt(_cursorIndexOfUrls);
        }
        final String _tmpErrorMessages;
        if (_cursor.isNull(_cursorIndexOfErrorMessages)) {
          _tmpErrorMessages = null;
        } else {
          _tmpErrorMessages = _cursor.getString(_cursorIndexOfErrorMessages);
        }
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        final long _tmpTimestamp;
        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        final long _tmpSecondaryFollows;
        _tmpSecondaryFollows = _cursor.getLong(_cursorIndexOfSecondaryFollows);
        final boolean _tmpPrimaryFollows;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfPrimaryFollows);
        // The stored integer becomes a boolean by != 0: 0 gives false, and 1 or any other non-zero
        // value such as 2 gives true.
        _tmpPrimaryFollows = _tmp != 0;
        final String _tmpActions;
        if (_cursor.isNull(_cursorIndexOfActions)) {
          _tmpActions = null;
        } else {
          _tmpActions = _cursor.getString(_cursorIndexOfActions);
        }
        final boolean _tmpRunCount;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfRunCount);
        // Same != 0 rule for hardware_model. getTopByExternal returns only rows where this stored
        // value is 0, so those rows always map to false here.
        _tmpRunCount = _tmp_1 != 0;
        final String _tmpIsCompleted;
        if (_cursor.isNull(_cursorIndexOfIsCompleted)) {
          _tmpIsCompleted = null;
        } else {
          _tmpIsCompleted = _cursor.getString(_cursorIndexOfIsCompleted);
        }
        // The constructor takes the thirteen values in the order the column indexes were resolved.
        // A change to this argument list must be repeated in all four mapping blocks of this
        // class: getLimited, findByDismissId, getTopByExternal and findClosest.
        _item = new AlarmRecord(_tmpActionAlarmPublish,_tmpMinimumRecords,_tmpBackgroundExecute,_tmpBands,_tmpUrls,_tmpErrorMessages,_tmpId,_tmpTimestamp,_tmpSecondaryFollows,_tmpPrimaryFollows,_tmpActions,_tmpRunCount,_tmpIsCompleted);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Looks up by the action_alarm_notification_dismiss column; IN with one parameter matches the
  // same rows as =. Only the first matching row is mapped, and null is returned when nothing
  // matches, so callers must handle a null result.
  @Override
  public final BaseEntity findByDismissId(final long actionAlarmPublish) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM store WHERE action_alarm_notification_dismiss IN (?)", 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, actionAlarmPublish);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = dbutil.CursorHelper.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfActionAlarmPublish = dbutil.ColumnIndexHelper.getColumnIndex(_cursor, "action_alarm_notification_dismiss");
      final int _cursorIndexOfMinimumRecords = dbutil.ColumnIndexHelper.getColumnIndex(_cursor, "add_event_reminder");
      final int _cursorIndexOfBackgroundExecute = dbutil.ColumnIndexHelper.getColumnIndex(_cursor, "bundle");
      final int _cursorIndexOfBands = dbutil.ColumnIndexHelper.getColumnIndex(_cursor, "delete");
      final int _cursorIndexOfUrls = dbutil.ColumnIndexHelper.getColumnIndex(_cursor, "details");
      final int _cursorIndexOfErrorMessages = dbutil.ColumnIndexHelper.getColumnIndex(_cursor, "dividers");
      final int _cursorIndexOfId = dbutil.ColumnIndexHelper.getColumnIndex(_cursor, "item");
      final int _cursorIndexOfTimestamp = dbutil.ColumnIndexHelper.getColumnIndex(_cursor, "searched");
      final int _cursorIndexOfSecondaryFollows = dbutil.ColumnIndexHelper.getColumnIndex(_cursor, "external");
      final int _cursorIndexOfPrimaryFollows = dbutil.ColumnIndexHelper.getColumnIndex(_cursor, "headline");
      final int _cursorIndexOfActions = dbutil.ColumnIndexHelper.getColumnIndex(_cursor, "started");
      final int _cursorIndexOfRunCount = dbutil.ColumnIndexHelper.getColumnIndex(_cursor, "hardware_model");
      final int _cursorIndexOfIsCompleted = dbutil.ColumnIndexHelper.getColumnIndex(_cursor, "add_program_reminder");
      final AlarmRecord _result;
      // moveToFirst is false on an empty result, which selects the null branch below.
      if (_cursor.moveToFirst()) {
        final long _tmpActionAlarmPublish;
        _tmpActionAlarmPublish = _cursor.getLong(_cursorIndexOfActionAlarmPublish);
        final long _tmpMinimumRecords;
        _tmpMinimumRecords = _cursor.getLong(_cursorIndexOfMinimumRecords);
        final String _tmpBackgroundExecute;
        if (_cursor.isNull(_cursorIndexOfBackgroundExecute)) {
          _tmpBackgroundExecute = null;
        } else {
          _tmpBackgroundExecute = _cursor.getString(_cursorIndexOfBackgroundExecute);
        }
        final String _tmpBands;
        if (_cursor.isNull(_cursorIndexOfBands)) {
          _tmpBands = null;
        } else {
          _tmpBands = _cursor.getString(_cursorIndexOfBands);
        }
        final Integer _tmpUrls;
        if (_cursor.isNull(_cursorIndexOfUrls)) {
          _tmpUrls = null;
        } else {
          _tmpUrls = _cursor.getInt(_cursorIndexOfUrls);
        }
        final String _tmpErrorMessages;
        if (_cursor.isNull(_cursorIndexOfErrorMessages)) {
          _tmpErrorMessages = null;
        } else {
          _tmpErrorMessages = _cursor.getString(_cursorIndexOfErrorMessages);
        }
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        final long _tmpTimestamp;
        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        final long _tmpSecondaryFollows;
        _tmpSecondaryFollows = _cursor.getLong(_cursorIndexOfSecondaryFollows);
        final boolean _tmpPrimaryFollows;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfPrimaryFollows);
        _tmpPrimaryFollows = _tmp != 0;
        final String _tmpActions;
        if (_cursor.isNull(_cursorIndexOfActions)) {
          _tmpActions = null;
        } else {
          _tmpActions = _cursor.getString(_cursorIndexOfActions);
        }
        final boolean _tmpRunCount;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfRunCount);
        _tmpRunCount = _tmp_1 != 0;
        final String _tmpIsCompleted;
        if (_cursor.isNull(_cursorIndexOfIsCompleted)) {
          _tmpIsCompleted = null;
        } else {
          _tmpIsCompleted = _cursor.getString(_cursorIndexOfIsCompleted);
        }
        _result = new AlarmRecord(_tmpActionAlarmPublish,_tmpMinimumRecords,_tmpBackgroundExecute,_tmpBands,_tmpUrls,_tmpErrorMessages,_tmpId,_tmpTimestamp,_tmpSecondaryFollows,_tmpPrimaryFollows,_tmpActions,_tmpRunCount,_tmpIsCompleted);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Inserts through __insertionAdapterOfAlarmRecord and returns the row id that adapter reports.
  // The cast throws ClassCastException for any BaseEntity that is not an AlarmRecord; because that
  // happens inside the try, endTransaction still runs and nothing is committed.
  @Override
  public final long insertItem(final BaseEntity record) {
    // Checked before beginTransaction, so a call from a suspending transaction fails without
    // opening a transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfAlarmRecord.insertAndReturnId((AlarmRecord)record);
      // Marks the transaction for commit only after the insert returns; if the insert throws, this
      // is skipped and endTransaction rolls back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Binds count as the statement's only parameter and returns the result of executeUpdateDelete,
  // the number of rows the statement changed.
  @Override
  public final int deleteByPosition(final long count) {
    __db.assertNotSuspendingTransaction();
    // Acquired before the transaction begins and handed back in finally after endTransaction, so
    // the statement is released even when execution throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, count);
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteById.release(_stmt);
    }
  }

  // Same flow as deleteByPosition, but on __preparedStmtOfResetHardwareModel, with value as the
  // single bound parameter.
  @Override
  public final int deleteByValue(final long value) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfResetHardwareModel.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, value);
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfResetHardwareModel.release(_stmt);
    }
  }

  // Deletes every row whose dismiss column is in dismissIds and returns the number removed. The
  // SQL is built on each call because the number of placeholders depends on the list size, so it
  // cannot use a prepared statement held in a field.
  @Override
  public final int deleteByDismissIds(final List dismissIds) {
    __db.assertNotSuspendingTransaction();
    final StringBuilder _stringBuilder = dbutil.QueryBuilderHelper.newBuilder();
    _stringBuilder.append("DELETE FROM store WHERE action_alarm_notification_dismiss IN (");
    // The placeholder count comes from dismissIds.size(), and the loop below binds exactly that
    // many values, starting at index 1.
    dbutil.QueryBuilderHelper.appendPlaceholders(_stringBuilder, dismissIds.size());
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // Compiled fresh on every call and not kept afterwards.
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    // Elements are bound in list order. For example, [5, null, 9] binds 5 to index 1, NULL to
    // index 2 and 9 to index 3. The NULL slot matches no row, since x IN (NULL) is never true in
    // SQL. A non-Long element throws ClassCastException here.
    for (Long _item : (List<Long>) dismissIds) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    // The transaction begins only after every value is bound, so a failure while binding leaves no
    // transaction open.
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Returns up to maxEntries rows whose hardware_model is 0, highest external first. For example,
  // with external values 10, 40 and 25 and maxEntries = 2, the result holds the 40 row and then
  // the 25 row. Rows set to 1 by updateHardwareModel are excluded.
  @Override
  public final List getTopByExternal(final int maxEntries) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM store WHERE hardware_model = ? ORDER BY external DESC LIMIT ?", 2);
    int _argIndex = 1;
    // The hardware_model filter value is fixed at 0 rather than passed in by the caller.
    _statement.bindLong(_argIndex, 0);
    _argIndex = 2;
    _statement.bindLong(_argIndex, maxEntries);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = dbutil.CursorHelper.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfActionAlarmPublish = dbutil.ColumnIndexHelper.getColumnIndex(_cursor, "action_alarm_notification_dismiss");
      final int _cursorIndexOfMinimumRecords = dbutil.ColumnIndexHelper.getColumnIndex(_cursor, "add_event_reminder");
      final int _cursorIndexOfBackgroundExecute = dbutil.ColumnIndexHelper.getColumnIndex(_cursor, "bundle");
      final int _cursorIndexOfBands = dbutil.ColumnIndexHelper.getColumnIndex(_cursor, "delete");
      final int _cursorIndexOfUrls = dbutil.ColumnIndexHelper.getColumnIndex(_cursor, "details");
      final int _cursorIndexOfErrorMessages = dbutil.ColumnIndexHelper.getColumnIndex(_cursor, "dividers");
      final int _cursorIndexOfId = dbutil.ColumnIndexHelper.getColumnIndex(_cursor, "item");
      final int _cursorIndexOfTimestamp = dbutil.ColumnIndexHelper.getColumnIndex(_cursor, "searched");
      final int _cursorIndexOfSecondaryFollows = dbutil.ColumnIndexHelper.getColumnIndex(_cursor, "external");
      final int _cursorIndexOfPrimaryFollows = dbutil.ColumnIndexHelper.getColumnIndex(_cursor, "headline");
      final int _cursorIndexOfActions = dbutil.ColumnIndexHelper.getColumnIndex(_cursor, "started");
      final int _cursorIndexOfRunCount = dbutil.ColumnIndexHelper.getColumnIndex(_cursor, "hardware_model");
      final int _cursorIndexOfIsCompleted = dbutil.ColumnIndexHelper.getColumnIndex(_cursor, "add_program_reminder");
      final List<AlarmRecord> _result = new ArrayList<AlarmRecord>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final AlarmRecord _item;
        final long _tmpActionAlarmPublish;
        _tmpActionAlarmPublish = _cursor.getLong(_cursorIndexOfActionAlarmPublish);
        final long _tmpMinimumRecords;
        _tmpMinimumRecords = _cursor.getLong(_cursorIndexOfMinimumRecords);
        final String _tmpBackgroundExecute;
        if (_cursor.isNull(_cursorIndexOfBackgroundExecute)) {
          _tmpBackgroundExecute = null;
        } else {
          _tmpBackgroundExecute = _cursor.getString(_cursorIndexOfBackgroundExecute);
        }
        final String _tmpBands;
        if (_cursor.isNull(_cursorIndexOfBands)) {
          _tmpBands = null;
        } else {
          _tmpBands = _cursor.getString(_cursorIndexOfBands);
        }
        final Integer _tmpUrls;
        if (_cursor.isNull(_cursorIndexOfUrls)) {
          _tmpUrls = null;
        } else {
          _tmpUrls = _cursor.getInt(_cursorIndexOfUrls);
        }
        final String _tmpErrorMessages;
        if (_cursor.isNull(_cursorIndexOfErrorMessages)) {
          _tmpErrorMessages = null;
        } else {
          _tmpErrorMessages = _cursor.getString(_cursorIndexOfErrorMessages);
        }
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        final long _tmpTimestamp;
        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        final long _tmpSecondaryFollows;
        _tmpSecondaryFollows = _cursor.getLong(_cursorIndexOfSecondaryFollows);
        final boolean _tmpPrimaryFollows;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfPrimaryFollows);
        _tmpPrimaryFollows = _tmp != 0;
        final String _tmpActions;
        if (_cursor.isNull(_cursorIndexOfActions)) {
          _tmpActions = null;
        } else {
          _tmpActions = _cursor.getString(_cursorIndexOfActions);
        }
        final boolean _tmpRunCount;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfRunCount);
        _tmpRunCount = _tmp_1 != 0;
        final String _tmpIsCompleted;
        if (_cursor.isNull(_cursorIndexOfIsCompleted)) {
          _tmpIsCompleted = null;
        } else {
          _tmpIsCompleted = _cursor.getString(_cursorIndexOfIsCompleted);
        }
        _item = new AlarmRecord(_tmpActionAlarmPublish,_tmpMinimumRecords,_tmpBackgroundExecute,_tmpBands,_tmpUrls,_tmpErrorMessages,_tmpId,_tmpTimestamp,_tmpSecondaryFollows,_tmpPrimaryFollows,_tmpActions,_tmpRunCount,_tmpIsCompleted);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Passes the item to __updateAdapterOfAlarmRecord.handle inside a transaction and returns the
  // count it reports. The cast requires an AlarmRecord and throws before anything is committed
  // otherwise.
  @Override
  public final int deleteItem(final Identifiable item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final int _total = __updateAdapterOfAlarmRecord.handle((AlarmRecord) item);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  // The cursor argument is not read. The call is getLimited wrapped in its own transaction.
  @Override
  public final List loadFirstPage(final int requestedLoadSize, final String cursor) {
    // There is no assertNotSuspendingTransaction here; getLimited performs that check after this
    // transaction has been opened.
    __db.beginTransaction();
    try {
      // Always reads a single row, whatever size is requested.
      final List<AlarmRecord> _result = getLimited(1);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Same flow as insertItem, but through __insertAdapterOfAlarmRecord, the adapter that
  // insertItems also uses.
  @Override
  public final long insertEntry(final BaseEntity record) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long _result = __insertAdapterOfAlarmRecord.insertAndReturnId((AlarmRecord)record);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Sets hardware_model to 1 on every row whose dismiss column is in dismissIds and returns the
  // number of rows changed. Those rows then fail the hardware_model = 0 filter in
  // getTopByExternal.
  @Override
  public final int updateHardwareModel(final ArrayList dismissIds) {
    __db.assertNotSuspendingTransaction();
    final StringBuilder _stringBuilder = dbutil.QueryBuilderHelper.newBuilder();
    _stringBuilder.append("UPDATE store SET hardware_model = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" WHERE action_alarm_notification_dismiss in (");
    dbutil.QueryBuilderHelper.appendPlaceholders(_stringBuilder, dismissIds.size());
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    // Index 1 always carries the constant 1, so the list values shift to start at index 2. For
    // example, [7, 8] binds 1, 7 and 8 to indexes 1, 2 and 3, matching the SET placeholder and the
    // two IN placeholders.
    final int _tmp = 1;
    _stmt.bindLong(_argIndex, _tmp);
    _argIndex = 2;
    // A null element binds NULL, and a non-Long element throws ClassCastException here, before any
    // transaction is opened.
    for (Long _item : (ArrayList<Long>) dismissIds) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Only startTime is used. It is passed to findClosest as the target value, and the call runs
  // inside its own transaction. Returns null when the table is empty.
  @Override
  public final BaseEntity findClosestWithKey(final String query, final long startTime) {
    __db.beginTransaction();
    try {
      final AlarmRecord _result = findClosest(startTime);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Delegates to the BaseDao implementation with both arguments unchanged, inside a transaction.
  // The result is cast to AlarmRecord, which throws if the base method returns a different
  // BaseEntity type.
  @Override
  public final BaseEntity getAtPosition(final String channelId, final int maxCount) {
    __db.beginTransaction();
    try {
      final AlarmRecord _result = (AlarmRecord)StoreDao.super.getAtPosition(channelId, maxCount);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Inserts the whole list in one transaction through __insertAdapterOfAlarmRecord and returns the
  // ids it reports. A failure on any record rolls back the records inserted before it in the same
  // call.
  @Override
  public final List insertItems(final List records) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final List<Long> _result = __insertAdapterOfAlarmRecord.insertAndReturnIdsList(records);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Returns the row whose external value is nearest to duration, or null when the table is empty.
  // For example, external values 100, 250 and 400 with duration 300 give distances 200, 50 and
  // 100, so the 250 row is returned. Rows at equal distance have no defined order, so this query
  // does not fix which of them comes back.
  @Override
  public final AlarmRecord findClosest(final long duration) {
    // LIMIT 1 caps the result at one row, which is why only moveToFirst is checked below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM store ORDER BY ABS(external - ?) ASC LIMIT 1", 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, duration);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = dbutil.CursorHelper.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfActionAlarmPublish = dbutil.ColumnIndexHelper.getColumnIndex(_cursor, "action_alarm_notification_dismiss");
      final int _cursorIndexOfMinimumRecords = dbutil.ColumnIndexHelper.getColumnIndex(_cursor, "add_event_reminder");
      final int _cursorIndexOfBackgroundExecute = dbutil.ColumnIndexHelper.getColumnIndex(_cursor, "bundle");
      final int _cursorIndexOfBands = dbutil.ColumnIndexHelper.getColumnIndex(_cursor, "delete");
      final int _cursorIndexOfUrls = dbutil.ColumnIndexHelper.getColumnIndex(_cursor, "details");
      final int _cursorIndexOfErrorMessages = dbutil.ColumnIndexHelper.getColumnIndex(_cursor, "dividers");
      final int _cursorIndexOfId = dbutil.ColumnIndexHelper.getColumnIndex(_cursor, "item");
      final int _cursorIndexOfTimestamp = dbutil.ColumnIndexHelper.getColumnIndex(_cursor, "searched");
      final int _cursorIndexOfSecondaryFollows = dbutil.ColumnIndexHelper.getColumnIndex(_cursor, "external");
      final int _cursorIndexOfPrimaryFollows = dbutil.ColumnIndexHelper.getColumnIndex(_cursor, "headline");
      final int _cursorIndexOfActions = dbutil.ColumnIndexHelper.getColumnIndex(_cursor, "started");
      final int _cursorIndexOfRunCount = dbutil.ColumnIndexHelper.getColumnIndex(_cursor, "hardware_model");
      final int _cursorIndexOfIsCompleted = dbutil.ColumnIndexHelper.getColumnIndex(_cursor, "add_program_reminder");
      final AlarmRecord _result;
      if (_cursor.moveToFirst()) {
        final long _tmpActionAlarmPublish;
        _tmpActionAlarmPublish = _cursor.getLong(_cursorIndexOfActionAlarmPublish);
        final long _tmpMinimumRecords;
        _tmpMinimumRecords = _cursor.getLong(_cursorIndexOfMinimumRecords);
        final String _tmpBackgroundExecute;
        if (_cursor.isNull(_cursorIndexOfBackgroundExecute)) {
          _tmpBackgroundExecute = null;
        } else {
          _tmpBackgroundExecute = _cursor.getString(_cursorIndexOfBackgroundExecute);
        }
        final String _tmpBands;
        if (_cursor.isNull(_cursorIndexOfBands)) {
          _tmpBands = null;
        } else {
          _tmpBands = _cursor.getString(_cursorIndexOfBands);
        }
        final Integer _tmpUrls;
        if (_cursor.isNull(_cursorIndexOfUrls)) {
          _tmpUrls = null;
        } else {
          _tmpUrls = _cursor.getInt(_cursorIndexOfUrls);
        }
        final String _tmpErrorMessages;
        if (_cursor.isNull(_cursorIndexOfErrorMessages)) {
          _tmpErrorMessages = null;
        } else {
          _tmpErrorMessages = _cursor.getString(_cursorIndexOfErrorMessages);
        }
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        final long _tmpTimestamp;
        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        final long _tmpSecondaryFollows;
        _tmpSecondaryFollows = _cursor.getLong(_cursorIndexOfSecondaryFollows);
        final boolean _tmpPrimaryFollows;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfPrimaryFollows);
        _tmpPrimaryFollows = _tmp != 0;
        final String _tmpActions;
        if (_cursor.isNull(_cursorIndexOfActions)) {
          _tmpActions = null;
        } else {
          _tmpActions = _cursor.getString(_cursorIndexOfActions);
        }
        final boolean _tmpRunCount;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfRunCount);
        _tmpRunCount = _tmp_1 != 0;
        final String _tmpIsCompleted;
        if (_cursor.isNull(_cursorIndexOfIsCompleted)) {
          _tmpIsCompleted = null;
        } else {
          _tmpIsCompleted = _cursor.getString(_cursorIndexOfIsCompleted);
        }
        _result = new AlarmRecord(_tmpActionAlarmPublish,_tmpMinimumRecords,_tmpBackgroundExecute,_tmpBands,_tmpUrls,_tmpErrorMessages,_tmpId,_tmpTimestamp,_tmpSecondaryFollows,_tmpPrimaryFollows,_tmpActions,_tmpRunCount,_tmpIsCompleted);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
