/*
 * Room data access for the home_screen table, mapping its rows to and from Station objects. Each
 * write asserts that no suspending transaction is open, begins a transaction, marks it successful
 * only after the adapter or statement returns, and ends it on every path, so an exception rolls
 * the work back. Reads that query directly bind arguments into a pooled RoomSQLiteQuery, build
 * each Station from the same eight columns, then close the cursor and release the query. Deletes
 * with fixed SQL reuse SharedSQLiteStatement objects that are acquired and released in pairs;
 * statements with variable-length id lists are compiled fresh on each call.
 */
package app.homescreen;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;

import app.db.BaseDao;
import app.db.BaseEntity;
import analytics.Identifiable;
import app.db.util.CursorUtil;
import app.db.util.DBUtil;
import app.db.util.StringUtil;
import app.image.ImageConverter;
import app.priority.Station;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Methods that take a single entity cast it to Station, so passing any other BaseEntity type fails
 * with ClassCastException.
 */
public final class HomeScreenDao_Impl extends BaseDao {

    /**
     * Database that every adapter and statement below is built against; it supplies the
     * transactions, compiled statements and cursors used here.
     */
    public final RoomDatabase __db;
    public final HomeScreenInsertIgnoreAdapter __insertAdapterOfStation;
    public final HomeScreenInsertReplaceAdapter __upsertionAdapterOfStation;
    public final HomeScreenUpdateAdapter __updateAdapterOfStation;
    /**
     * Shared statement for deleteOlderThan; it is acquired on each call and released in that
     * method's finally block.
     */
    public final DeleteByReminderBeforeQuery __preparedStmtOfDeleteOlder;
    /**
     * Shared statement for deleteItem, which binds the id as its only argument.
     */
    public final HomeScreenDeleteBeforeEventReminderQuery __preparedStmtOfDeleteOldThan;
    public final ImageConverter __imageConverter = new ImageConverter();

    public HomeScreenDao_Impl(TunesDatabase_Impl tunesDatabase_Impl) {
        this.__db = tunesDatabase_Impl;
        this.__insertAdapterOfStation = new HomeScreenInsertIgnoreAdapter(this, tunesDatabase_Impl);
        this.__upsertionAdapterOfStation = new HomeScreenInsertReplaceAdapter(this, tunesDatabase_Impl);
        new HomeScreenDeleteAdapter(tunesDatabase_Impl);
        this.__updateAdapterOfStation = new HomeScreenUpdateAdapter(this, tunesDatabase_Impl);
        new HomeScreenDeleteByIdQuery(tunesDatabase_Impl);
        new HomeScreenDeleteByProgramReminderQuery(tunesDatabase_Impl);
        this.__preparedStmtOfDeleteOlder = new DeleteByReminderBeforeQuery(tunesDatabase_Impl);
        new DeleteByReminderInQuery(tunesDatabase_Impl);
        new DeleteAllQuery(tunesDatabase_Impl);
        this.__preparedStmtOfDeleteOldThan = new HomeScreenDeleteBeforeEventReminderQuery(tunesDatabase_Impl);
    }

    @Override
    public int update(Identifiable identifiable) {
        Station station = (Station) (Object) identifiable;
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            int handle = this.__updateAdapterOfStation.handle(station);
            this.__db.setTransactionSuccessful();
            this.__db.endTransaction();
            return handle;
        } catch (Throwable th) {
            this.__db.endTransaction();
            throw th;
        }
    }

    @Override
    public int deleteOlderThan(long threshold) {
        this.__db.assertNotSuspendingTransaction();
        SupportSQLiteStatement acquire = this.__preparedStmtOfDeleteOlder.acquire();
        // Binding happens before the transaction opens; position 1 is the only placeholder in the
        // shared SQL.
        acquire.bindLong(1, threshold);
        this.__db.beginTransaction();
        try {
            int executeUpdateDelete = acquire.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
            return executeUpdateDelete;
        } finally {
            // Runs on both success and failure, so the shared statement is always handed back for
            // the next caller after the transaction closes.
            this.__db.endTransaction();
            this.__preparedStmtOfDeleteOlder.release(acquire);
        }
    }

    @Override
    public BaseEntity findById(long id) {
        Station station;
        RoomSQLiteQuery roomQuery = RoomSQLiteQuery.acquire("SELECT * FROM home_screen WHERE action_alarm_notification_dismiss IN (?)", 1);
        roomQuery.bindLong(1, id);
        this.__db.assertNotSuspendingTransaction();
        Cursor query = DBUtil.query(this.__db, roomQuery, false, null);
        try {
            int idIndex = CursorUtil.d(query, "action_alarm_notification_dismiss");
            int sansSerifMediumIndex = CursorUtil.d(query, "sans_serif_medium");
            int originIndex = CursorUtil.d(query, "filter_selected_origin");
            int genreIdIndex = CursorUtil.d(query, "genre_id");
            int eventReminderIndex = CursorUtil.d(query, "add_event_reminder");
            int programReminderIndex = CursorUtil.d(query, "add_program_reminder");
            int hardwareModelIndex = CursorUtil.d(query, "hardware_model");
            int imageIdIndex = CursorUtil.d(query, "image_id");
            // Only the first row is read; any further matching rows are ignored.
            if (query.moveToFirst()) {
                long stationId = query.getLong(idIndex);
                int sansSerifMedium = query.getInt(sansSerifMediumIndex);
                String stationOrigin = query.isNull(originIndex) ? null : query.getString(originIndex);
                long stationGenreId = query.getLong(genreIdIndex);
                long eventReminder = query.getLong(eventReminderIndex);
                // Nullable text columns come back as null rather than empty strings,
                // hardware_model becomes a boolean that is true for any nonzero value, and
                // image_id passes through ImageConverter.
                station = new Station(stationId, sansSerifMedium, stationOrigin, stationGenreId, eventReminder, query.isNull(programReminderIndex) ? null : query.getString(programReminderIndex), query.getInt(hardwareModelIndex) != 0, ImageConverter.toImageRef(query.getInt(imageIdIndex)));
            } else {
                station = null;
            }
            return station;
        } finally {
            // The cursor is closed and the pooled query released even when reading throws.
            query.close();
            roomQuery.release();
        }
    }

    @Override
    public int deleteAllByIds(List ids) {
        this.__db.assertNotSuspendingTransaction();
        StringBuilder builder = StringUtil.newStringBuilder();
        builder.append("DELETE FROM home_screen WHERE action_alarm_notification_dismiss IN (");
        // The placeholder count must equal ids.size(), because the loop below binds one position
        // per element starting at 1.
        StringUtil.appendPlaceholders(builder, ids.size());
        builder.append(")");
        // Compiled on each call because the SQL text depends on how many ids are passed.
        SupportSQLiteStatement compileStatement = this.__db.compileStatement(builder.toString());
        int index = 1;
        Iterator it = ids.iterator();
        while (it.hasNext()) {
            Long value = (Long) it.next();
            // A null element is bound as SQL NULL, which an IN comparison never matches, so it
            // removes nothing.
            if (value == null) {
                compileStatement.bindNull(index);
            } else {
                compileStatement.bindLong(index, value);
            }
            index++;
        }
        this.__db.beginTransaction();
        try {
            int executeUpdateDelete = compileStatement.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
            return executeUpdateDelete;
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public long insert(BaseEntity entity) {
        Station station = (Station) entity;
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            long insertAndReturnId = this.__upsertionAdapterOfStation.insertAndReturnId(station);
            this.__db.setTransactionSuccessful();
            return insertAndReturnId;
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public List getByHardwareModel(int limit) {
        RoomSQLiteQuery roomQuery = RoomSQLiteQuery.acquire("SELECT * FROM home_screen WHERE hardware_model = ? ORDER BY add_event_reminder DESC LIMIT ?", 2);
        // Binds the constant 0, so only rows that the readers map to hardware_model false are
        // returned.
        roomQuery.bindLong(1, 0);
        roomQuery.bindLong(2, limit);
        this.__db.assertNotSuspendingTransaction();
        Cursor query = DBUtil.query(this.__db, roomQuery, false, null);
        try {
            int idIndex = CursorUtil.d(query, "action_alarm_notification_dismiss");
            int sansSerifMediumIndex = CursorUtil.d(query, "sans_serif_medium");
            int originIndex = CursorUtil.d(query, "filter_selected_origin");
            int genreIdIndex = CursorUtil.d(query, "genre_id");
            int eventReminderIndex = CursorUtil.d(query, "add_event_reminder");
            int programReminderIndex = CursorUtil.d(query, "add_program_reminder");
            int hardwareModelIndex = CursorUtil.d(query, "hardware_model");
            int imageIdIndex = CursorUtil.d(query, "image_id");
            // Sized from the cursor's row count so the list does not need to grow while it fills.
            ArrayList arrayList = new ArrayList(query.getCount());
            // The cursor starts before the first row, so moveToNext visits each row once,
            // including the first; an empty result gives an empty list, never null.
            while (query.moveToNext()) {
                long stationId = query.getLong(idIndex);
                int sansSerifMedium = query.getInt(sansSerifMediumIndex);
                String stationOrigin = query.isNull(originIndex) ? null : query.getString(originIndex);
                long stationGenreId = query.getLong(genreIdIndex);
                long eventReminder = query.getLong(eventReminderIndex);
                arrayList.add(new Station(stationId, sansSerifMedium, stationOrigin, stationGenreId, eventReminder, query.isNull(programReminderIndex) ? null : query.getString(programReminderIndex), query.getInt(hardwareModelIndex) != 0, ImageConverter.toImageRef(query.getInt(imageIdIndex))));
            }
            return arrayList;
        } finally {
            query.close();
            roomQuery.release();
        }
    }

    @Override
    public int deleteItem(long id) {
        this.__db.assertNotSuspendingTransaction();
        SupportSQLiteStatement acquire = this.__preparedStmtOfDeleteOldThan.acquire();
        acquire.bindLong(1, id);
        this.__db.beginTransaction();
        try {
            int executeUpdateDelete = acquire.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
            return executeUpdateDelete;
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfDeleteOldThan.release(acquire);
        }
    }

    @Override
    public List getRecent(int limit) {
        RoomSQLiteQuery roomQuery = RoomSQLiteQuery.acquire("SELECT * FROM home_screen ORDER BY add_event_reminder DESC LIMIT ?", 1);
        roomQuery.bindLong(1, limit);
        this.__db.assertNotSuspendingTransaction();
        Cursor query = DBUtil.query(this.__db, roomQuery, false, null);
        try {
            int idIndex = CursorUtil.d(query, "action_alarm_notification_dismiss");
            int sansSerifMediumIndex = CursorUtil.d(query, "sans_serif_medium");
            int originIndex = CursorUtil.d(query, "filter_selected_origin");
            int genreIdIndex = CursorUtil.d(query, "genre_id");
            int eventReminderIndex = CursorUtil.d(query, "add_event_reminder");
            int programReminderIndex = CursorUtil.d(query, "add_program_reminder");
            int hardwareModelIndex = CursorUtil.d(query, "hardware_model");
            int imageIdIndex = CursorUtil.d(query, "image_id");
            ArrayList arrayList = new ArrayList(query.getCount());
            while (query.moveToNext()) {
                long stationId = query.getLong(idIndex);
                int sansSerifMedium = query.getInt(sansSerifMediumIndex);
                String stationOrigin = query.isNull(originIndex) ? null : query.getString(originIndex);
                long stationGenreId = query.getLong(genreIdIndex);
                long eventReminder = query.getLong(eventReminderIndex);
                arrayList.add(new Station(stationId, sansSerifMedium, stationOrigin, stationGenreId, eventReminder, query.isNull(programReminderIndex) ? null : query.getString(programReminderIndex), query.getInt(hardwareModelIndex) != 0, ImageConverter.toImageRef(query.getInt(imageIdIndex))));
            }
            return arrayList;
        } finally {
            query.close();
            roomQuery.release();
        }
    }

    @Override
    public List getLatest(int limit, String flavor) {
        return getRecent(1);
    }

    @Override
    public BaseEntity findFirst(String flavor, int hardwareModel) {
        this.__db.beginTransaction();
        try {
            Station station = (Station) super.findFirst(flavor, hardwareModel);
            this.__db.setTransactionSuccessful();
            return station;
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public BaseEntity findNearestByGenre(long id) {
        Station station;
        RoomSQLiteQuery roomQuery = RoomSQLiteQuery.acquire("SELECT * FROM home_screen ORDER BY ABS(genre_id - ?) ASC LIMIT 1", 1);
        roomQuery.bindLong(1, id);
        this.__db.assertNotSuspendingTransaction();
        Cursor query = DBUtil.query(this.__db, roomQuery, false, null);
        try {
            int idIndex = CursorUtil.d(query, "action_alarm_notification_dismiss");
            int sansSerifMediumIndex = CursorUtil.d(query, "sans_serif_medium");
            int originIndex = CursorUtil.d(query, "filter_selected_origin");
            int genreIdIndex = CursorUtil.d(query, "genre_id");
            int eventReminderIndex = CursorUtil.d(query, "add_event_reminder");
            int programReminderIndex = CursorUtil.d(query, "add_program_reminder");
            int hardwareModelIndex = CursorUtil.d(query, "hardware_model");
            int imageIdIndex = CursorUtil.d(query, "image_id");
            if (query.moveToFirst()) {
                long stationId = query.getLong(idIndex);
                int sansSerifMedium = query.getInt(sansSerifMediumIndex);
                String stationOrigin = query.isNull(originIndex) ? null : query.getString(originIndex);
                long stationGenreId = query.getLong(genreIdIndex);
                long eventReminder = query.getLong(eventReminderIndex);
                station = new Station(stationId, sansSerifMedium, stationOrigin, stationGenreId, eventReminder, query.isNull(programReminderIndex) ? null : query.getString(programReminderIndex), query.getInt(hardwareModelIndex) != 0, ImageConverter.toImageRef(query.getInt(imageIdIndex)));
            } else {
                station = null;
            }
            return station;
        } finally {
            query.close();
            roomQuery.release();
        }
    }

    @Override
    public BaseEntity findClosestByOrigin(String origin, long genreId) {
        Station station;
        RoomSQLiteQuery roomQuery = RoomSQLiteQuery.acquire("SELECT * FROM home_screen WHERE filter_selected_origin = ? ORDER BY ABS(genre_id - ?) ASC LIMIT 1", 2);
        // A null origin is bound as NULL, and since a comparison with NULL is never true in SQL,
        // the call then always returns null.
        if (origin == null) {
            roomQuery.bindNull(1);
        } else {
            roomQuery.bindString(1, origin);
        }
        roomQuery.bindLong(2, genreId);
        this.__db.assertNotSuspendingTransaction();
        Cursor query = DBUtil.query(this.__db, roomQuery, false, null);
        try {
            int idIndex = CursorUtil.d(query, "action_alarm_notification_dismiss");
            int sansSerifMediumIndex = CursorUtil.d(query, "sans_serif_medium");
            int originIndex = CursorUtil.d(query, "filter_selected_origin");
            int genreIdIndex = CursorUtil.d(query, "genre_id");
            int eventReminderIndex = CursorUtil.d(query, "add_event_reminder");
            int programReminderIndex = CursorUtil.d(query, "add_program_reminder");
            int hardwareModelIndex = CursorUtil.d(query, "hardware_model");
            int imageIdIndex = CursorUtil.d(query, "image_id");
            if (query.moveToFirst()) {
                long stationId = query.getLong(idIndex);
                int sansSerifMedium = query.getInt(sansSerifMediumIndex);
                String stationOrigin = query.isNull(originIndex) ? null : query.getString(originIndex);
                long stationGenreId = query.getLong(genreIdIndex);
                long eventReminder = query.getLong(eventReminderIndex);
                station = new Station(stationId, sansSerifMedium, stationOrigin, stationGenreId, eventReminder, query.isNull(programReminderIndex) ? null : query.getString(programReminderIndex), query.getInt(hardwareModelIndex) != 0, ImageConverter.toImageRef(query.getInt(imageIdIndex)));
            } else {
                station = null;
            }
            return station;
        } finally {
            query.close();
            roomQuery.release();
        }
    }

    @Override
    public int updateHardwareModels(ArrayList stations) {
        this.__db.assertNotSuspendingTransaction();
        StringBuilder builder = StringUtil.newStringBuilder();
        builder.append("UPDATE home_screen SET hardware_model = ");
        builder.append("?");
        builder.append(" WHERE action_alarm_notification_dismiss in (");
        // One placeholder per element, so the statement has size + 1 parameters once the SET value
        // is counted.
        StringUtil.appendPlaceholders(builder, stations.size());
        builder.append(")");
        String sql = builder.toString();
        int index = 1;
        SupportSQLiteStatement compileStatement = this.__db.compileStatement(sql);
        // Position 1 carries the value 1, which the row readers turn into true.
        compileStatement.bindLong(1, 1);
        // ids are bound after the hardware_model value, starting at position 2
        Iterator it = stations.iterator();
        while (it.hasNext()) {
            Long value = (Long) it.next();
            if (value == null) {
                // A null element binds NULL at its position and matches no row.
                compileStatement.bindNull(index + 1);
            } else {
                compileStatement.bindLong(index + 1, value);
            }
            index++;
        }
        this.__db.beginTransaction();
        try {
            int executeUpdateDelete = compileStatement.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
            return executeUpdateDelete;
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public List insertAllItems(List stations) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            List insertAndReturnIdsList = this.__insertAdapterOfStation.insertAndReturnIdsList(stations);
            this.__db.setTransactionSuccessful();
            return insertAndReturnIdsList;
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public long insertIgnore(BaseEntity entity) {
        Station station = (Station) entity;
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            long insertAndReturnId = this.__insertAdapterOfStation.insertAndReturnId(station);
            this.__db.setTransactionSuccessful();
            return insertAndReturnId;
        } finally {
            this.__db.endTransaction();
        }
    }
}
