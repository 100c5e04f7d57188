/*
 * Reads and writes FileRecord rows of the file table through Room by overriding BaseDao's
 * operations. The four row-reading queries each acquire a pooled RoomSQLiteQuery and run it
 * through CursorHelper. Each maps rows to FileRecord with the same thirteen-column mapping, then
 * closes the cursor and releases the query in a finally block. Every write runs inside a database
 * transaction that is marked successful only after the statement returns, so an exception rolls it
 * back. Rows carry a hardware_model flag: getLatestUnmarked reads rows where it is 0, and markAll
 * sets it to 1.
 */
package app.database.file;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase;

import java.util.ArrayList;
import java.util.List;

import dao.BaseDao;
import dbutil.ColumnIndexHelper;
import dbutil.CursorHelper;
import dbutil.StringUtil;
import item.DataItem;
import model.BaseEntity;
import model.FileRecord;

public final class FileDao extends BaseDao {
    /**
     * The database every helper below was built on; all transactions in this class are begun and
     * ended on it.
     */
    public final RoomDatabase database;
    public final FileRecordInsertIgnoreAdapter insertIgnoreAdapter;
    public final FileRecordInsertReplaceAdapter insertReplaceAdapter;
    public final FileRecordUpdateAdapter updateAdapter;
    /**
     * Held so deleteById can borrow and return a precompiled statement instead of compiling its
     * SQL on every call.
     */
    public final FileDeleteByIdQuery deleteByIdQuery;
    public final FileDeleteByReminderQuery deleteByReminderQuery;

    /**
     * Every adapter and statement holder is constructed on the same database instance passed in
     * here.
     */
    public FileDao(TunesDatabase tunesDatabase) {
        this.database = tunesDatabase;
        this.insertIgnoreAdapter = new FileRecordInsertIgnoreAdapter(tunesDatabase);
        this.insertReplaceAdapter = new FileRecordInsertReplaceAdapter(tunesDatabase);
        new FileRecordDeleteAdapter(tunesDatabase);
        this.updateAdapter = new FileRecordUpdateAdapter(tunesDatabase);
        new FileUpdateQuery(tunesDatabase);
        new FileDeleteQuery(tunesDatabase);
        this.deleteByIdQuery = new FileDeleteByIdQuery(tunesDatabase);
        new DeleteFavoritesQuery(tunesDatabase);
        new DeleteAllQuery(tunesDatabase);
        this.deleteByReminderQuery = new FileDeleteByReminderQuery(tunesDatabase);
    }

    @Override
    public final List getLimited(int limit) {
        // The second argument to acquire is the placeholder count, and bindLong fills placeholder
        // 1 with limit; SQLite treats a negative LIMIT as no limit, so -1 returns every row.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM file LIMIT ?", 1);
        query.bindLong(1, limit);
        // Room's check that throws if the calling thread is inside a suspending transaction's
        // context, before this blocking query runs.
        this.database.assertNotSuspendingTransaction();
        Cursor cursor = CursorHelper.query(this.database, query, false, null);
        try {
            // Indexes are resolved by column name once, before the loop, so the mapping does not
            // depend on the order of columns in the table.
            int idIndex = ColumnIndexHelper.getColumnIndexOrThrow(cursor, "action_alarm_notification_dismiss");
            int addFavoriteIndex = ColumnIndexHelper.getColumnIndexOrThrow(cursor, "add_favorite");
            int alarmIndex = ColumnIndexHelper.getColumnIndexOrThrow(cursor, "alarm");
            int clickedIndex = ColumnIndexHelper.getColumnIndexOrThrow(cursor, "clicked");
            int deviceIndex = ColumnIndexHelper.getColumnIndexOrThrow(cursor, "device");
            int dismissIndex = ColumnIndexHelper.getColumnIndexOrThrow(cursor, "dismiss");
            int editIndex = ColumnIndexHelper.getColumnIndexOrThrow(cursor, "edit");
            int enabledIndex = ColumnIndexHelper.getColumnIndexOrThrow(cursor, "enabled");
            int formatIndex = ColumnIndexHelper.getColumnIndexOrThrow(cursor, "format");
            int historyIndex = ColumnIndexHelper.getColumnIndexOrThrow(cursor, "history");
            int imageIndex = ColumnIndexHelper.getColumnIndexOrThrow(cursor, "image");
            int hardwareModelIndex = ColumnIndexHelper.getColumnIndexOrThrow(cursor, "hardware_model");
            int addProgramReminderIndex = ColumnIndexHelper.getColumnIndexOrThrow(cursor, "add_program_reminder");
            // Sized from the cursor's row count so the list does not have to grow while it is
            // filled.
            ArrayList list = new ArrayList(cursor.getCount());
            while(cursor.moveToNext()) {
                // Nullable columns are tested with isNull first so SQL NULL becomes Java null
                // rather than 0 or 0.0; hardware_model is read as an int, and any nonzero value
                // becomes true.
                FileRecord fileRecord = new FileRecord(cursor.getLong(idIndex), cursor.getLong(addFavoriteIndex), cursor.getLong(alarmIndex), cursor.getDouble(clickedIndex), cursor.getDouble(deviceIndex), (cursor.isNull(dismissIndex) ? null : cursor.getString(dismissIndex)), (cursor.isNull(editIndex) ? null : ((double)cursor.getDouble(editIndex))), (cursor.isNull(enabledIndex) ? null : cursor.getFloat(enabledIndex)), (cursor.isNull(formatIndex) ? null : cursor.getFloat(formatIndex)), (cursor.isNull(historyIndex) ? null : cursor.getFloat(historyIndex)), (cursor.isNull(imageIndex) ? null : cursor.getFloat(imageIndex)), cursor.getInt(hardwareModelIndex) != 0, (cursor.isNull(addProgramReminderIndex) ? null : cursor.getString(addProgramReminderIndex)));
                list.add(fileRecord);
            }
            return list;
        }
        finally {
            // Runs on success and on exception, closing the cursor and returning the query to
            // Room's pool; the query object must not be touched after release.
            cursor.close();
            query.release();
        }
    }

    @Override
    public final int deleteById(long id) {
        this.database.assertNotSuspendingTransaction();
        // Borrows the shared precompiled statement; the finally block must hand it back with
        // release even when the delete throws.
        SupportSQLiteStatement statement = this.deleteByIdQuery.acquire();
        statement.bindLong(1, id);
        this.database.beginTransaction();
        try {
            // Number of rows removed, 0 when no row has this id.
            int updated = statement.executeUpdateDelete();
            // Reached only if executeUpdateDelete returns, so an exception skips it and
            // endTransaction rolls the delete back.
            this.database.setTransactionSuccessful();
            return updated;
        }
        finally {
            this.database.endTransaction();
            this.deleteByIdQuery.release(statement);
        }
    }

    @Override
    public final BaseEntity getById(long id) {
        // IN (?) with one bound value matches the same rows as = ?.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM file WHERE action_alarm_notification_dismiss IN (?)", 1);
        query.bindLong(1, id);
        this.database.assertNotSuspendingTransaction();
        Cursor cursor = CursorHelper.query(this.database, query, false, null);
        try {
            int idIndex = ColumnIndexHelper.getColumnIndexOrThrow(cursor, "action_alarm_notification_dismiss");
            int addFavoriteIndex = ColumnIndexHelper.getColumnIndexOrThrow(cursor, "add_favorite");
            int alarmIndex = ColumnIndexHelper.getColumnIndexOrThrow(cursor, "alarm");
            int clickedIndex = ColumnIndexHelper.getColumnIndexOrThrow(cursor, "clicked");
            int deviceIndex = ColumnIndexHelper.getColumnIndexOrThrow(cursor, "device");
            int dismissIndex = ColumnIndexHelper.getColumnIndexOrThrow(cursor, "dismiss");
            int editIndex = ColumnIndexHelper.getColumnIndexOrThrow(cursor, "edit");
            int enabledIndex = ColumnIndexHelper.getColumnIndexOrThrow(cursor, "enabled");
            int formatIndex = ColumnIndexHelper.getColumnIndexOrThrow(cursor, "format");
            int historyIndex = ColumnIndexHelper.getColumnIndexOrThrow(cursor, "history");
            int imageIndex = ColumnIndexHelper.getColumnIndexOrThrow(cursor, "image");
            int hardwareModelIndex = ColumnIndexHelper.getColumnIndexOrThrow(cursor, "hardware_model");
            int addProgramReminderIndex = ColumnIndexHelper.getColumnIndexOrThrow(cursor, "add_program_reminder");
            FileRecord fileRecord = null;
            // Only the first row is mapped; when nothing matches, moveToFirst is false and null is
            // returned.
            if(cursor.moveToFirst()) {
                fileRecord = new FileRecord(cursor.getLong(idIndex), cursor.getLong(addFavoriteIndex), cursor.getLong(alarmIndex), cursor.getDouble(clickedIndex), cursor.getDouble(deviceIndex), (cursor.isNull(dismissIndex) ? null : cursor.getString(dismissIndex)), (cursor.isNull(editIndex) ? null : ((double)cursor.getDouble(editIndex))), (cursor.isNull(enabledIndex) ? null : cursor.getFloat(enabledIndex)), (cursor.isNull(formatIndex) ? null : cursor.getFloat(formatIndex)), (cursor.isNull(historyIndex) ? null : cursor.getFloat(historyIndex)), (cursor.isNull(imageIndex) ? null : cursor.getFloat(imageIndex)), cursor.getInt(hardwareModelIndex) != 0, (cursor.isNull(addProgramReminderIndex) ? null : cursor.getString(addProgramReminderIndex)));
            }
            return fileRecord;
        }
        finally {
            cursor.close();
            query.release();
        }
    }

    @Override
    public final long insertOrReplace(BaseEntity entity) {
        // A BaseEntity that is not a FileRecord throws ClassCastException here, before any
        // transaction is opened.
        FileRecord fileRecord = (FileRecord)entity;
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // Returns the row id the replace adapter reports; the transaction commits only if this
            // call returns normally.
            long rowId = this.insertReplaceAdapter.insertAndReturnId(fileRecord);
            this.database.setTransactionSuccessful();
            return rowId;
        }
        finally {
            this.database.endTransaction();
        }
    }

    @Override
    public final int deleteByReminder(long value) {
        this.database.assertNotSuspendingTransaction();
        // Same borrow, bind, execute and release sequence as deleteById, but on the reminder
        // statement, whose single placeholder takes value.
        SupportSQLiteStatement statement = this.deleteByReminderQuery.acquire();
        statement.bindLong(1, value);
        this.database.beginTransaction();
        try {
            int updated = statement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
            return updated;
        }
        finally {
            this.database.endTransaction();
            this.deleteByReminderQuery.release(statement);
        }
    }

    @Override
    public final int deleteByIds(List ids) {
        this.database.assertNotSuspendingTransaction();
        // This SQL is built on every call because its placeholder count depends on the list size,
        // so a fresh statement is compiled rather than a shared one reused.
        StringBuilder builder = StringUtil.newStringBuilder();
        builder.append("DELETE FROM file WHERE action_alarm_notification_dismiss IN (");
        // The loop binds one value per list element from index 1, so this must add exactly
        // ids.size() placeholders; for ids [4, null, 9] that is three, bound to 4, NULL and 9.
        StringUtil.appendPlaceholders(builder, ids.size());
        builder.append(")");
        SupportSQLiteStatement statement = this.database.compileStatement(builder.toString());
        int index = 1;
        for(Long id : (List<Long>) ids) {
            // A null element is bound as SQL NULL; x IN (NULL) is never true, so it deletes
            // nothing, and [4, null, 9] removes at most the rows with ids 4 and 9.
            if(id == null) {
                statement.bindNull(index);
            }
            else {
                statement.bindLong(index, id);
            }
            // SQLite parameter indexes are 1-based, which is why index starts at 1 and not 0.
            ++index;
        }
        this.database.beginTransaction();
        try {
            int updated = statement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
            return updated;
        }
        finally {
            this.database.endTransaction();
        }
    }

    @Override
    public final List getLatestUnmarked(int limit) {
        // Two placeholders, the flag value and the limit; for unmarked rows with alarm 5, 9 and 7
        // and limit 2, the result holds the rows with alarm 9 and 7, in that order.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM file WHERE hardware_model = ? ORDER BY alarm DESC LIMIT ?", 2);
        // Only rows whose hardware_model is 0 qualify; markAll sets it to 1, which drops those
        // rows from this result.
        query.bindLong(1, 0L);
        query.bindLong(2, ((long)limit));
        this.database.assertNotSuspendingTransaction();
        Cursor cursor = CursorHelper.query(this.database, query, false, null);
        try {
            int idIndex = ColumnIndexHelper.getColumnIndexOrThrow(cursor, "action_alarm_notification_dismiss");
            int addFavoriteIndex = ColumnIndexHelper.getColumnIndexOrThrow(cursor, "add_favorite");
            int alarmIndex = ColumnIndexHelper.getColumnIndexOrThrow(cursor, "alarm");
            int clickedIndex = ColumnIndexHelper.getColumnIndexOrThrow(cursor, "clicked");
            int deviceIndex = ColumnIndexHelper.getColumnIndexOrThrow(cursor, "device");
            int dismissIndex = ColumnIndexHelper.getColumnIndexOrThrow(cursor, "dismiss");
            int editIndex = ColumnIndexHelper.getColumnIndexOrThrow(cursor, "edit");
            int enabledIndex = ColumnIndexHelper.getColumnIndexOrThrow(cursor, "enabled");
            int formatIndex = ColumnIndexHelper.getColumnIndexOrThrow(cursor, "format");
            int historyIndex = ColumnIndexHelper.getColumnIndexOrThrow(cursor, "history");
            int imageIndex = ColumnIndexHelper.getColumnIndexOrThrow(cursor, "image");
            int hardwareModelIndex = ColumnIndexHelper.getColumnIndexOrThrow(cursor, "hardware_model");
            int addProgramReminderIndex = ColumnIndexHelper.getColumnIndexOrThrow(cursor, "add_program_reminder");
            ArrayList list = new ArrayList(cursor.getCount());
            while(cursor.moveToNext()) {
                FileRecord fileRecord = new FileRecord(cursor.getLong(idIndex), cursor.getLong(addFavoriteIndex), cursor.getLong(alarmIndex), cursor.getDouble(clickedIndex), cursor.getDouble(deviceIndex), (cursor.isNull(dismissIndex) ? null : cursor.getString(dismissIndex)), (cursor.isNull(editIndex) ? null : ((double)cursor.getDouble(editIndex))), (cursor.isNull(enabledIndex) ? null : cursor.getFloat(enabledIndex)), (cursor.isNull(formatIndex) ? null : cursor.getFloat(formatIndex)), (cursor.isNull(historyIndex) ? null : cursor.getFloat(historyIndex)), (cursor.isNull(imageIndex) ? null : cursor.getFloat(imageIndex)), cursor.getInt(hardwareModelIndex) != 0, (cursor.isNull(addProgramReminderIndex) ? null : cursor.getString(addProgramReminderIndex)));
                list.add(fileRecord);
            }
            return list;
        }
        finally {
            cursor.close();
            query.release();
        }
    }

    @Override
    public final int update(DataItem item) {
        // Casting through Object lets this compile whatever DataItem's relation to FileRecord; an
        // item that is not a FileRecord still throws ClassCastException at runtime.
        FileRecord fileRecord = (FileRecord) (Object) item;
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // Returns the count the update adapter's handle reports; the transaction commits only
            // if handle returns normally.
            int updated = this.updateAdapter.handle(fileRecord);
            this.database.setTransactionSuccessful();
            return updated;
        }
        finally {
            this.database.endTransaction();
        }
    }

    @Override
    public final List getFirstInTransaction(int count, String key) {
        // Runs getLimited(1) inside a transaction, so the returned list holds at most one row of
        // the file table.
        this.database.beginTransaction();
        try {
            List list = this.getLimited(1);
            this.database.setTransactionSuccessful();
            return list;
        }
        finally {
            this.database.endTransaction();
        }
    }

    @Override
    public final long insertOrIgnore(BaseEntity entity) {
        FileRecord fileRecord = (FileRecord)entity;
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // Same transaction handling as insertOrReplace, but through the ignore adapter,
            // returning the row id it reports.
            long rowId = this.insertIgnoreAdapter.insertAndReturnId(fileRecord);
            this.database.setTransactionSuccessful();
            return rowId;
        }
        finally {
            this.database.endTransaction();
        }
    }

    @Override
    public final int markAll(ArrayList ids) {
        this.database.assertNotSuspendingTransaction();
        StringBuilder builder = StringUtil.newStringBuilder();
        builder.append("UPDATE file SET hardware_model = ");
        builder.append("?");
        builder.append(" WHERE action_alarm_notification_dismiss in (");
        StringUtil.appendPlaceholders(builder, ids.size());
        builder.append(")");
        SupportSQLiteStatement statement = this.database.compileStatement(builder.toString());
        // Placeholder 1 is the SET value, fixed at 1 to mark the rows, so the ids start at index
        // 2; for ids [3, 5], 3 goes to index 2 and 5 to index 3.
        statement.bindLong(1, 1L);
        int index = 2;
        for(Long id : (ArrayList<Long>) ids) {
            // A null id is bound as NULL, which matches no row in the IN list.
            if(id == null) {
                statement.bindNull(index);
            }
            else {
                statement.bindLong(index, id);
            }
            ++index;
        }
        this.database.beginTransaction();
        try {
            // Number of rows updated; ids that match no row add nothing to it.
            int updated = statement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
            return updated;
        }
        finally {
            this.database.endTransaction();
        }
    }

    @Override
    public final BaseEntity getNearestInTransaction(String key, long value) {
        // Runs getNearest inside a transaction and returns its record, or null when the file table
        // is empty.
        this.database.beginTransaction();
        try {
            FileRecord fileRecord = this.getNearest(value);
            this.database.setTransactionSuccessful();
            return fileRecord;
        }
        finally {
            this.database.endTransaction();
        }
    }

    @Override
    public final BaseEntity loadEntity(String key, int value) {
        this.database.beginTransaction();
        try {
            // Delegates to BaseDao's loadEntity; a non-null result that is not a FileRecord throws
            // here, before setTransactionSuccessful, so the transaction rolls back.
            FileRecord fileRecord = (FileRecord) super.loadEntity(key, value);
            this.database.setTransactionSuccessful();
            return fileRecord;
        }
        finally {
            this.database.endTransaction();
        }
    }

    @Override
    public final List insertAll(List records) {
        this.database.assertNotSuspendingTransaction();
        // A single transaction covers the whole list, so if the adapter throws partway, rows
        // already inserted by this call are rolled back too.
        this.database.beginTransaction();
        try {
            List<Long> rowIds = this.insertIgnoreAdapter.insertAndReturnIdsList(records);
            this.database.setTransactionSuccessful();
            return rowIds;
        }
        finally {
            this.database.endTransaction();
        }
    }

    // Row whose alarm value lies closest to the given one
    @Override
    public final FileRecord getNearest(long value) {
        // Sorts by distance from value; with alarms 100, 250 and 400 and value 300 the distances
        // are 200, 50 and 100, so the row with alarm 250 is returned; rows at equal distance have
        // no defined order.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM file ORDER BY ABS(alarm - ?) ASC LIMIT 1", 1);
        query.bindLong(1, value);
        this.database.assertNotSuspendingTransaction();
        Cursor cursor = CursorHelper.query(this.database, query, false, null);
        try {
            int idIndex = ColumnIndexHelper.getColumnIndexOrThrow(cursor, "action_alarm_notification_dismiss");
            int addFavoriteIndex = ColumnIndexHelper.getColumnIndexOrThrow(cursor, "add_favorite");
            int alarmIndex = ColumnIndexHelper.getColumnIndexOrThrow(cursor, "alarm");
            int clickedIndex = ColumnIndexHelper.getColumnIndexOrThrow(cursor, "clicked");
            int deviceIndex = ColumnIndexHelper.getColumnIndexOrThrow(cursor, "device");
            int dismissIndex = ColumnIndexHelper.getColumnIndexOrThrow(cursor, "dismiss");
            int editIndex = ColumnIndexHelper.getColumnIndexOrThrow(cursor, "edit");
            int enabledIndex = ColumnIndexHelper.getColumnIndexOrThrow(cursor, "enabled");
            int formatIndex = ColumnIndexHelper.getColumnIndexOrThrow(cursor, "format");
            int historyIndex = ColumnIndexHelper.getColumnIndexOrThrow(cursor, "history");
            int imageIndex = ColumnIndexHelper.getColumnIndexOrThrow(cursor, "image");
            int hardwareModelIndex = ColumnIndexHelper.getColumnIndexOrThrow(cursor, "hardware_model");
            int addProgramReminderIndex = ColumnIndexHelper.getColumnIndexOrThrow(cursor, "add_program_reminder");
            FileRecord fileRecord = null;
            // On an empty table moveToFirst is false and null is returned.
            if(cursor.moveToFirst()) {
                fileRecord = new FileRecord(cursor.getLong(idIndex), cursor.getLong(addFavoriteIndex), cursor.getLong(alarmIndex), cursor.getDouble(clickedIndex), cursor.getDouble(deviceIndex), (cursor.isNull(dismissIndex) ? null : cursor.getString(dismissIndex)), (cursor.isNull(editIndex) ? null : ((double)cursor.getDouble(editIndex))), (cursor.isNull(enabledIndex) ? null : cursor.getFloat(enabledIndex)), (cursor.isNull(formatIndex) ? null : cursor.getFloat(formatIndex)), (cursor.isNull(historyIndex) ? null : cursor.getFloat(historyIndex)), (cursor.isNull(imageIndex) ? null : cursor.getFloat(imageIndex)), cursor.getInt(hardwareModelIndex) != 0, (cursor.isNull(addProgramReminderIndex) ? null : cursor.getString(addProgramReminderIndex)));
            }
            return fileRecord;
        }
        finally {
            cursor.close();
            query.release();
        }
    }
}
