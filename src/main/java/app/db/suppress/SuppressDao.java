/*
 * Reads and writes rows of the suppress table through Room and turns each row into a
 * ServiceModuleTwo. Each read takes a pooled RoomSQLiteQuery, binds its arguments, opens a cursor
 * and looks up eight columns by name. It then builds the entity field by field, passing the
 * breach_report and image_id integers through BreachReportConverter and ImageConverter. Each write
 * runs in its own transaction on __db and is committed only if the statement returns without
 * throwing. Cursors, queries and shared statements are released in finally blocks, so they go back
 * even when a call fails.
 */
package app.db.suppress;

import model.BreachReport;
import model.ServiceModuleTwo;
import analytics.Identifiable;
import entity.BaseEntity;
import base.BaseDao;
import reportconverter.BreachReportConverter;
import imageconverter.ImageConverter;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The single-row readers return null when no row matches. The list readers always return a list,
 * which is empty when nothing matches, and never null.
 */
public final class SuppressDao extends BaseDao {
    /**
     * Database that every query, compiled statement and transaction in this class goes through.
     * The constructor hands this same instance to each adapter and shared statement.
     */
    public final RoomDatabase __db;
    /**
     * Insert adapter used by insertSuppress and insertAll.
     */
    public final SuppressInsertIgnore __insertAdapterOfServiceModuleTwo;
    /**
     * Second insert adapter, used only by insertSuppressReplace, so the two insert paths can
     * differ in how the adapters write the row.
     */
    public final SuppressInsertReplace __insertionAdapterOfServiceModuleTwo;
    public final SuppressUpdateAdapter __updateAdapterOfServiceModuleTwo;
    /**
     * Shared statement with one bound argument, used by deleteById. It is acquired, bound and
     * released around each call, so callers must not keep the statement it hands out.
     */
    public final SuppressDeleteBeforeEventQuery deleteById;
    /**
     * Shared statement used by deleteByKey, with the same acquire, bind and release cycle as
     * deleteById.
     */
    public final DeleteStaleSuppressQuery deleteByKey;

    /**
     * Rows are mapped through the static toBreachReport and toImageRef methods, while these
     * instances stay held as fields.
     */
    public final BreachReportConverter breachConverter = new BreachReportConverter();

    public final ImageConverter imageConverter = new ImageConverter();

    public SuppressDao(TunesDatabase_Impl tunesDatabase_impl) {
        this.__db = tunesDatabase_impl;
        this.__insertAdapterOfServiceModuleTwo = new SuppressInsertIgnore(this, tunesDatabase_impl);
        this.__insertionAdapterOfServiceModuleTwo = new SuppressInsertReplace(this, tunesDatabase_impl);
        new SuppressDeleteByActionAdapter(tunesDatabase_impl);
        this.__updateAdapterOfServiceModuleTwo = new SuppressUpdateAdapter(this, tunesDatabase_impl);
        new SuppressDeleteByActionQuery(tunesDatabase_impl);
        new SuppressDeleteByProgramReminderQuery(tunesDatabase_impl);
        this.deleteById = new SuppressDeleteBeforeEventQuery(tunesDatabase_impl);
        new SuppressDeleteByEventReminderQuery(tunesDatabase_impl);
        new SuppressDeleteAllQuery(tunesDatabase_impl);
        this.deleteByKey = new DeleteStaleSuppressQuery(tunesDatabase_impl);
    }

    @Override
    public final BaseEntity getClosestByGenre(long targetGenreId) {
        ServiceModuleTwo serviceModuleTwo;
        // Picks the row whose genre_id is nearest the target in either direction. Example: with
        // target 7 and rows at genre 3 and 9, the distances are 4 and 2, so the genre 9 row is
        // returned. Ties between equal distances have no secondary ordering, so either row may
        // come back.
        RoomSQLiteQuery roomQuery = RoomSQLiteQuery.acquire("SELECT * FROM suppress ORDER BY ABS(genre_id - ?) ASC LIMIT 1", 1);
        roomQuery.bindLong(1, targetGenreId);
        this.__db.assertNotSuspendingTransaction();
        Cursor query = b2.b_2.c(this.__db, roomQuery, false, null);
        try {
            int idIndex = b2.a_2.d(query, "action_alarm_notification_dismiss");
            int originIndex = b2.a_2.d(query, "filter_selected_origin");
            int genreIdIndex = b2.a_2.d(query, "genre_id");
            int breachReportIndex = b2.a_2.d(query, "breach_report");
            int eventReminderIndex = b2.a_2.d(query, "add_event_reminder");
            int programReminderIndex = b2.a_2.d(query, "add_program_reminder");
            int hardwareModelIndex = b2.a_2.d(query, "hardware_model");
            int imageIdIndex = b2.a_2.d(query, "image_id");
            // Only the first row is read. When the table is empty, moveToFirst fails and null is
            // returned.
            if (query.moveToFirst()) {
                long rowId = query.getLong(idIndex);
                // filter_selected_origin and add_program_reminder are the only columns checked for
                // NULL, so they keep null. The numeric columns are read directly.
                String origin = query.isNull(originIndex) ? null : query.getString(originIndex);
                long genreId = query.getLong(genreIdIndex);
                int breachValue = query.getInt(breachReportIndex);
                this.breachConverter.getClass();
                BreachReport breachReport = BreachReportConverter.toBreachReport(breachValue);
                // hardware_model is stored as an integer and becomes true for any nonzero value,
                // so 1 and 5 both map to true and only 0 maps to false.
                serviceModuleTwo = new ServiceModuleTwo(rowId, origin, genreId, breachReport, query.getLong(eventReminderIndex), query.isNull(programReminderIndex) ? null : query.getString(programReminderIndex), query.getInt(hardwareModelIndex) != 0, ImageConverter.toImageRef(query.getInt(imageIdIndex)));
            } else {
                serviceModuleTwo = null;
            }
            return serviceModuleTwo;
        } finally {
            query.close();
            roomQuery.release();
        }
    }

    @Override
    public final BaseEntity getInTransaction(String key, int value) {
        // Runs the inherited lookup inside one transaction, so all of the base class's reads see a
        // single consistent state. The transaction is marked successful only if super returns
        // normally.
        this.__db.beginTransaction();
        try {
            // The base result is cast to ServiceModuleTwo. A null result passes through unchanged.
            ServiceModuleTwo serviceModuleTwo = (ServiceModuleTwo) super.getInTransaction(key, value);
            this.__db.setTransactionSuccessful();
            return serviceModuleTwo;
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public final long insertSuppress(BaseEntity entity) {
        ServiceModuleTwo serviceModuleTwo = (ServiceModuleTwo) entity;
        // assertNotSuspendingTransaction is a Room check made before opening the blocking
        // transaction, which is the same order every write here follows.
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // Returns the row id that the adapter reports for the inserted entity. If the adapter
            // throws, the transaction ends without being marked successful, so nothing is kept.
            long insertAndReturnId = this.__insertAdapterOfServiceModuleTwo.insertAndReturnId(serviceModuleTwo);
            this.__db.setTransactionSuccessful();
            return insertAndReturnId;
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public final List insertAll(List entities) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // Inserts the whole list inside one transaction, so a failure on any element leaves
            // none of them stored. The returned ids come straight from the adapter.
            List<Long> insertAndReturnIdsList = this.__insertAdapterOfServiceModuleTwo.insertAndReturnIdsList(entities);
            this.__db.setTransactionSuccessful();
            return insertAndReturnIdsList;
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public final int deleteByKey(long key) {
        this.__db.assertNotSuspendingTransaction();
        // The shared statement is taken from the holder and bound before the transaction opens.
        SupportSQLiteStatement acquire = this.deleteByKey.acquire();
        acquire.bindLong(1, key);
        this.__db.beginTransaction();
        try {
            int result = acquire.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
            return result;
        } finally {
            this.__db.endTransaction();
            // Released after endTransaction inside the finally block, so the statement goes back
            // to its holder whether the delete succeeded or threw.
            this.deleteByKey.release(acquire);
        }
    }

    @Override
    public final BaseEntity getById(long id) {
        ServiceModuleTwo serviceModuleTwo;
        // IN with a single placeholder matches one id exactly. A missing id gives null through the
        // moveToFirst branch.
        RoomSQLiteQuery roomQuery = RoomSQLiteQuery.acquire("SELECT * FROM suppress WHERE action_alarm_notification_dismiss IN (?)", 1);
        roomQuery.bindLong(1, id);
        this.__db.assertNotSuspendingTransaction();
        Cursor query = b2.b_2.c(this.__db, roomQuery, false, null);
        try {
            int idIndex = b2.a_2.d(query, "action_alarm_notification_dismiss");
            int originIndex = b2.a_2.d(query, "filter_selected_origin");
            int genreIdIndex = b2.a_2.d(query, "genre_id");
            int breachReportIndex = b2.a_2.d(query, "breach_report");
            int eventReminderIndex = b2.a_2.d(query, "add_event_reminder");
            int programReminderIndex = b2.a_2.d(query, "add_program_reminder");
            int hardwareModelIndex = b2.a_2.d(query, "hardware_model");
            int imageIdIndex = b2.a_2.d(query, "image_id");
            if (query.moveToFirst()) {
                long rowId = query.getLong(idIndex);
                String origin = query.isNull(originIndex) ? null : query.getString(originIndex);
                long genreId = query.getLong(genreIdIndex);
                int breachValue = query.getInt(breachReportIndex);
                this.breachConverter.getClass();
                BreachReport breachReport = BreachReportConverter.toBreachReport(breachValue);
                long eventReminder = query.getLong(eventReminderIndex);
                String programReminder = query.isNull(programReminderIndex) ? null : query.getString(programReminderIndex);
                boolean hardwareModel = query.getInt(hardwareModelIndex) != 0;
                // Unlike getClosestByGenre, each column is first pulled into a local variable, but
                // the resulting entity is built the same way.
                this.imageConverter.getClass();
                serviceModuleTwo = new ServiceModuleTwo(rowId, origin, genreId, breachReport, eventReminder, programReminder, hardwareModel, ImageConverter.toImageRef(query.getInt(imageIdIndex)));
            } else {
                serviceModuleTwo = null;
            }
            return serviceModuleTwo;
        } finally {
            query.close();
            roomQuery.release();
        }
    }

    @Override
    public final List getRecentSuppresses(int limit) {
        ArrayList suppresses;
        // Newest rows come first, ordered by add_event_reminder descending. The limit argument
        // caps the count, for example 10 returns at most the ten largest add_event_reminder
        // values.
        RoomSQLiteQuery roomQuery = RoomSQLiteQuery.acquire("SELECT * FROM suppress ORDER BY add_event_reminder DESC LIMIT ?", 1);
        roomQuery.bindLong(1, limit);
        this.__db.assertNotSuspendingTransaction();
        Cursor query = b2.b_2.c(this.__db, roomQuery, false, null);
        try {
            int idIndex = b2.a_2.d(query, "action_alarm_notification_dismiss");
            int originIndex = b2.a_2.d(query, "filter_selected_origin");
            int genreIdIndex = b2.a_2.d(query, "genre_id");
            int breachReportIndex = b2.a_2.d(query, "breach_report");
            int eventReminderIndex = b2.a_2.d(query, "add_event_reminder");
            int programReminderIndex = b2.a_2.d(query, "add_program_reminder");
            int hardwareModelIndex = b2.a_2.d(query, "hardware_model");
            int imageIdIndex = b2.a_2.d(query, "image_id");
            // The list is sized from the cursor's row count, so the loop below never has to grow
            // it.
            suppresses = new ArrayList(query.getCount());
            while (query.moveToNext()) {
                long rowId = query.getLong(idIndex);
                String origin = query.isNull(originIndex) ? null : query.getString(originIndex);
                long genreId = query.getLong(genreIdIndex);
                int breachValue = query.getInt(breachReportIndex);
                this.breachConverter.getClass();
                suppresses.add(new ServiceModuleTwo(rowId, origin, genreId, BreachReportConverter.toBreachReport(breachValue), query.getLong(eventReminderIndex), query.isNull(programReminderIndex) ? null : query.getString(programReminderIndex), query.getInt(hardwareModelIndex) != 0, ImageConverter.toImageRef(query.getInt(imageIdIndex))));
            }
            return suppresses;
        } finally {
            query.close();
            roomQuery.release();
        }
    }

    @Override
    public final int updateHardwareModelByIds(ArrayList ids) {
        this.__db.assertNotSuspendingTransaction();
        // Builds the SQL at run time because the IN list needs one placeholder per id. The final
        // text depends on ids.size().
        StringBuilder builder = b2.d_2.b();
        builder.append("UPDATE suppress SET hardware_model = ");
        builder.append("?");
        builder.append(" WHERE action_alarm_notification_dismiss in (");
        // The list size is passed here, and the loop below binds exactly one value per element
        // starting after the first placeholder. The two counts must stay in step, or the binding
        // indices will not line up with the SQL.
        b2.d_2.a(builder, ids.size());
        builder.append(")");
        SupportSQLiteStatement compileStatement = this.__db.compileStatement(builder.toString());
        // The first placeholder sets hardware_model; the ids follow from index 2.
        compileStatement.bindLong(1, 1);
        Iterator<Long> it = ids.iterator();
        int index = 2;
        while (it.hasNext()) {
            Long next = it.next();
            if (next == null) {
                compileStatement.bindNull(index);
            } else {
                compileStatement.bindLong(index, next.longValue());
            }
            index++;
        }
        // The statement is compiled and bound outside the transaction. Only its execution is
        // wrapped, and the returned count is the number of rows changed.
        this.__db.beginTransaction();
        try {
            int result = compileStatement.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
            return result;
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public final int deleteById(long id) {
        this.__db.assertNotSuspendingTransaction();
        // Same acquire, bind, execute and release cycle as deleteByKey, but it uses the deleteById
        // statement holder.
        SupportSQLiteStatement acquire = this.deleteById.acquire();
        acquire.bindLong(1, id);
        this.__db.beginTransaction();
        try {
            int result = acquire.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
            return result;
        } finally {
            this.__db.endTransaction();
            this.deleteById.release(acquire);
        }
    }

    @Override
    public final List getByHardwareModel(int limit) {
        ArrayList suppresses;
        // Shares its ordering and limit with getRecentSuppresses, but keeps only rows with a given
        // hardware_model value.
        RoomSQLiteQuery roomQuery = RoomSQLiteQuery.acquire("SELECT * FROM suppress WHERE hardware_model = ? ORDER BY add_event_reminder DESC LIMIT ?", 2);
        // The flag is fixed to 0, so only rows not yet set to 1 by updateHardwareModelByIds are
        // returned.
        roomQuery.bindLong(1, 0);
        roomQuery.bindLong(2, limit);
        this.__db.assertNotSuspendingTransaction();
        Cursor query = b2.b_2.c(this.__db, roomQuery, false, null);
        try {
            int idIndex = b2.a_2.d(query, "action_alarm_notification_dismiss");
            int originIndex = b2.a_2.d(query, "filter_selected_origin");
            int genreIdIndex = b2.a_2.d(query, "genre_id");
            int breachReportIndex = b2.a_2.d(query, "breach_report");
            int eventReminderIndex = b2.a_2.d(query, "add_event_reminder");
            int programReminderIndex = b2.a_2.d(query, "add_program_reminder");
            int hardwareModelIndex = b2.a_2.d(query, "hardware_model");
            int imageIdIndex = b2.a_2.d(query, "image_id");
            suppresses = new ArrayList(query.getCount());
            while (query.moveToNext()) {
                long rowId = query.getLong(idIndex);
                String origin = query.isNull(originIndex) ? null : query.getString(originIndex);
                long genreId = query.getLong(genreIdIndex);
                int breachValue = query.getInt(breachReportIndex);
                this.breachConverter.getClass();
                suppresses.add(new ServiceModuleTwo(rowId, origin, genreId, BreachReportConverter.toBreachReport(breachValue), query.getLong(eventReminderIndex), query.isNull(programReminderIndex) ? null : query.getString(programReminderIndex), query.getInt(hardwareModelIndex) != 0, ImageConverter.toImageRef(query.getInt(imageIdIndex))));
            }
            return suppresses;
        } finally {
            query.close();
            roomQuery.release();
        }
    }

    @Override
    public final long insertSuppressReplace(BaseEntity entity) {
        ServiceModuleTwo serviceModuleTwo = (ServiceModuleTwo) entity;
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // Same transaction wrapping as insertSuppress, but the row goes through the second
            // insert adapter.
            long insertAndReturnId = this.__insertionAdapterOfServiceModuleTwo.insertAndReturnId(serviceModuleTwo);
            this.__db.setTransactionSuccessful();
            return insertAndReturnId;
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public final int updateSuppress(Identifiable identifiable) {
        // The Identifiable is cast through Object to ServiceModuleTwo. Passing any other entity
        // type fails here with a ClassCastException, before the transaction opens.
        ServiceModuleTwo serviceModuleTwo = (ServiceModuleTwo) (Object) identifiable;
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // Returns the count the update adapter reports for the entity.
            int handle = this.__updateAdapterOfServiceModuleTwo.handle(serviceModuleTwo);
            this.__db.setTransactionSuccessful();
            return handle;
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public final int deleteByIds(List ids) {
        this.__db.assertNotSuspendingTransaction();
        StringBuilder builder = b2.d_2.b();
        builder.append("DELETE FROM suppress WHERE action_alarm_notification_dismiss IN (");
        // Built like the IN list in updateHardwareModelByIds, but there is no leading value here,
        // so the id binding below starts at index 1 instead of 2.
        b2.d_2.a(builder, ids.size());
        builder.append(")");
        SupportSQLiteStatement compileStatement = this.__db.compileStatement(builder.toString());
        int index = 1;
        // Each element is bound in list order, with null elements bound as SQL NULL. Duplicate ids
        // only repeat a match, so each row is deleted at most once, and the returned count
        // reflects rows removed, not list entries.
        for (Long l : (List<Long>) ids) {
            if (l == null) {
                compileStatement.bindNull(index);
            } else {
                compileStatement.bindLong(index, l.longValue());
            }
            index++;
        }
        this.__db.beginTransaction();
        try {
            int result = compileStatement.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
            return result;
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public final List getByOriginAndImage(int imageId, String selectedOrigin) {
        ArrayList suppresses;
        // The limit placeholder is bound to 1 below, so the returned list holds at most one row
        // even though it is a list.
        RoomSQLiteQuery roomQuery = RoomSQLiteQuery.acquire("SELECT * FROM suppress WHERE filter_selected_origin = ? AND image_id = ? ORDER BY add_event_reminder DESC LIMIT ?", 3);
        // A null origin is bound as SQL NULL. An equality comparison with NULL matches no row, so
        // the result is then an empty list.
        if (selectedOrigin == null) {
            roomQuery.bindNull(1);
        } else {
            roomQuery.bindString(1, selectedOrigin);
        }
        // imageId is compared with the stored image_id integer, which is the same value
        // ImageConverter turns back into an image reference when the row is read.
        roomQuery.bindLong(2, imageId);
        roomQuery.bindLong(3, 1);
        this.__db.assertNotSuspendingTransaction();
        Cursor query = b2.b_2.c(this.__db, roomQuery, false, null);
        try {
            int idIndex = b2.a_2.d(query, "action_alarm_notification_dismiss");
            int originIndex = b2.a_2.d(query, "filter_selected_origin");
            int genreIdIndex = b2.a_2.d(query, "genre_id");
            int breachReportIndex = b2.a_2.d(query, "breach_report");
            int eventReminderIndex = b2.a_2.d(query, "add_event_reminder");
            int programReminderIndex = b2.a_2.d(query, "add_program_reminder");
            int hardwareModelIndex = b2.a_2.d(query, "hardware_model");
            int imageIdIndex = b2.a_2.d(query, "image_id");
            suppresses = new ArrayList(query.getCount());
            while (query.moveToNext()) {
                long rowId = query.getLong(idIndex);
                String origin = query.isNull(originIndex) ? null : query.getString(originIndex);
                long genreId = query.getLong(genreIdIndex);
                int breachValue = query.getInt(breachReportIndex);
                this.breachConverter.getClass();
                suppresses.add(new ServiceModuleTwo(rowId, origin, genreId, BreachReportConverter.toBreachReport(breachValue), query.getLong(eventReminderIndex), query.isNull(programReminderIndex) ? null : query.getString(programReminderIndex), query.getInt(hardwareModelIndex) != 0, ImageConverter.toImageRef(query.getInt(imageIdIndex))));
            }
            return suppresses;
        } finally {
            query.close();
            roomQuery.release();
        }
    }

    @Override
    public final BaseEntity getClosestByOrigin(String selectedOrigin, long targetGenreId) {
        ServiceModuleTwo serviceModuleTwo;
        // Same nearest-genre ranking as getClosestByGenre, but limited to rows with a matching
        // origin. Example: with target 7 and rows of that origin at genres 2 and 10, the distances
        // are 5 and 3, so genre 10 wins.
        RoomSQLiteQuery roomQuery = RoomSQLiteQuery.acquire("SELECT * FROM suppress WHERE filter_selected_origin = ? ORDER BY ABS(genre_id - ?) ASC LIMIT 1", 2);
        // As in getByOriginAndImage, a null origin is bound as SQL NULL and matches nothing, so
        // the result is null.
        if (selectedOrigin == null) {
            roomQuery.bindNull(1);
        } else {
            roomQuery.bindString(1, selectedOrigin);
        }
        roomQuery.bindLong(2, targetGenreId);
        this.__db.assertNotSuspendingTransaction();
        Cursor query = b2.b_2.c(this.__db, roomQuery, false, null);
        try {
            int idIndex = b2.a_2.d(query, "action_alarm_notification_dismiss");
            int originIndex = b2.a_2.d(query, "filter_selected_origin");
            int genreIdIndex = b2.a_2.d(query, "genre_id");
            int breachReportIndex = b2.a_2.d(query, "breach_report");
            int eventReminderIndex = b2.a_2.d(query, "add_event_reminder");
            int programReminderIndex = b2.a_2.d(query, "add_program_reminder");
            int hardwareModelIndex = b2.a_2.d(query, "hardware_model");
            int imageIdIndex = b2.a_2.d(query, "image_id");
            // Only the first row is read, and it is already the closest thanks to ORDER BY with
            // LIMIT 1.
            if (query.moveToFirst()) {
                long rowId = query.getLong(idIndex);
                String origin = query.isNull(originIndex) ? null : query.getString(originIndex);
                long genreId = query.getLong(genreIdIndex);
                int breachValue = query.getInt(breachReportIndex);
                this.breachConverter.getClass();
                BreachReport breachReport = BreachReportConverter.toBreachReport(breachValue);
                long eventReminder = query.getLong(eventReminderIndex);
                String programReminder = query.isNull(programReminderIndex) ? null : query.getString(programReminderIndex);
                boolean hardwareModel = query.getInt(hardwareModelIndex) != 0;
                this.imageConverter.getClass();
                serviceModuleTwo = new ServiceModuleTwo(rowId, origin, genreId, breachReport, eventReminder, programReminder, hardwareModel, ImageConverter.toImageRef(query.getInt(imageIdIndex)));
            } else {
                serviceModuleTwo = null;
            }
            return serviceModuleTwo;
        } finally {
            // Closes the cursor before releasing the query. This is the same order every reader
            // here uses, and both run even if mapping a row throws.
            query.close();
            roomQuery.release();
        }
    }
}
