/*
 * Reads and writes rows of the circuit table through a Room database and maps each row to a
 * Circuit built from seven columns. Each read acquires a pooled RoomSQLiteQuery, binds its
 * arguments, queries through CursorHelper, and closes the cursor and releases the query in
 * finally. Each write runs between beginTransaction, setTransactionSuccessful and endTransaction,
 * so a statement that throws is rolled back. Inserts and replaces go through adapter objects built
 * in the constructor, which own the SQL and the column binding. Some wrappers put an outer
 * transaction around one of the reads.
 */
package app.circuit;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import analytics.Identifiable;
import dao.BaseDao;
import entity.BaseEntity;

import converter.EventTracker;
import app.priority.Priority;
import app.priority.PriorityHigh;
import app.priority.PriorityLow;

import dbutil.ColumnIndexHelper;
import dbutil.CursorHelper;
import dbutil.StringUtil;

import model.Circuit;

import collections.ArrayUtils2;

public final class CircuitDao extends BaseDao {

    /**
     * Source of every query, statement and transaction in this class.
     */
    public final RoomDatabase database;
    public final EventTracker converter = new EventTracker();
    /**
     * Runs INSERT OR IGNORE for insert and insertAll.
     */
    public final CircuitInsertAdapter insertAdapter;
    /**
     * Runs INSERT OR REPLACE for replace.
     */
    public final CircuitReplaceAdapter replaceAdapter;
    /**
     * Holds the UPDATE statement keyed on action_alarm_notification_dismiss.
     */
    public final CircuitUpdateAdapter updateAdapter;
    /**
     * Shared statement that deleteBefore acquires and releases on each call.
     */
    public final CircuitDeleteBeforeReminderQuery deleteBeforeReminderQuery;


    /**
     * Room compiles the SQL of each statement holder on its first acquire, so construction does no
     * database work.
     */
    public CircuitDao(TunesDatabase_Impl database) {
        super();
        this.database = database;
        this.insertAdapter = new CircuitInsertAdapter(this, database);
        this.replaceAdapter = new CircuitReplaceAdapter(this, database);
        new CircuitDeleteAdapter(database);
        this.updateAdapter = new CircuitUpdateAdapter(this, database);
        new CircuitDeleteByIdQuery(database);
        new CircuitDeleteByProgramReminderQuery(database);
        this.deleteBeforeReminderQuery = new CircuitDeleteBeforeReminderQuery(database);
        new CircuitDeleteByReminderInQuery(database);
        new CircuitDeleteAllQuery(database);
    }

    /**
     * Returns up to number rows. The SQL has no ORDER BY, so the rows come in whatever order
     * SQLite scans them. A number of 0 gives an empty list, and SQLite treats a negative LIMIT as
     * no limit.
     */
    @Override
    public List getLatest(int number) {
        // The pooled query is sized for one bound argument and goes back to the pool in finally.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM circuit LIMIT ?", 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, number);
        // Room's guard that fails fast when this blocking call is made inside a suspending
        // transaction.
        this.database.assertNotSuspendingTransaction();
        Cursor _cursor = CursorHelper.query(this.database, _statement, false, null);

        List<Circuit> list;
        try {
            // Column positions are looked up once by name before the loop; a missing column throws
            // rather than reading the wrong field.
            int _cursorIndexOfActionAlarmNotificationDismiss = ColumnIndexHelper.getColumnIndexOrThrow(_cursor, "action_alarm_notification_dismiss");
            int _cursorIndexOfProblem = ColumnIndexHelper.getColumnIndexOrThrow(_cursor, "problem");
            int _cursorIndexOfReminder = ColumnIndexHelper.getColumnIndexOrThrow(_cursor, "add_event_reminder");
            int _cursorIndexOfComputed = ColumnIndexHelper.getColumnIndexOrThrow(_cursor, "computed");
            int _cursorIndexOfTeamName = ColumnIndexHelper.getColumnIndexOrThrow(_cursor, "team_name");
            int _cursorIndexOfStopped = ColumnIndexHelper.getColumnIndexOrThrow(_cursor, "stopped");
            int _cursorIndexOfAddProgramReminder = ColumnIndexHelper.getColumnIndexOrThrow(_cursor, "add_program_reminder");
            // Sized to the row count so the list does not grow while it fills.
            List<Circuit> result = new ArrayList<>(_cursor.getCount());

            while(_cursor.moveToNext()) {
                long _tmpActionId;
                _tmpActionId = _cursor.getLong(_cursorIndexOfActionAlarmNotificationDismiss);
                long _tmpProblem;
                _tmpProblem = _cursor.getLong(_cursorIndexOfProblem);
                long _tmpReminder;
                _tmpReminder = _cursor.getLong(_cursorIndexOfReminder);
                // the computed column stores the index of the priority
                int _tmpComputed = _cursor.getInt(_cursorIndexOfComputed);
                // Position 0 of the array gives PriorityHigh and position 1 gives PriorityLow; a
                // computed value of 2 or more, or a negative one, fails the lookup.
                Priority _tmpPriority = (Priority) ArrayUtils2.listOf(new Priority[]{PriorityHigh.INSTANCE, PriorityLow.INSTANCE}).get(_tmpComputed);
                String _tmpTeamName;
                // team_name, stopped and add_program_reminder can be NULL, so each is checked with
                // isNull before getString.
                if (_cursor.isNull(_cursorIndexOfTeamName)) {
                    _tmpTeamName = null;
                } else {
                    _tmpTeamName = _cursor.getString(_cursorIndexOfTeamName);
                }

                String _tmpStopped;
                if (_cursor.isNull(_cursorIndexOfStopped)) {
                    _tmpStopped = null;
                } else {
                    _tmpStopped = _cursor.getString(_cursorIndexOfStopped);
                }

                String _tmpAddProgramReminder;
                if (_cursor.isNull(_cursorIndexOfAddProgramReminder)) {
                    _tmpAddProgramReminder = null;
                } else {
                    _tmpAddProgramReminder = _cursor.getString(_cursorIndexOfAddProgramReminder);
                }
                Circuit _item = new Circuit(_tmpActionId, _tmpProblem, _tmpReminder, _tmpPriority, _tmpTeamName, _tmpStopped, _tmpAddProgramReminder);
                result.add(_item);
            }

            list = result;
        } finally {
            // Runs even if mapping a row throws, so neither the cursor nor the pooled query is
            // left open.
            _cursor.close();
            _statement.release();
        }

        return list;
    }

    /**
     * Removes rows whose add_event_reminder is strictly less than timeInMillis and returns how
     * many went; for example, reminders 100, 200 and 300 with timeInMillis 200 delete only the row
     * with 100.
     */
    @Override
    public int deleteBefore(long timeInMillis) {
        this.database.assertNotSuspendingTransaction();
        SupportSQLiteStatement _stmt = this.deleteBeforeReminderQuery.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, timeInMillis);
        // The delete runs in its own transaction so that a failure leaves no partial change.
        this.database.beginTransaction();

        int count;
        try {
            count = _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            // Returns the shared statement to its holder so the next acquire can reuse it;
            // skipping this would make later calls compile a new one.
            this.deleteBeforeReminderQuery.release(_stmt);
        }

        return count;
    }

    /**
     * Returns the row whose action_alarm_notification_dismiss equals id, or null when no row
     * matches; IN with a single placeholder matches the same way = does.
     */
    @Override
    public BaseEntity findById(long id) {
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM circuit WHERE action_alarm_notification_dismiss IN (?)", 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, id);
        this.database.assertNotSuspendingTransaction();

        Circuit _tmpResult = null;
        Cursor _cursor = CursorHelper.query(this.database, _statement, false, null);

        try {
            int _cursorIndexOfActionAlarmNotificationDismiss = ColumnIndexHelper.getColumnIndexOrThrow(_cursor, "action_alarm_notification_dismiss");
            int _cursorIndexOfProblem = ColumnIndexHelper.getColumnIndexOrThrow(_cursor, "problem");
            int _cursorIndexOfReminder = ColumnIndexHelper.getColumnIndexOrThrow(_cursor, "add_event_reminder");
            int _cursorIndexOfComputed = ColumnIndexHelper.getColumnIndexOrThrow(_cursor, "computed");
            int _cursorIndexOfTeamName = ColumnIndexHelper.getColumnIndexOrThrow(_cursor, "team_name");
            int _cursorIndexOfStopped = ColumnIndexHelper.getColumnIndexOrThrow(_cursor, "stopped");
            int _cursorIndexOfAddProgramReminder = ColumnIndexHelper.getColumnIndexOrThrow(_cursor, "add_program_reminder");

            long _tmpActionId;
            long _tmpProblem;
            long _tmpReminder;
            // Only the first row of the cursor is read; when nothing matches, _tmpResult stays
            // null.
            if (_cursor.moveToFirst()) {
                Priority _tmpPriority;
                String _tmpTeamName;
                String _tmpStopped;
                String _tmpAddProgramReminder;
                _tmpActionId = _cursor.getLong(_cursorIndexOfActionAlarmNotificationDismiss);
                _tmpProblem = _cursor.getLong(_cursorIndexOfProblem);
                _tmpReminder = _cursor.getLong(_cursorIndexOfReminder);
                // the computed column stores the index of the priority
                int _tmpComputed = _cursor.getInt(_cursorIndexOfComputed);
                _tmpPriority = (Priority) ArrayUtils2.listOf(new Priority[]{PriorityHigh.INSTANCE, PriorityLow.INSTANCE}).get(_tmpComputed);
                if (_cursor.isNull(_cursorIndexOfTeamName)) {
                    _tmpTeamName = null;
                } else {
                    _tmpTeamName = _cursor.getString(_cursorIndexOfTeamName);
                }

                if (_cursor.isNull(_cursorIndexOfStopped)) {
                    _tmpStopped = null;
                } else {
                    _tmpStopped = _cursor.getString(_cursorIndexOfStopped);
                }

                if (_cursor.isNull(_cursorIndexOfAddProgramReminder)) {
                    _tmpAddProgramReminder = null;
                } else {
                    _tmpAddProgramReminder = _cursor.getString(_cursorIndexOfAddProgramReminder);
                }

                Circuit _item_1 = new Circuit(_tmpActionId, _tmpProblem, _tmpReminder,
                        _tmpPriority, _tmpTeamName, _tmpStopped, _tmpAddProgramReminder);
                _tmpResult =  _item_1;
            }

        } finally {
            _cursor.close();
            _statement.release();
        }

        return _tmpResult;
    }

    /**
     * The cast comes before the transaction, so a BaseEntity that is not a Circuit throws
     * ClassCastException without touching the database.
     */
    @Override
    public long insert(BaseEntity entity) {
        Circuit circuit = (Circuit) entity;
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();

        long id;
        try {
            // Under INSERT OR IGNORE a row that breaks a constraint is skipped rather than raising
            // an error, and Room then reports -1 as the id.
            id = this.insertAdapter.insertAndReturnId(circuit);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }

        return id;
    }

    @Override
    public long replace(BaseEntity entity) {
        Circuit circuit = (Circuit) entity;
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();

        long id;
        try {
            // INSERT OR REPLACE first deletes any row that conflicts on a constraint, then
            // inserts, so the returned id is that of the newly written row.
            id = this.replaceAdapter.insertAndReturnId(circuit);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }

        return id;
    }

    @Override
    public int deleteItem(Identifiable item) {
        Circuit circuit = (Circuit) (Object) item;
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();

        int count;
        try {
            count = this.updateAdapter.handle(circuit);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }

        return count;
    }

    @Override
    public int deleteOne(long id) {
        return 0;
    }

    /**
     * Builds one DELETE with a placeholder for each id, so three ids give IN (?,?,?), and binds
     * the ids from position 1 in list order.
     */
    @Override
    public int deleteByIds(List ids) {
        this.database.assertNotSuspendingTransaction();
        StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("DELETE FROM circuit WHERE action_alarm_notification_dismiss IN (");
        StringUtil.appendPlaceholders(_stringBuilder, ids.size());
        _stringBuilder.append(")");
        String _sql = _stringBuilder.toString();
        // Compiled fresh on each call because the SQL text depends on how many ids there are, so
        // it cannot come from a shared statement.
        SupportSQLiteStatement _stmt = this.database.compileStatement(_sql);
        int _argIndex = 1;
        Iterator iterator = ids.iterator();

        while(iterator.hasNext()) {
            // Every element must be a Long, or the cast throws ClassCastException.
            Long _item = (Long)iterator.next();
            if (_item == null) {
                // A null id binds NULL, which never equals a value under IN, so it deletes
                // nothing.
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindLong(_argIndex, _item);
            }

            ++_argIndex;
        }

        this.database.beginTransaction();

        int count;
        try {
            count = _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }

        return count;
    }

    @Override
    public int updateList(ArrayList items) {
        return 0;
    }

    /**
     * Runs getLatest inside an outer transaction, so all rows come from one consistent view of the
     * table.
     */
    @Override
    public List getLatestInTransaction(int n) {
        this.database.beginTransaction();
        List list;
        try {
            list = getLatest(n);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }

        return list;
    }

    /**
     * The whole batch shares one transaction, so an exception rolls back every row already
     * inserted. The ids come back in list order, with -1 for each row that IGNORE skipped.
     */
    @Override
    public List insertAll(List list) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        List ids;
        try {
            ids = this.insertAdapter.insertAndReturnIdsList(list);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }

        return ids;
    }

    @Override
    public List getFirstWithFilter(int amount, String filter) {
        this.database.beginTransaction();
        List list;
        try {
            list = getLatest(1);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }

        return list;
    }

    /**
     * Picks the row whose add_event_reminder is closest to timeInMillis, earlier or later. With
     * reminders 100 and 400 and a time of 300, the distances are 200 and 100, so 400 wins. A tie,
     * such as a time of 250 against the same two rows, is settled by SQLite's row order. Returns
     * null when the table is empty.
     */
    @Override
    public Circuit findNearestEvent(long timeInMillis) {
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM circuit ORDER BY ABS(add_event_reminder - ?) ASC LIMIT 1", 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, timeInMillis);
        this.database.assertNotSuspendingTransaction();
        Circuit result = null;
        Cursor _cursor = CursorHelper.query(this.database, _statement, false, null);

        try {
            int _cursorIndexOfActionAlarmNotificationDismiss = ColumnIndexHelper.getColumnIndexOrThrow(_cursor, "action_alarm_notification_dismiss");
            int _cursorIndexOfProblem = ColumnIndexHelper.getColumnIndexOrThrow(_cursor, "problem");
            int _cursorIndexOfReminder = ColumnIndexHelper.getColumnIndexOrThrow(_cursor, "add_event_reminder");
            int _cursorIndexOfComputed = ColumnIndexHelper.getColumnIndexOrThrow(_cursor, "computed");
            int _cursorIndexOfTeamName = ColumnIndexHelper.getColumnIndexOrThrow(_cursor, "team_name");
            int _cursorIndexOfStopped = ColumnIndexHelper.getColumnIndexOrThrow(_cursor, "stopped");
            int _cursorIndexOfAddProgramReminder = ColumnIndexHelper.getColumnIndexOrThrow(_cursor, "add_program_reminder");
            if (_cursor.moveToFirst())  {
                long _tmpActionId;
                _tmpActionId = _cursor.getLong(_cursorIndexOfActionAlarmNotificationDismiss);
                long _tmpProblem;
                _tmpProblem = _cursor.getLong(_cursorIndexOfProblem);
                long _tmpReminder;
                _tmpReminder = _cursor.getLong(_cursorIndexOfReminder);
                // the computed column stores the index of the priority
                int _tmpComputed = _cursor.getInt(_cursorIndexOfComputed);
                Priority _tmpPriority = (Priority) ArrayUtils2.listOf(new Priority[]{PriorityHigh.INSTANCE, PriorityLow.INSTANCE}).get(_tmpComputed);
                String _tmpTeamName;
                if (_cursor.isNull(_cursorIndexOfTeamName)) {
                    _tmpTeamName = null;
                } else {
                    _tmpTeamName = _cursor.getString(_cursorIndexOfTeamName);
                }

                String _tmpStopped;
                if (_cursor.isNull(_cursorIndexOfStopped)) {
                    _tmpStopped = null;
                } else {
                    _tmpStopped = _cursor.getString(_cursorIndexOfStopped);
                }

                String _tmpAddProgramReminder;
                if (_cursor.isNull(_cursorIndexOfAddProgramReminder)) {
                    _tmpAddProgramReminder = null;
                } else {
                    _tmpAddProgramReminder = _cursor.getString(_cursorIndexOfAddProgramReminder);
                }

                result = new Circuit(_tmpActionId, _tmpProblem, _tmpReminder, _tmpPriority,
                        _tmpTeamName, _tmpStopped, _tmpAddProgramReminder);
            }

            // Returning inside try still runs finally, so the cursor is closed before the caller
            // receives the result.
            return result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Runs findNearestEvent inside an outer transaction and returns its result unchanged.
     */
    @Override
    public BaseEntity findNearestEventByKey(String event, long timeInMillis) {
        this.database.beginTransaction();

        Circuit circuit;
        try {
            circuit = findNearestEvent(timeInMillis);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }

        return circuit;
    }

    /**
     * Runs BaseDao's loadNearestEvent inside a transaction; the result must be a Circuit or null,
     * or the cast throws.
     */
    @Override
    public BaseEntity loadNearestEvent(String team, int regionId) {
        this.database.beginTransaction();
        Circuit circuit;
        try {
            circuit = (Circuit) super.loadNearestEvent(team, regionId);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }

        return circuit;
    }
}
