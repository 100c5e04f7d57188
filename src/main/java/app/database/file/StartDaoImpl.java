/*
 * Maps rows of the start table to Identifiable objects and back, through Room statements and
 * queries that all run on one database. Writes use a prebuilt adapter, a shared statement or
 * freshly compiled SQL inside a transaction that is marked successful only after the statement
 * runs and is ended in finally, so an exception rolls it back. Reads acquire a pooled
 * RoomSQLiteQuery, bind arguments, turn the cursor's five columns into Identifiable objects, then
 * close the cursor and release the query in finally. Several methods only wrap another read in a
 * transaction.
 */
package app.database.file;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;

import analytics.Identifiable;
import dao.BaseDao;
import dbutil.ColumnIndexHelper;
import dbutil.CursorHelper;
import dbutil.StringUtil;
import entity.BaseEntity;

import java.util.ArrayList;
import java.util.List;

public final class StartDaoImpl extends BaseDao {

    /**
     * The one database that every statement below is built on and that every method here opens and
     * ends transactions on.
     */
    public final RoomDatabase database;
    
    /**
     * Adapter shared by insertStartEntity and insertStarts.
     */
    public final StartInsertIgnoreStatement startInsertAdapter;
    /**
     * Adapter used only by insertOrReplaceStartEntity.
     */
    public final StartInsertOrReplaceStatement startSingleInsertAdapter;
    /**
     * Holds a StartUpdateEntityStatement even though it is named as a delete adapter, and
     * deleteStartItem returns whatever its handle call returns.
     */
    public final StartUpdateEntityStatement startDeleteAdapter;
    /**
     * Shared statement for deleteStartById, which binds the id to its first and only placeholder.
     */
    public final StartDeleteStatement deleteStatement;

    public StartDaoImpl(final TunesDatabase_Impl database) {
        this.database = database;
        this.startInsertAdapter = new StartInsertIgnoreStatement(database);
        this.startSingleInsertAdapter = new StartInsertOrReplaceStatement(database);
        new StartDeleteEntityStatement(database);
        this.startDeleteAdapter = new StartUpdateEntityStatement(database);
        new StartDeleteByIdQuery(database);
        new StartDeleteByProgramReminderQuery(database);
        this.deleteStatement = new StartDeleteStatement(database);
        new StartAlarmStatement(database);
        new StartQueryHelper(database);
    }

    /**
     * Returns the number of rows the shared statement reports as affected; the statement is
     * released only after the transaction ends, so it goes back for reuse even when the delete
     * throws.
     */
    @Override
    public final int deleteStartById(final long n) {
        this.database.assertNotSuspendingTransaction();
        final SupportSQLiteStatement acquire = this.deleteStatement.acquire();
        acquire.bindLong(1, n);
        this.database.beginTransaction();
        try {
            final int executeUpdateDelete = acquire.executeUpdateDelete();
            this.database.setTransactionSuccessful();
            return executeUpdateDelete;
        } finally {
            this.database.endTransaction();
            this.deleteStatement.release(acquire);
        }
    }

    /**
     * The count comes from the adapter's handle call, run inside a transaction so a failure leaves
     * the table unchanged.
     */
    @Override
    public final int deleteStartItem(final Identifiable identifiable) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            final int handle = this.startDeleteAdapter.handle(identifiable);
            this.database.setTransactionSuccessful();
            return handle;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public final int deleteStarts(final List list) {
        this.database.assertNotSuspendingTransaction();
        // The statement is compiled fresh on each call because its placeholder count follows the
        // list size, so unlike deleteStartById it is never released to a pool.
        final StringBuilder b = StringUtil.newStringBuilder();
        b.append("DELETE FROM start WHERE action_alarm_notification_dismiss IN (");
        // Adds a placeholder for each list element, which the loop below fills by position
        // starting at 1.
        StringUtil.appendPlaceholders(b, list.size());
        b.append(")");
        final SupportSQLiteStatement compileStatement = this.database.compileStatement(b.toString());
        int n = 1;
        // The unchecked cast means a non-Long element throws ClassCastException here, before any
        // transaction starts.
        for (final Long next : (List<Long>)list) {
            // For a list of 5, null, 9 the binds are 1 to 5, 2 to NULL and 3 to 9; under SQL rules
            // the NULL entry matches no row.
            if (next == null) {
                compileStatement.bindNull(n);
            } else {
                compileStatement.bindLong(n, next);
            }
            ++n;
        }
        this.database.beginTransaction();
        try {
            final int executeUpdateDelete = compileStatement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
            return executeUpdateDelete;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public final BaseEntity findByActionDismiss(final long n) {
        // IN with a single placeholder behaves as an equality test on the dismiss column.
        final RoomSQLiteQuery a = RoomSQLiteQuery.acquire("SELECT * FROM start WHERE action_alarm_notification_dismiss IN (?)", 1);
        a.bindLong(1, n);
        this.database.assertNotSuspendingTransaction();
        final Cursor c = CursorHelper.query(this.database, a, false, null);
        try {
            // Column positions are looked up by name, so a missing column throws instead of
            // reading the wrong field.
            final int d = ColumnIndexHelper.getColumnIndexOrThrow(c, "action_alarm_notification_dismiss");
            final int d2 = ColumnIndexHelper.getColumnIndexOrThrow(c, "blurred");
            final int d3 = ColumnIndexHelper.getColumnIndexOrThrow(c, "add_event_reminder");
            final int d4 = ColumnIndexHelper.getColumnIndexOrThrow(c, "episode");
            final int d5 = ColumnIndexHelper.getColumnIndexOrThrow(c, "add_program_reminder");
            Identifiable _content = null;
            // Only the first row is read; with no match the method returns null.
            if (c.moveToFirst()) {
                final long long1 = c.getLong(d);
                final long long2 = c.getLong(d2);
                final long long3 = c.getLong(d3);
                // Any nonzero stored value counts as true, so 2 gives true and only 0 gives false.
                final boolean episode_content = c.getInt(d4) != 0;
                String string;
                // add_program_reminder is the only column read as nullable; a NULL there stays
                // null in the entity.
                if (c.isNull(d5)) {
                    string = null;
                }
                else {
                    string = c.getString(d5);
                }
                _content = new Identifiable(long1, long2, long3, episode_content, string);
            }
            return _content;
        } finally {
            c.close();
            a.release();
        }
    }

    @Override
    public final long insertOrReplaceStartEntity(final BaseEntity baseEntity) {
        // Throws ClassCastException for any entity that is not an Identifiable.
        final Identifiable identifiable = (Identifiable)baseEntity;
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            final long andReturnId = this.startSingleInsertAdapter.insertAndReturnId(identifiable);
            this.database.setTransactionSuccessful();
            return andReturnId;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public final Identifiable findClosestStart(long n) {
        // Rows are ranked by distance from the argument: for 100, rows at 90 and 115 are 10 and 15
        // away, so the one at 90 is returned; SQL leaves the pick among equal distances
        // unspecified.
        final RoomSQLiteQuery a = RoomSQLiteQuery.acquire("SELECT * FROM start ORDER BY ABS(add_event_reminder - ?) ASC LIMIT 1", 1);
        a.bindLong(1, n);
        this.database.assertNotSuspendingTransaction();
        final Cursor c = CursorHelper.query(this.database, a, false, null);
        try {
            final int d = ColumnIndexHelper.getColumnIndexOrThrow(c, "action_alarm_notification_dismiss");
            final int d2 = ColumnIndexHelper.getColumnIndexOrThrow(c, "blurred");
            final int d3 = ColumnIndexHelper.getColumnIndexOrThrow(c, "add_event_reminder");
            final int d4 = ColumnIndexHelper.getColumnIndexOrThrow(c, "episode");
            final int d5 = ColumnIndexHelper.getColumnIndexOrThrow(c, "add_program_reminder");
            Identifiable item = null;
            if (c.moveToFirst()) {
                final long long1 = c.getLong(d);
                final long long2 = c.getLong(d2);
                // The parameter is no longer needed after binding, so it is reused to hold the
                // row's add_event_reminder value.
                n = c.getLong(d3);
                final boolean episode_content = c.getInt(d4) != 0;
                String string;
                if (c.isNull(d5)) {
                    string = null;
                }
                else {
                    string = c.getString(d5);
                }
                item = new Identifiable(long1, long2, n, episode_content, string);
            }
            return item;
        } finally {
            c.close();
            a.release();
        }
    }

    /**
     * The key is ignored; only the timestamp reaches findClosestStart, and the whole read runs
     * inside one transaction.
     */
    @Override
    public final BaseEntity findClosestStartKeyed(final String s, final long n) {
        this.database.beginTransaction();
        try {
            final BaseEntity closestStart = this.findClosestStart(n);
            this.database.setTransactionSuccessful();
            return closestStart;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public final int countStarts(final long n) {
        return 0;
    }

    @Override
    public final List loadStarts(final int n) {
        // SQLite treats a negative LIMIT as no limit, so a negative count loads every row.
        final RoomSQLiteQuery a = RoomSQLiteQuery.acquire("SELECT * FROM start LIMIT ?", 1);
        a.bindLong(1, n);
        this.database.assertNotSuspendingTransaction();
        final Cursor c = CursorHelper.query(this.database, a, false, null);
        try {
            final int d = ColumnIndexHelper.getColumnIndexOrThrow(c, "action_alarm_notification_dismiss");
            final int d2 = ColumnIndexHelper.getColumnIndexOrThrow(c, "blurred");
            final int d3 = ColumnIndexHelper.getColumnIndexOrThrow(c, "add_event_reminder");
            final int d4 = ColumnIndexHelper.getColumnIndexOrThrow(c, "episode");
            final int d5 = ColumnIndexHelper.getColumnIndexOrThrow(c, "add_program_reminder");
            // The list is presized to the cursor's row count; with no rows an empty list, not
            // null, is returned.
            final ArrayList list = new ArrayList(c.getCount());
            while (c.moveToNext()) {
                final long long1 = c.getLong(d);
                final long long2 = c.getLong(d2);
                final long long3 = c.getLong(d3);
                final boolean episode_content = c.getInt(d4) != 0;
                String string;
                if (c.isNull(d5)) {
                    string = null;
                }
                else {
                    string = c.getString(d5);
                }
                list.add(new Identifiable(long1, long2, long3, episode_content, string));
            }
            return list;
        } finally {
            c.close();
            a.release();
        }
    }

    /**
     * Same rows as loadStarts, read inside a transaction.
     */
    @Override
    public final List loadStartsInTransaction(final int n) {
        this.database.beginTransaction();
        try {
            final List loadStarts = this.loadStarts(n);
            this.database.setTransactionSuccessful();
            return loadStarts;
        } finally {
            this.database.endTransaction();
        }
    }

    // Always loads a single row; the count and key are not used.
    @Override
    public final List loadStartsWithKey(final int n, final String s) {
        this.database.beginTransaction();
        try {
            final List loadStarts = this.loadStarts(1);
            this.database.setTransactionSuccessful();
            return loadStarts;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public final BaseEntity findStartFor(final String s, final int n) {
        this.database.beginTransaction();
        try {
            // The BaseDao result is cast to Identifiable; a null passes through, while any other
            // entity type throws ClassCastException.
            final Identifiable startFor = (Identifiable)super.findStartFor(s, n);
            this.database.setTransactionSuccessful();
            return startFor;
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Uses the same adapter as insertStarts, so a single insert and a batch insert follow the same
     * conflict behavior.
     */
    @Override
    public final long insertStartEntity(final BaseEntity baseEntity) {
        final Identifiable identifiable = (Identifiable)baseEntity;
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            final long andReturnId = this.startInsertAdapter.insertAndReturnId(identifiable);
            this.database.setTransactionSuccessful();
            return andReturnId;
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * All inserts share one transaction: they either all commit or an exception rolls every one of
     * them back, and the adapter's id list is returned as it comes.
     */
    @Override
    public final List insertStarts(final List list) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            final List<Long> andReturnIdsList = this.startInsertAdapter.insertAndReturnIdsList(list);
            this.database.setTransactionSuccessful();
            return andReturnIdsList;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public final int updateStarts(final ArrayList list) {
        return 0;
    }
}
