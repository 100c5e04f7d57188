/*
 * Stores Logger2 entries in the navigation table through Room and reads them back. Writes go
 * through the insert-ignore, insert-replace and update adapters, which bind a Logger2's fields and
 * reach this DAO's ListConverter. The query methods build a Logger2 from each row, then close the
 * cursor and release the query in finally. Every write opens a transaction, marks it successful
 * only after the statement returns, and ends it in finally, so a thrown exception rolls the write
 * back.
 */
package app.navigation;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import analytics.Identifiable;

import app.entities.BaseEntity;

import app.dao.BaseDao;

import app.converters.ListConverter;

public final class NavigationDao_Impl extends BaseDao {
    public final RoomDatabase database;
    /**
     * Shared statement that deleteById acquires, binds and releases on each call; its SQL removes
     * rows whose add_event_reminder is below the bound value.
     */
    public final NavigationDeleteBeforeEventReminderQuery deleteBeforeEventReminderQuery;
    public final NavigationInsertIgnoreAdapter insertIgnoreAdapter;
    public final NavigationInsertReplaceAdapter insertReplaceAdapter;
    public final NavigationUpdateAdapter updateAdapter;
    /**
     * One ListConverter per DAO; the three writing adapters reach it through their dao field while
     * binding.
     */
    public final ListConverter converter = new ListConverter();

    /**
     * The adapters receive this DAO so they can read converter, which is already set because field
     * initializers run before the constructor body.
     */
    public NavigationDao_Impl(TunesDatabase_Impl database) {
        this.database = database;
        this.insertIgnoreAdapter = new NavigationInsertIgnoreAdapter(this, database);
        this.insertReplaceAdapter = new NavigationInsertReplaceAdapter(this, database);
        new NavigationDeleteAdapter(database);
        this.updateAdapter = new NavigationUpdateAdapter(this, database);
        new NavigationDeleteByIdQuery(database);
        new NavigationDeleteByProgramReminderQuery(database);
        this.deleteBeforeEventReminderQuery = new NavigationDeleteBeforeEventReminderQuery(database);
        new NavigationDeleteInEventReminderQuery(database);
        new NavigationDeleteAllQuery(database);
    }

    /**
     * Runs a SELECT with only a LIMIT and no ORDER BY, so SQLite decides which rows come back and
     * in what order. A limit of 0 gives an empty list, and a negative limit gives every row. Each
     * row becomes a Logger2 built from six columns, with NULL in address or add_program_reminder
     * passed on as null.
     */
    @Override
    public List getLatest(int limit) {
        RoomSQLiteQuery sQuery = RoomSQLiteQuery.acquire("SELECT * FROM navigation LIMIT ?", 1);
        sQuery.bindLong(1, limit);
        this.database.assertNotSuspendingTransaction();
        Cursor _cursor = b2.b_2.c(this.database, sQuery, false, null);
        try {
            int i = b2.a_2.d(_cursor, "action_alarm_notification_dismiss");
            int i2 = b2.a_2.d(_cursor, "changed");
            int i3 = b2.a_2.d(_cursor, "address");
            int i4 = b2.a_2.d(_cursor, "burst");
            int i5 = b2.a_2.d(_cursor, "add_event_reminder");
            int i6 = b2.a_2.d(_cursor, "add_program_reminder");
            ArrayList result = new ArrayList(_cursor.getCount());
            while (_cursor.moveToNext()) {
                Logger2 mItem = new Logger2(_cursor.getLong(i), _cursor.getInt(i2), ListConverter.fromString(_cursor.isNull(i3) ? null : _cursor.getString(i3)), _cursor.getLong(i4), _cursor.getLong(i5), _cursor.isNull(i6) ? null : _cursor.getString(i6));
                result.add(mItem);
            }
            return result;
        } finally {
            _cursor.close();
            sQuery.release();
        }
    }

    /**
     * Runs deleteBeforeEventReminderQuery rather than a key match, so it removes every row whose
     * add_event_reminder is below j and returns how many rows went. For reminders 5, 10 and 20
     * with j = 10, only the row with 5 is deleted and 1 is returned.
     */
    @Override
    public int deleteById(long j) {
        this.database.assertNotSuspendingTransaction();
        SupportSQLiteStatement _stmt = this.deleteBeforeEventReminderQuery.acquire();
        _stmt.bindLong(1, j);
        this.database.beginTransaction();
        try {
            int emptyTransaction = _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
            return emptyTransaction;
        } finally {
            this.database.endTransaction();
            // The release sits in finally, so the shared statement is handed back even when the
            // delete throws.
            this.deleteBeforeEventReminderQuery.release(_stmt);
        }
    }

    /**
     * An IN list with one placeholder acts as equality on the key column. The first matching row
     * is returned as a Logger2, or null when no row matches.
     */
    @Override
    public BaseEntity findById(long id) {
        Logger2 mItem;
        RoomSQLiteQuery sQuery = RoomSQLiteQuery.acquire("SELECT * FROM navigation WHERE action_alarm_notification_dismiss IN (?)", 1);
        sQuery.bindLong(1, id);
        this.database.assertNotSuspendingTransaction();
        Cursor _cursor = b2.b_2.c(this.database, sQuery, false, null);
        try {
            int i = b2.a_2.d(_cursor, "action_alarm_notification_dismiss");
            int i2 = b2.a_2.d(_cursor, "changed");
            int i3 = b2.a_2.d(_cursor, "address");
            int i4 = b2.a_2.d(_cursor, "burst");
            int i5 = b2.a_2.d(_cursor, "add_event_reminder");
            int i6 = b2.a_2.d(_cursor, "add_program_reminder");
            if (_cursor.moveToFirst()) {
                Logger2 mItem2 = new Logger2(_cursor.getLong(i), _cursor.getInt(i2), ListConverter.fromString(_cursor.isNull(i3) ? null : _cursor.getString(i3)), _cursor.getLong(i4), _cursor.getLong(i5), _cursor.isNull(i6) ? null : _cursor.getString(i6));
                mItem = mItem2;
            } else {
                mItem = null;
            }
            return mItem;
        } finally {
            _cursor.close();
            sQuery.release();
        }
    }

    /**
     * Uses the replace adapter, so a Logger2 whose id already exists overwrites that row; returns
     * the row id that SQLite reports for the insert.
     */
    @Override
    public long insert(BaseEntity db) {
        Logger2 mValue = (Logger2) db;
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            long emptyTransaction = this.insertReplaceAdapter.insertAndReturnId(mValue);
            this.database.setTransactionSuccessful();
            return emptyTransaction;
        } finally {
            this.database.endTransaction();
        }
    }

    // Runs an empty transaction and reports no deleted rows.
    @Override
    public int emptyTransaction(long id) {
        this.database.beginTransaction();
        try {
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
        return 0;
    }

    /**
     * Builds the SQL on each call because the IN list needs one placeholder per element, so it
     * compiles a fresh statement instead of a shared one. Elements are bound at indexes 1 to n in
     * list order. A null element is bound as NULL, which never equals a key, so it removes
     * nothing. Returns the number of rows deleted.
     */
    @Override
    public int deleteByIds(List list) {
        this.database.assertNotSuspendingTransaction();
        StringBuilder _stringBuilder = b2.d_2.b();
        _stringBuilder.append("DELETE FROM navigation WHERE action_alarm_notification_dismiss IN (");
        b2.d_2.a(_stringBuilder, list.size());
        _stringBuilder.append(")");
        String _sql = _stringBuilder.toString();
        SupportSQLiteStatement _stmt = this.database.compileStatement(_sql);
        int _argIndex = 1;
        Iterator it = list.iterator();
        while (it.hasNext()) {
            Long _item = (Long) it.next();
            if (_item == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindLong(_argIndex, _item.longValue());
            }
            _argIndex++;
        }
        this.database.beginTransaction();
        try {
            int emptyTransaction = _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
            return emptyTransaction;
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Same read as getLatest, wrapped in a transaction so the rows are read as one consistent
     * snapshot.
     */
    @Override
    public List getLatestTransactional(int limit) {
        this.database.beginTransaction();
        try {
            List _result = getLatest(limit);
            this.database.setTransactionSuccessful();
            return _result;
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Hands the entity to updateAdapter, so the matching row is overwritten with the entity's
     * values rather than removed. The return value is the number of rows the update changed: 0
     * when no row has that id.
     */
    @Override
    public int delete(Identifiable db) {
        Logger2 mValue = (Logger2) (Object) db;
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            int emptyTransaction = this.updateAdapter.handle(mValue);
            this.database.setTransactionSuccessful();
            return emptyTransaction;
        } finally {
            this.database.endTransaction();
        }
    }

    // Always reads a single entry, whatever the limit.
    @Override
    public List getFirstEntries(int limit, String codeUrl) {
        this.database.beginTransaction();
        try {
            List _result = getLatest(1);
            this.database.setTransactionSuccessful();
            return _result;
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Uses the ignore adapter, so when the row conflicts with an existing one, nothing is written
     * and the returned id is -1.
     */
    @Override
    public long insertIgnore(BaseEntity db) {
        Logger2 mValue = (Logger2) db;
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            long emptyTransaction = this.insertIgnoreAdapter.insertAndReturnId(mValue);
            this.database.setTransactionSuccessful();
            return emptyTransaction;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public int clearList(ArrayList list) {
        return 0;
    }

    /**
     * Treats estimatedSize as the target add_event_reminder and runs findNearestByEventReminder
     * inside a transaction.
     */
    @Override
    public BaseEntity findNearestTransactional(String query, long estimatedSize) {
        this.database.beginTransaction();
        try {
            BaseEntity _result = findNearestByEventReminder(estimatedSize);
            this.database.setTransactionSuccessful();
            return _result;
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Delegates to BaseDao.getEntry inside a transaction. Because of the cast, a non-null result
     * that is not a Logger2 throws ClassCastException, which also rolls the transaction back.
     */
    @Override
    public BaseEntity getEntry(String query, int value) {
        this.database.beginTransaction();
        try {
            BaseEntity _result = (Logger2) super.getEntry(query, value);
            this.database.setTransactionSuccessful();
            return _result;
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Inserts every element through the ignore adapter in one transaction and returns their ids in
     * input order, with -1 for each element skipped because of a conflict. A failure partway
     * through rolls back all of them.
     */
    @Override
    public List insertAllIds(List db) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            List _result = this.insertIgnoreAdapter.insertAndReturnIdsList(db);
            this.database.setTransactionSuccessful();
            return _result;
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Picks the row whose add_event_reminder is closest to j in either direction. With reminders
     * 100, 140 and 200 and j = 150, the distances are 50, 10 and 50, so the row with 140 is
     * returned. When rows are at the same distance, SQLite picks one of them; an empty table gives
     * null.
     */
    @Override
    public Logger2 findNearestByEventReminder(long j) {
        Logger2 mItem;
        RoomSQLiteQuery sQuery = RoomSQLiteQuery.acquire("SELECT * FROM navigation ORDER BY ABS(add_event_reminder - ?) ASC LIMIT 1", 1);
        sQuery.bindLong(1, j);
        this.database.assertNotSuspendingTransaction();
        Cursor _cursor = b2.b_2.c(this.database, sQuery, false, null);
        try {
            int i = b2.a_2.d(_cursor, "action_alarm_notification_dismiss");
            int i2 = b2.a_2.d(_cursor, "changed");
            int i3 = b2.a_2.d(_cursor, "address");
            int i4 = b2.a_2.d(_cursor, "burst");
            int i5 = b2.a_2.d(_cursor, "add_event_reminder");
            int i6 = b2.a_2.d(_cursor, "add_program_reminder");
            if (_cursor.moveToFirst()) {
                Logger2 mItem2 = new Logger2(_cursor.getLong(i), _cursor.getInt(i2), ListConverter.fromString(_cursor.isNull(i3) ? null : _cursor.getString(i3)), _cursor.getLong(i4), _cursor.getLong(i5), _cursor.isNull(i6) ? null : _cursor.getString(i6));
                mItem = mItem2;
            } else {
                mItem = null;
            }
            return mItem;
        } finally {
            _cursor.close();
            sQuery.release();
        }
    }
}
