/*
 * Reads and writes rows of the sequence table through a Room database, turning each cursor row
 * into a SequenceEntity. Every query takes a pooled RoomSQLiteQuery, binds its arguments, reads
 * the cursor using column positions resolved by name, and releases both cursor and query in a
 * finally block. Writes run between beginTransaction and endTransaction and are marked successful
 * only after the statement or adapter returns, so an exception rolls the change back. The reusable
 * statements and the insert and update adapters are built once in the constructor against the same
 * database, while the multi-id delete and update compile fresh SQL on each call.
 * updateHardwareModelByIds sets the hardware_model value that getLatestByModel filters on.
 */
package app.sequence;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;

import convert.ImageConverter;
import analytics.Identifiable;
import dao.BaseDao;
import dbutil.ColumnIndexHelper;
import dbutil.CursorHelper;
import dbutil.StringUtil;
import entity.BaseEntity;
import model.SequenceEntity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Concrete DAO for the sequence table; each overridden method is reached through BaseDao and casts
 * the generic entity it gets to SequenceEntity, so passing any other entity type fails with
 * ClassCastException before anything is written.
 */
public final class SequenceDao_Impl extends BaseDao {
    /**
     * Shared by every method for the not-suspending assertion, the transaction calls, statement
     * compiling and queries; typed as RoomDatabase but always the TunesDatabase_Impl handed to the
     * constructor.
     */
    public final RoomDatabase database;

    /**
     * Adapter behind insertRecord and insertAll; it turns a SequenceEntity into a bound insert and
     * hands back the new row id or ids.
     */
    public final InsertIgnoreSequenceAdapter insertAdapter;

    /**
     * Second insert adapter, used only by insertEntity, so insertEntity and insertRecord can
     * differ in how the insert statement treats conflicting rows.
     */
    public final InsertReplaceSequenceAdapter insertAdapterWithId;

    /**
     * Adapter used by update to write a SequenceEntity back to its existing row and report how
     * many rows changed.
     */
    public final UpdateSequenceAdapter updateAdapter;

    /**
     * Prepared statement with one long placeholder, acquired and released by deleteById on every
     * call.
     */
    public final DeleteSequenceBeforeEventQuery deleteByIdStatement;

    /**
     * Prepared statement with one long placeholder, acquired and released by deleteByKey on every
     * call.
     */
    public final DeleteStaleSequenceQuery deleteByKeyStatement;

    /**
     * One converter per DAO instance, used in every row mapping to turn the integer image_id
     * column into the value SequenceEntity takes.
     */
    public final ImageConverter converter = new ImageConverter();

    /**
     * Builds every adapter and prepared statement against the given database once, so later calls
     * only bind values; the ones not assigned to fields are created and dropped here.
     */
    public SequenceDao_Impl(TunesDatabase_Impl tunesDatabase_Impl) {
        this.database = tunesDatabase_Impl;
        this.insertAdapter = new InsertIgnoreSequenceAdapter(this, tunesDatabase_Impl);
        this.insertAdapterWithId = new InsertReplaceSequenceAdapter(this, tunesDatabase_Impl);
        new DeleteSequenceByIdAdapter(tunesDatabase_Impl);
        this.updateAdapter = new UpdateSequenceAdapter(this, tunesDatabase_Impl);
        new DeleteSequenceByActionQuery(tunesDatabase_Impl);
        new DeleteSequenceByProgramReminderQuery(tunesDatabase_Impl);
        this.deleteByIdStatement = new DeleteSequenceBeforeEventQuery(tunesDatabase_Impl);
        new DeleteSequenceByEventReminderQuery(tunesDatabase_Impl);
        new DeleteAllSequencesQuery(tunesDatabase_Impl);
        this.deleteByKeyStatement = new DeleteStaleSequenceQuery(tunesDatabase_Impl);
    }

    @Override
    public final List getLatest(int i) {
        ArrayList arrayList;
        // Selects the newest rows first by add_event_reminder with the row count passed as LIMIT;
        // for reminders 10, 40, 20, 30 and i = 3 the list holds 40, 30, 20, and i = 0 gives an
        // empty list.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM sequence ORDER BY add_event_reminder DESC LIMIT ?", 1);
        query.bindLong(1, i);
        // Guards against running this blocking read on a thread that is inside a suspending
        // transaction.
        this.database.assertNotSuspendingTransaction();
        Cursor cursor = CursorHelper.query(this.database, query, false, null);
        try {
            // Column positions are resolved by name once, before the loop, so every row is read by
            // index and a schema change that drops a column fails here instead of mid-row.
            int columnIndexOrThrow = ColumnIndexHelper.getColumnIndexOrThrow(cursor, "action_alarm_notification_dismiss");
            int columnIndexOrThrow2 = ColumnIndexHelper.getColumnIndexOrThrow(cursor, "filter_selected_origin");
            int columnIndexOrThrow3 = ColumnIndexHelper.getColumnIndexOrThrow(cursor, "genre_id");
            int columnIndexOrThrow4 = ColumnIndexHelper.getColumnIndexOrThrow(cursor, "add_program_reminder");
            int columnIndexOrThrow5 = ColumnIndexHelper.getColumnIndexOrThrow(cursor, "identify");
            int columnIndexOrThrow6 = ColumnIndexHelper.getColumnIndexOrThrow(cursor, "inserted");
            int columnIndexOrThrow7 = ColumnIndexHelper.getColumnIndexOrThrow(cursor, "integrity");
            int columnIndexOrThrow8 = ColumnIndexHelper.getColumnIndexOrThrow(cursor, "production");
            int columnIndexOrThrow9 = ColumnIndexHelper.getColumnIndexOrThrow(cursor, "retail");
            int columnIndexOrThrow10 = ColumnIndexHelper.getColumnIndexOrThrow(cursor, "yesterday");
            int columnIndexOrThrow11 = ColumnIndexHelper.getColumnIndexOrThrow(cursor, "add_event_reminder");
            int columnIndexOrThrow12 = ColumnIndexHelper.getColumnIndexOrThrow(cursor, "hardware_model");
            int columnIndexOrThrow13 = ColumnIndexHelper.getColumnIndexOrThrow(cursor, "image_id");
            // Capacity matches the cursor's row count, which the LIMIT already keeps at most i.
            arrayList = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                // Nullable columns are checked with isNull first and become null fields; genre_id
                // and add_event_reminder are read as plain longs, hardware_model becomes true for
                // any nonzero int (0 gives false, 1 or 2 give true), and image_id goes through the
                // converter.
                arrayList.add(new SequenceEntity(cursor.getLong(columnIndexOrThrow), cursor.isNull(columnIndexOrThrow2) ? null : cursor.getString(columnIndexOrThrow2), cursor.getLong(columnIndexOrThrow3), cursor.isNull(columnIndexOrThrow4) ? null : cursor.getString(columnIndexOrThrow4), cursor.isNull(columnIndexOrThrow5) ? null : cursor.getString(columnIndexOrThrow5), cursor.isNull(columnIndexOrThrow6) ? null : Long.valueOf(cursor.getLong(columnIndexOrThrow6)), cursor.isNull(columnIndexOrThrow7) ? null : Integer.valueOf(cursor.getInt(columnIndexOrThrow7)), cursor.isNull(columnIndexOrThrow8) ? null : Integer.valueOf(cursor.getInt(columnIndexOrThrow8)), cursor.isNull(columnIndexOrThrow9) ? null : cursor.getString(columnIndexOrThrow9), cursor.isNull(columnIndexOrThrow10) ? null : cursor.getString(columnIndexOrThrow10), cursor.getLong(columnIndexOrThrow11), cursor.getInt(columnIndexOrThrow12) != 0, converter.fromInt(cursor.getInt(columnIndexOrThrow13))));
            }
        } finally {
            // Closing the cursor before releasing the query matters because release returns the
            // query to Room's pool for reuse by another call.
            cursor.close();
            query.release();
        }
        // Never null; a table with no rows gives an empty list.
        return arrayList;
    }

    @Override
    public final int deleteById(long j) {
        // Binds j as the statement's only argument and returns how many rows its SQL removed,
        // which is 0 when nothing matches.
        this.database.assertNotSuspendingTransaction();
        SupportSQLiteStatement statement = this.deleteByIdStatement.acquire();
        statement.bindLong(1, j);
        // The transaction is opened after binding but before executing, so a failure in
        // executeUpdateDelete skips setTransactionSuccessful and endTransaction rolls the delete
        // back.
        this.database.beginTransaction();
        try {
            int count = statement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
            return count;
        } finally {
            this.database.endTransaction();
            // Releasing in finally hands the statement back to its holder even on failure, so the
            // next deleteById can acquire it again.
            this.deleteByIdStatement.release(statement);
        }
    }

    @Override
    public final BaseEntity findById(long j) {
        SequenceEntity sequenceEntity;
        // The IN list holds a single placeholder, so this matches the row whose
        // action_alarm_notification_dismiss equals j.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM sequence WHERE action_alarm_notification_dismiss IN (?)", 1);
        query.bindLong(1, j);
        this.database.assertNotSuspendingTransaction();
        Cursor cursor = CursorHelper.query(this.database, query, false, null);
        try {
            int columnIndexOrThrow = ColumnIndexHelper.getColumnIndexOrThrow(cursor, "action_alarm_notification_dismiss");
            int columnIndexOrThrow2 = ColumnIndexHelper.getColumnIndexOrThrow(cursor, "filter_selected_origin");
            int columnIndexOrThrow3 = ColumnIndexHelper.getColumnIndexOrThrow(cursor, "genre_id");
            int columnIndexOrThrow4 = ColumnIndexHelper.getColumnIndexOrThrow(cursor, "add_program_reminder");
            int columnIndexOrThrow5 = ColumnIndexHelper.getColumnIndexOrThrow(cursor, "identify");
            int columnIndexOrThrow6 = ColumnIndexHelper.getColumnIndexOrThrow(cursor, "inserted");
            int columnIndexOrThrow7 = ColumnIndexHelper.getColumnIndexOrThrow(cursor, "integrity");
            int columnIndexOrThrow8 = ColumnIndexHelper.getColumnIndexOrThrow(cursor, "production");
            int columnIndexOrThrow9 = ColumnIndexHelper.getColumnIndexOrThrow(cursor, "retail");
            int columnIndexOrThrow10 = ColumnIndexHelper.getColumnIndexOrThrow(cursor, "yesterday");
            int columnIndexOrThrow11 = ColumnIndexHelper.getColumnIndexOrThrow(cursor, "add_event_reminder");
            int columnIndexOrThrow12 = ColumnIndexHelper.getColumnIndexOrThrow(cursor, "hardware_model");
            int columnIndexOrThrow13 = ColumnIndexHelper.getColumnIndexOrThrow(cursor, "image_id");
            sequenceEntity = null;
            // Only the first row is read; with no match moveToFirst is false and the method
            // returns null instead of throwing.
            if (cursor.moveToFirst()) {
                sequenceEntity = new SequenceEntity(cursor.getLong(columnIndexOrThrow), cursor.isNull(columnIndexOrThrow2) ? null : cursor.getString(columnIndexOrThrow2), cursor.getLong(columnIndexOrThrow3), cursor.isNull(columnIndexOrThrow4) ? null : cursor.getString(columnIndexOrThrow4), cursor.isNull(columnIndexOrThrow5) ? null : cursor.getString(columnIndexOrThrow5), cursor.isNull(columnIndexOrThrow6) ? null : Long.valueOf(cursor.getLong(columnIndexOrThrow6)), cursor.isNull(columnIndexOrThrow7) ? null : Integer.valueOf(cursor.getInt(columnIndexOrThrow7)), cursor.isNull(columnIndexOrThrow8) ? null : Integer.valueOf(cursor.getInt(columnIndexOrThrow8)), cursor.isNull(columnIndexOrThrow9) ? null : cursor.getString(columnIndexOrThrow9), cursor.isNull(columnIndexOrThrow10) ? null : cursor.getString(columnIndexOrThrow10), cursor.getLong(columnIndexOrThrow11), cursor.getInt(columnIndexOrThrow12) != 0, converter.fromInt(cursor.getInt(columnIndexOrThrow13)));
            }
            return sequenceEntity;
        } finally {
            cursor.close();
            query.release();
        }
    }

    @Override
    public final long insertEntity(BaseEntity baseEntity) {
        // Returns the row id produced by the insertAdapterWithId adapter for this entity,
        // committed only if the adapter returns without throwing.
        SequenceEntity record = (SequenceEntity) baseEntity;
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            long id = this.insertAdapterWithId.insertAndReturnId(record);
            this.database.setTransactionSuccessful();
            return id;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public final int deleteByKey(long j) {
        // Same acquire, bind, execute and release sequence as deleteById, but on the deleteByKey
        // statement with its own SQL; returns the number of deleted rows.
        this.database.assertNotSuspendingTransaction();
        SupportSQLiteStatement statement = this.deleteByKeyStatement.acquire();
        statement.bindLong(1, j);
        this.database.beginTransaction();
        try {
            int count = statement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
            return count;
        } finally {
            this.database.endTransaction();
            this.deleteByKeyStatement.release(statement);
        }
    }

    @Override
    public final BaseEntity findClosestByGenre(long j) {
        SequenceEntity sequenceEntity;
        // Picks the row whose genre_id is nearest to j: for j = 10 and genre_ids 4, 13, 8 the
        // distances are 6, 3, 2, so the row with 8 wins; when two rows tie, SQL leaves which one
        // comes first unspecified.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM sequence ORDER BY ABS(genre_id - ?) ASC LIMIT 1", 1);
        query.bindLong(1, j);
        this.database.assertNotSuspendingTransaction();
        Cursor cursor = CursorHelper.query(this.database, query, false, null);
        try {
            int columnIndexOrThrow = ColumnIndexHelper.getColumnIndexOrThrow(cursor, "action_alarm_notification_dismiss");
            int columnIndexOrThrow2 = ColumnIndexHelper.getColumnIndexOrThrow(cursor, "filter_selected_origin");
            int columnIndexOrThrow3 = ColumnIndexHelper.getColumnIndexOrThrow(cursor, "genre_id");
            int columnIndexOrThrow4 = ColumnIndexHelper.getColumnIndexOrThrow(cursor, "add_program_reminder");
            int columnIndexOrThrow5 = ColumnIndexHelper.getColumnIndexOrThrow(cursor, "identify");
            int columnIndexOrThrow6 = ColumnIndexHelper.getColumnIndexOrThrow(cursor, "inserted");
            int columnIndexOrThrow7 = ColumnIndexHelper.getColumnIndexOrThrow(cursor, "integrity");
            int columnIndexOrThrow8 = ColumnIndexHelper.getColumnIndexOrThrow(cursor, "production");
            int columnIndexOrThrow9 = ColumnIndexHelper.getColumnIndexOrThrow(cursor, "retail");
            int columnIndexOrThrow10 = ColumnIndexHelper.getColumnIndexOrThrow(cursor, "yesterday");
            int columnIndexOrThrow11 = ColumnIndexHelper.getColumnIndexOrThrow(cursor, "add_event_reminder");
            int columnIndexOrThrow12 = ColumnIndexHelper.getColumnIndexOrThrow(cursor, "hardware_model");
            int columnIndexOrThrow13 = ColumnIndexHelper.getColumnIndexOrThrow(cursor, "image_id");
            sequenceEntity = null;
            // Returns null when the table is empty, since LIMIT 1 yields at most one row.
            if (cursor.moveToFirst()) {
                sequenceEntity = new SequenceEntity(cursor.getLong(columnIndexOrThrow), cursor.isNull(columnIndexOrThrow2) ? null : cursor.getString(columnIndexOrThrow2), cursor.getLong(columnIndexOrThrow3), cursor.isNull(columnIndexOrThrow4) ? null : cursor.getString(columnIndexOrThrow4), cursor.isNull(columnIndexOrThrow5) ? null : cursor.getString(columnIndexOrThrow5), cursor.isNull(columnIndexOrThrow6) ? null : Long.valueOf(cursor.getLong(columnIndexOrThrow6)), cursor.isNull(columnIndexOrThrow7) ? null : Integer.valueOf(cursor.getInt(columnIndexOrThrow7)), cursor.isNull(columnIndexOrThrow8) ? null : Integer.valueOf(cursor.getInt(columnIndexOrThrow8)), cursor.isNull(columnIndexOrThrow9) ? null : cursor.getString(columnIndexOrThrow9), cursor.isNull(columnIndexOrThrow10) ? null : cursor.getString(columnIndexOrThrow10), cursor.getLong(columnIndexOrThrow11), cursor.getInt(columnIndexOrThrow12) != 0, converter.fromInt(cursor.getInt(columnIndexOrThrow13)));
            }
            return sequenceEntity;
        } finally {
            cursor.close();
            query.release();
        }
    }

    @Override
    public final int deleteByIds(List list) {
        this.database.assertNotSuspendingTransaction();
        // Builds the IN clause with one placeholder per list element, so the SQL text changes with
        // the list size and is compiled fresh each call instead of using a shared statement.
        StringBuilder builder = StringUtil.newStringBuilder();
        builder.append("DELETE FROM sequence WHERE action_alarm_notification_dismiss IN (");
        StringUtil.appendPlaceholders(builder, list.size());
        builder.append(")");
        // For the list [5, null, 9] the compiled SQL ends in IN (?,?,?) and placeholders 1 to 3
        // get 5, NULL and 9; the NULL entry matches no row, so only rows 5 and 9 are deleted.
        SupportSQLiteStatement statement = this.database.compileStatement(builder.toString());
        int i = 1;
        Iterator it = list.iterator();
        while (it.hasNext()) {
            // Every element must be a Long or null; any other type throws ClassCastException while
            // binding, before the transaction opens.
            Long l = (Long) it.next();
            if (l == null) {
                statement.bindNull(i);
            } else {
                statement.bindLong(i, l);
            }
            i++;
        }
        // The whole multi-row delete runs as one statement in one transaction, so either all
        // matching rows go or none do; the return value is the number removed.
        this.database.beginTransaction();
        try {
            int count = statement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
            return count;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public final List getLatestByModel(int i) {
        ArrayList arrayList;
        // Two placeholders: the first is the hardware_model value to match, the second the row
        // limit.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM sequence WHERE hardware_model = ? ORDER BY add_event_reminder DESC LIMIT ?", 2);
        // hardware_model is always bound to 0, so only rows not yet set by
        // updateHardwareModelByIds are returned, newest add_event_reminder first, at most i of
        // them.
        query.bindLong(1, 0);
        query.bindLong(2, i);
        this.database.assertNotSuspendingTransaction();
        Cursor cursor = CursorHelper.query(this.database, query, false, null);
        try {
            int columnIndexOrThrow = ColumnIndexHelper.getColumnIndexOrThrow(cursor, "action_alarm_notification_dismiss");
            int columnIndexOrThrow2 = ColumnIndexHelper.getColumnIndexOrThrow(cursor, "filter_selected_origin");
            int columnIndexOrThrow3 = ColumnIndexHelper.getColumnIndexOrThrow(cursor, "genre_id");
            int columnIndexOrThrow4 = ColumnIndexHelper.getColumnIndexOrThrow(cursor, "add_program_reminder");
            int columnIndexOrThrow5 = ColumnIndexHelper.getColumnIndexOrThrow(cursor, "identify");
            int columnIndexOrThrow6 = ColumnIndexHelper.getColumnIndexOrThrow(cursor, "inserted");
            int columnIndexOrThrow7 = ColumnIndexHelper.getColumnIndexOrThrow(cursor, "integrity");
            int columnIndexOrThrow8 = ColumnIndexHelper.getColumnIndexOrThrow(cursor, "production");
            int columnIndexOrThrow9 = ColumnIndexHelper.getColumnIndexOrThrow(cursor, "retail");
            int columnIndexOrThrow10 = ColumnIndexHelper.getColumnIndexOrThrow(cursor, "yesterday");
            int columnIndexOrThrow11 = ColumnIndexHelper.getColumnIndexOrThrow(cursor, "add_event_reminder");
            int columnIndexOrThrow12 = ColumnIndexHelper.getColumnIndexOrThrow(cursor, "hardware_model");
            int columnIndexOrThrow13 = ColumnIndexHelper.getColumnIndexOrThrow(cursor, "image_id");
            arrayList = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                // Uses the same column-to-constructor mapping as getLatest; a change to the
                // SequenceEntity constructor must be made in every copy of this line.
                arrayList.add(new SequenceEntity(cursor.getLong(columnIndexOrThrow), cursor.isNull(columnIndexOrThrow2) ? null : cursor.getString(columnIndexOrThrow2), cursor.getLong(columnIndexOrThrow3), cursor.isNull(columnIndexOrThrow4) ? null : cursor.getString(columnIndexOrThrow4), cursor.isNull(columnIndexOrThrow5) ? null : cursor.getString(columnIndexOrThrow5), cursor.isNull(columnIndexOrThrow6) ? null : Long.valueOf(cursor.getLong(columnIndexOrThrow6)), cursor.isNull(columnIndexOrThrow7) ? null : Integer.valueOf(cursor.getInt(columnIndexOrThrow7)), cursor.isNull(columnIndexOrThrow8) ? null : Integer.valueOf(cursor.getInt(columnIndexOrThrow8)), cursor.isNull(columnIndexOrThrow9) ? null : cursor.getString(columnIndexOrThrow9), cursor.isNull(columnIndexOrThrow10) ? null : cursor.getString(columnIndexOrThrow10), cursor.getLong(columnIndexOrThrow11), cursor.getInt(columnIndexOrThrow12) != 0, converter.fromInt(cursor.getInt(columnIndexOrThrow13))));
            }
        } finally {
            cursor.close();
            query.release();
        }
        return arrayList;
    }

    @Override
    public final int update(Identifiable obj) {
        // The cast through Object compiles whatever Identifiable's relation to SequenceEntity is,
        // and fails at run time with ClassCastException for any other object.
        SequenceEntity sequenceEntity = (SequenceEntity) (Object) obj;
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // Returns the adapter's count of updated rows, which is 0 when no row has the entity's
            // key; the change commits only if handle returns normally.
            int count = this.updateAdapter.handle(sequenceEntity);
            this.database.setTransactionSuccessful();
            return count;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public final List getByOriginAndImage(int i, String str) {
        ArrayList arrayList;
        // Three placeholders in order: origin string, image_id, and the row limit.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM sequence WHERE filter_selected_origin = ? AND image_id = ? ORDER BY add_event_reminder DESC LIMIT ?", 3);
        // A null str is bound as NULL, and since filter_selected_origin = NULL is never true in
        // SQL, that call always returns an empty list.
        if (str == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, str);
        }
        // The int argument fills the image_id placeholder and the string fills the origin one, the
        // reverse of the parameter order.
        query.bindLong(2, i);
        // The limit is fixed at 1, so the returned list holds at most one entity, the one with the
        // largest add_event_reminder among matching rows.
        query.bindLong(3, 1);
        this.database.assertNotSuspendingTransaction();
        Cursor cursor = CursorHelper.query(this.database, query, false, null);
        try {
            int columnIndexOrThrow = ColumnIndexHelper.getColumnIndexOrThrow(cursor, "action_alarm_notification_dismiss");
            int columnIndexOrThrow2 = ColumnIndexHelper.getColumnIndexOrThrow(cursor, "filter_selected_origin");
            int columnIndexOrThrow3 = ColumnIndexHelper.getColumnIndexOrThrow(cursor, "genre_id");
            int columnIndexOrThrow4 = ColumnIndexHelper.getColumnIndexOrThrow(cursor, "add_program_reminder");
            int columnIndexOrThrow5 = ColumnIndexHelper.getColumnIndexOrThrow(cursor, "identify");
            int columnIndexOrThrow6 = ColumnIndexHelper.getColumnIndexOrThrow(cursor, "inserted");
            int columnIndexOrThrow7 = ColumnIndexHelper.getColumnIndexOrThrow(cursor, "integrity");
            int columnIndexOrThrow8 = ColumnIndexHelper.getColumnIndexOrThrow(cursor, "production");
            int columnIndexOrThrow9 = ColumnIndexHelper.getColumnIndexOrThrow(cursor, "retail");
            int columnIndexOrThrow10 = ColumnIndexHelper.getColumnIndexOrThrow(cursor, "yesterday");
            int columnIndexOrThrow11 = ColumnIndexHelper.getColumnIndexOrThrow(cursor, "add_event_reminder");
            int columnIndexOrThrow12 = ColumnIndexHelper.getColumnIndexOrThrow(cursor, "hardware_model");
            int columnIndexOrThrow13 = ColumnIndexHelper.getColumnIndexOrThrow(cursor, "image_id");
            arrayList = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                arrayList.add(new SequenceEntity(cursor.getLong(columnIndexOrThrow), cursor.isNull(columnIndexOrThrow2) ? null : cursor.getString(columnIndexOrThrow2), cursor.getLong(columnIndexOrThrow3), cursor.isNull(columnIndexOrThrow4) ? null : cursor.getString(columnIndexOrThrow4), cursor.isNull(columnIndexOrThrow5) ? null : cursor.getString(columnIndexOrThrow5), cursor.isNull(columnIndexOrThrow6) ? null : Long.valueOf(cursor.getLong(columnIndexOrThrow6)), cursor.isNull(columnIndexOrThrow7) ? null : Integer.valueOf(cursor.getInt(columnIndexOrThrow7)), cursor.isNull(columnIndexOrThrow8) ? null : Integer.valueOf(cursor.getInt(columnIndexOrThrow8)), cursor.isNull(columnIndexOrThrow9) ? null : cursor.getString(columnIndexOrThrow9), cursor.isNull(columnIndexOrThrow10) ? null : cursor.getString(columnIndexOrThrow10), cursor.getLong(columnIndexOrThrow11), cursor.getInt(columnIndexOrThrow12) != 0, converter.fromInt(cursor.getInt(columnIndexOrThrow13))));
            }
        } finally {
            cursor.close();
            query.release();
        }
        return arrayList;
    }

    @Override
    public final long insertRecord(BaseEntity baseEntity) {
        // Inserts through insertAdapter rather than insertAdapterWithId and returns the id it
        // reports, within its own transaction.
        SequenceEntity record = (SequenceEntity) baseEntity;
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            long id = this.insertAdapter.insertAndReturnId(record);
            this.database.setTransactionSuccessful();
            return id;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public final int updateHardwareModelByIds(ArrayList arrayList) {
        this.database.assertNotSuspendingTransaction();
        StringBuilder builder = StringUtil.newStringBuilder();
        // The SQL has one placeholder for the new hardware_model value followed by one per id, so
        // for ids [3, 7] it becomes SET hardware_model = ? WHERE ... in (?,?).
        builder.append("UPDATE sequence SET hardware_model = ");
        builder.append("?");
        builder.append(" WHERE action_alarm_notification_dismiss in (");
        StringUtil.appendPlaceholders(builder, arrayList.size());
        builder.append(")");
        SupportSQLiteStatement statement = this.database.compileStatement(builder.toString());
        // hardware_model is always set to 1, which takes the updated rows out of
        // getLatestByModel's hardware_model = 0 filter.
        statement.bindLong(1, 1);
        // ids start at the second placeholder, after the hardware_model value
        int i = 2;
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            // As in deleteByIds, null ids bind NULL and match nothing, and non-Long elements throw
            // ClassCastException before the transaction starts.
            Long l = (Long) it.next();
            if (l == null) {
                statement.bindNull(i);
            } else {
                statement.bindLong(i, l);
            }
            i++;
        }
        this.database.beginTransaction();
        try {
            // Returns the number of rows whose hardware_model was set, at most the number of
            // distinct non-null ids given.
            int count = statement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
            return count;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public final BaseEntity findClosestByOrigin(String str, long j) {
        SequenceEntity sequenceEntity;
        // Narrows to rows with the given origin first, then takes the one whose genre_id is
        // closest to j, as in findClosestByGenre.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM sequence WHERE filter_selected_origin = ? ORDER BY ABS(genre_id - ?) ASC LIMIT 1", 2);
        // A null str is bound as NULL; because equality with NULL is never true in SQL, that call
        // always returns null.
        if (str == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, str);
        }
        query.bindLong(2, j);
        this.database.assertNotSuspendingTransaction();
        Cursor cursor = CursorHelper.query(this.database, query, false, null);
        try {
            int columnIndexOrThrow = ColumnIndexHelper.getColumnIndexOrThrow(cursor, "action_alarm_notification_dismiss");
            int columnIndexOrThrow2 = ColumnIndexHelper.getColumnIndexOrThrow(cursor, "filter_selected_origin");
            int columnIndexOrThrow3 = ColumnIndexHelper.getColumnIndexOrThrow(cursor, "genre_id");
            int columnIndexOrThrow4 = ColumnIndexHelper.getColumnIndexOrThrow(cursor, "add_program_reminder");
            int columnIndexOrThrow5 = ColumnIndexHelper.getColumnIndexOrThrow(cursor, "identify");
            int columnIndexOrThrow6 = ColumnIndexHelper.getColumnIndexOrThrow(cursor, "inserted");
            int columnIndexOrThrow7 = ColumnIndexHelper.getColumnIndexOrThrow(cursor, "integrity");
            int columnIndexOrThrow8 = ColumnIndexHelper.getColumnIndexOrThrow(cursor, "production");
            int columnIndexOrThrow9 = ColumnIndexHelper.getColumnIndexOrThrow(cursor, "retail");
            int columnIndexOrThrow10 = ColumnIndexHelper.getColumnIndexOrThrow(cursor, "yesterday");
            int columnIndexOrThrow11 = ColumnIndexHelper.getColumnIndexOrThrow(cursor, "add_event_reminder");
            int columnIndexOrThrow12 = ColumnIndexHelper.getColumnIndexOrThrow(cursor, "hardware_model");
            int columnIndexOrThrow13 = ColumnIndexHelper.getColumnIndexOrThrow(cursor, "image_id");
            sequenceEntity = null;
            if (cursor.moveToFirst()) {
                sequenceEntity = new SequenceEntity(cursor.getLong(columnIndexOrThrow), cursor.isNull(columnIndexOrThrow2) ? null : cursor.getString(columnIndexOrThrow2), cursor.getLong(columnIndexOrThrow3), cursor.isNull(columnIndexOrThrow4) ? null : cursor.getString(columnIndexOrThrow4), cursor.isNull(columnIndexOrThrow5) ? null : cursor.getString(columnIndexOrThrow5), cursor.isNull(columnIndexOrThrow6) ? null : Long.valueOf(cursor.getLong(columnIndexOrThrow6)), cursor.isNull(columnIndexOrThrow7) ? null : Integer.valueOf(cursor.getInt(columnIndexOrThrow7)), cursor.isNull(columnIndexOrThrow8) ? null : Integer.valueOf(cursor.getInt(columnIndexOrThrow8)), cursor.isNull(columnIndexOrThrow9) ? null : cursor.getString(columnIndexOrThrow9), cursor.isNull(columnIndexOrThrow10) ? null : cursor.getString(columnIndexOrThrow10), cursor.getLong(columnIndexOrThrow11), cursor.getInt(columnIndexOrThrow12) != 0, converter.fromInt(cursor.getInt(columnIndexOrThrow13)));
            }
            // Null when no row has this origin; otherwise the single nearest row.
            return sequenceEntity;
        } finally {
            cursor.close();
            query.release();
        }
    }

    @Override
    public final BaseEntity findByTag(String str, int i) {
        // Runs the base lookup inside a single transaction
        this.database.beginTransaction();
        try {
            // The base lookup must yield a SequenceEntity or null; any other type throws
            // ClassCastException before setTransactionSuccessful, so endTransaction rolls back
            // whatever the lookup wrote.
            SequenceEntity entity = (SequenceEntity) super.findByTag(str, i);
            this.database.setTransactionSuccessful();
            return entity;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public final List insertAll(List list) {
        // All entities are inserted in one transaction, so an exception from any element rolls
        // back every earlier insert in this call.
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // The returned ids come from insertAdapter, the same adapter insertRecord uses, and
            // follow the order of the input list.
            List<Long> ids = this.insertAdapter.insertAndReturnIdsList(list);
            this.database.setTransactionSuccessful();
            return ids;
        } finally {
            this.database.endTransaction();
        }
    }
}
