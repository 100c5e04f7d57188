/*
 * Room data-access object for the dub table that maps its rows to and from AnalyticsModule. Each
 * insert, update, replace and delete method asserts that no suspending transaction is open, then
 * does its work between beginTransaction and endTransaction, and marks success only after the work
 * returns. Writes go through the adapters, the two shared statements kept in fields, or SQL
 * compiled per call for id lists of varying length. Each read other than findByNameAndId acquires
 * a RoomSQLiteQuery, binds it, maps rows to AnalyticsModule with the same eight-field order, and
 * closes the cursor and releases the query in finally.
 */
package app.tunes.core;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import analytics.AnalyticsEntry;
import com.garlano.mytunerlib.TunesDatabase_Impl;
import dao.BaseDao;
import entity.AnalyticsModule;
import image.ImageRef;
import imageconverters.ImageConverter;
import listconverters.IdListConverter;
import records.EventRecord;

import java.util.ArrayList;
import java.util.List;

public final class TuneDaoImpl extends BaseDao {
    /**
     * The same database is passed to every adapter and statement below, and every transaction in
     * this class begins and ends on it.
     */
    public final RoomDatabase database;
    /**
     * insert and insertAll return this adapter's insertAndReturnId and insertAndReturnIdsList
     * results unchanged.
     */
    public final Playable insertAdapter;
    public final TuneReplaceAdapter replaceAdapter;
    /**
     * update returns this adapter's handle result as its count.
     */
    public final TuneDeleteAdapter deleteAdapter;
    public final DeleteByEventReminderBeforeQuery deleteBeforeQuery;
    /**
     * Shared statement used by deleteById, with the id bound at position 1.
     */
    public final DeleteStatement deleteStatement;
    /**
     * Used when reading rows, to turn the stored image_id int back into an ImageRef.
     */
    public final ImageConverter statusConverter = new ImageConverter();
    /**
     * Used when reading rows, to turn the airplay text column into an ArrayList; a NULL column is
     * passed on as null.
     */
    public final IdListConverter idListConverter = new IdListConverter();

    /**
     * Each adapter and statement is created against the same database instance.
     */
    public TuneDaoImpl(TunesDatabase_Impl __db) {
        this.database = __db;
        this.insertAdapter = new Playable(this, __db);
        this.replaceAdapter = new TuneReplaceAdapter(this, __db);
        new TuneStatement(__db);
        this.deleteAdapter = new TuneDeleteAdapter(this, __db);
        new DeleteByAlarmDismissQuery(__db);
        new DeleteByProgramReminderQuery(__db);
        this.deleteBeforeQuery = new DeleteByEventReminderBeforeQuery(__db);
        new DeleteByEventReminderInQuery(__db);
        new DeleteAllTunesQuery(__db);
        this.deleteStatement = new DeleteStatement(__db);
    }

    /**
     * Deletes the rows whose action_alarm_notification_dismiss is in list and returns the count
     * SQLite reports. The SQL is built on each call because the number of parameters follows
     * list.size().
     */
    @Override
    public final int deleteByIds(List list) {
        database.assertNotSuspendingTransaction();
        StringBuilder builder = b2.d_2.b();
        builder.append("DELETE FROM dub WHERE action_alarm_notification_dismiss IN (");
        // The binding loop below fills positions 1 through list.size(), so the text built here
        // must hold exactly that many parameters; an empty list binds nothing.
        b2.d_2.a(builder, list.size());
        builder.append(")");
        String query = builder.toString();
        // Compiled before the transaction starts, so a compile failure leaves no transaction open.
        SupportSQLiteStatement statement = this.database.compileStatement(query);
        int index = 1;

        // Example: [5, null, 7] binds 5 at position 1, NULL at 2 and 7 at 3. The NULL never equals
        // a stored value, so it removes no row.
        for (Long value : (List<Long>) list) {
            if (value == null) {
                statement.bindNull(index);
            } else {
                statement.bindLong(index, value);
            }
            ++index;
        }

        // If executeUpdateDelete throws, setTransactionSuccessful is skipped, and endTransaction
        // in finally rolls the delete back.
        this.database.beginTransaction();

        int result;
        try {
            result = statement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }

        return result;
    }

    /**
     * Inserts the whole list in one transaction, so if the adapter throws part way, none of the
     * rows are committed.
     */
    @Override
    public final List insertAll(List list) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();

        List<Long> ids;
        try {
            ids = insertAdapter.insertAndReturnIdsList(list);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }

        return ids;
    }

    /**
     * The cast runs before the transaction opens, so an AnalyticsEntry of another type fails with
     * ClassCastException and changes nothing.
     */
    @Override
    public final long insert(final AnalyticsEntry tune) {
        AnalyticsModule entity = (AnalyticsModule) tune;
        database.assertNotSuspendingTransaction();
        database.beginTransaction();

        long result;
        try {
            result = insertAdapter.insertAndReturnId(entity);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }

        return result;
    }

    /**
     * Casts the EventRecord through Object to AnalyticsModule, passes it to deleteAdapter.handle
     * inside a transaction and returns handle's int.
     */
    @Override
    public final int update(final EventRecord tune) {
        AnalyticsModule entity = (AnalyticsModule) (Object) tune;
        database.assertNotSuspendingTransaction();
        database.beginTransaction();

        int result;
        try {
            result = deleteAdapter.handle(entity);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }

        return result;
    }

    /**
     * Follows the same pattern as insert but goes through replaceAdapter; the long comes straight
     * from its insertAndReturnId.
     */
    @Override
    public final long replace(final AnalyticsEntry tune) {
        AnalyticsModule entity = (AnalyticsModule) tune;
        database.assertNotSuspendingTransaction();
        database.beginTransaction();

        long result;
        try {
            result = replaceAdapter.insertAndReturnId(entity);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }

        return result;
    }

    /**
     * Reuses the shared statement instead of compiling SQL. Each acquire must be paired with a
     * release so that later calls can acquire the statement again.
     */
    @Override
    public final int deleteById(final long id) {
        database.assertNotSuspendingTransaction();
        SupportSQLiteStatement statement = deleteStatement.acquire();
        statement.bindLong(1, id);
        database.beginTransaction();

        int result;
        try {
            result = statement.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            // The release sits in finally after endTransaction, so the statement is handed back
            // even when the delete throws.
            deleteStatement.release(statement);
        }

        return result;
    }

    /**
     * Deletes every row whose add_event_reminder is strictly below time and returns the count. For
     * example, time 1000 removes a row at 999 and keeps a row at 1000.
     */
    @Override
    public final int deleteBefore(final long time) {
        database.assertNotSuspendingTransaction();
        // Acquired here and released in finally only after the transaction closes, matching
        // deleteById.
        SupportSQLiteStatement statement = deleteBeforeQuery.acquire();
        statement.bindLong(1, time);
        database.beginTransaction();

        int result;
        try {
            result = statement.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            deleteBeforeQuery.release(statement);
        }

        return result;
    }

    /**
     * Sets hardware_model on rows whose action_alarm_notification_dismiss is listed and returns
     * how many changed. Position 1 holds the new value, so the ids start at position 2.
     */
    @Override
    public final int updateHardwareModel(final ArrayList ids) {
        database.assertNotSuspendingTransaction();
        StringBuilder builder = b2.d_2.b();
        builder.append("UPDATE dub SET hardware_model = ");
        builder.append("?");
        builder.append(" WHERE action_alarm_notification_dismiss in (");
        // One parameter is needed per id after the fixed one. For example, ids [3, 9] bind 1 at
        // position 1, 3 at 2 and 9 at 3.
        b2.d_2.a(builder, ids.size());
        builder.append(")");
        String query = builder.toString();
        SupportSQLiteStatement statement = database.compileStatement(query);
        // hardware_model is set to 1 for every listed row
        boolean flag = true;
        int flagValue = flag ? 1 : 0;
        statement.bindLong(1, flagValue);
        int index = 2;

        for (Long id : (ArrayList<Long>) ids) {
            if (id == null) {
                statement.bindNull(index);
            } else {
                statement.bindLong(index, id);
            }

            ++index;
        }

        // Once this commits, those rows no longer match loadByHardwareModel, which selects only
        // hardware_model = 0.
        database.beginTransaction();

        int result;
        try {
            result = statement.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }

        return result;
    }

    /**
     * Returns the row whose action_alarm_notification_dismiss equals id, or null. The IN list has
     * one placeholder, so it acts as an equality test.
     */
    @Override
    public final AnalyticsEntry findById(final long id) {
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM dub WHERE action_alarm_notification_dismiss IN (?)", 1);
        statement.bindLong(1, id);
        this.database.assertNotSuspendingTransaction();
        RoomDatabase db = this.database;
        // The query runs through b2.b_2.c with this database and the bound statement; the cursor
        // it returns is closed in finally.
        Cursor cursor = b2.b_2.c(db, statement, false, null);
        try {
            // Each column index is fetched by column name once, before the row is read.
            int cursorIdIndex = b2.a_2.d(cursor, "action_alarm_notification_dismiss");
            int filterSelectedOriginIndex = b2.a_2.d(cursor, "filter_selected_origin");
            int genreIdIndex = b2.a_2.d(cursor, "genre_id");
            int addEventReminderIndex = b2.a_2.d(cursor, "add_event_reminder");
            int addProgramReminderIndex = b2.a_2.d(cursor, "add_program_reminder");
            int hardwareModelIndex = b2.a_2.d(cursor, "hardware_model");
            int imageIdIndex = b2.a_2.d(cursor, "image_id");
            int airplayIndex = b2.a_2.d(cursor, "airplay");
            AnalyticsModule tune = null;
            // Only the first row is mapped. If the cursor is empty, tune stays null and null is
            // returned.
            if (cursor.moveToFirst()) {
                long cursorId = cursor.getLong(cursorIdIndex);
                String filterSelectedOrigin;
                // Only filter_selected_origin, add_program_reminder and airplay are checked for
                // NULL; the other columns are read directly as numbers.
                if (cursor.isNull(filterSelectedOriginIndex)) {
                    filterSelectedOrigin = null;
                } else {
                    filterSelectedOrigin = cursor.getString(filterSelectedOriginIndex);
                }

                long genreId = cursor.getLong(genreIdIndex);
                long addEventReminder = cursor.getLong(addEventReminderIndex);
                String addProgramReminder;
                if (cursor.isNull(addProgramReminderIndex)) {
                    addProgramReminder = null;
                } else {
                    addProgramReminder = cursor.getString(addProgramReminderIndex);
                }

                boolean hardwareModel;
                // Any non-zero stored value reads as true, not just 1.
                if (cursor.getInt(hardwareModelIndex) != 0) {
                    hardwareModel = true;
                } else {
                    hardwareModel = false;
                }

                int imageId = cursor.getInt(imageIdIndex);
                statusConverter.getClass();
                ImageRef image = ImageConverter.fromInt(imageId);
                String airplayId;
                if (cursor.isNull(airplayIndex)) {
                    airplayId = null;
                } else {
                    airplayId = cursor.getString(airplayIndex);
                }

                idListConverter.getClass();
                // A NULL airplay column reaches IdListConverter.fromString as null.
                ArrayList airplay = IdListConverter.fromString(airplayId);
                tune = new AnalyticsModule(cursorId, filterSelectedOrigin, genreId, addEventReminder, addProgramReminder,
                        hardwareModel, image, airplay);
            }
            return tune;
        } finally {
            // Closing the cursor and releasing the query happen on both the return path and the
            // exception path.
            cursor.close();
            statement.release();
        }
    }

    /**
     * Runs BaseDao's implementation inside one transaction and casts its result to
     * AnalyticsModule. If the superclass throws, the transaction ends without being marked
     * successful.
     */
    @Override
    public final AnalyticsEntry findByNameAndId(String origin, int imageId) {
        database.beginTransaction();

        AnalyticsModule t;
        try {
            t = (AnalyticsModule) super.findByNameAndId(origin, imageId);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }

        return t;
    }

    /**
     * Returns up to i rows, largest add_event_reminder first. For example, values 5, 9 and 7 with
     * i = 2 give [9, 7]. SQLite treats a negative limit as no limit.
     */
    @Override
    public final List loadRecent(final int i) {
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM dub ORDER BY add_event_reminder DESC LIMIT ?", 1);
        statement.bindLong(1, i);
        this.database.assertNotSuspendingTransaction();
        RoomDatabase db = this.database;
        Cursor cursor = b2.b_2.c(db, statement, false, null);
        try {
            int cursorIdIndex = b2.a_2.d(cursor, "action_alarm_notification_dismiss");
            int filterSelectedOriginIndex = b2.a_2.d(cursor, "filter_selected_origin");
            int genreIdIndex = b2.a_2.d(cursor, "genre_id");
            int addEventReminderIndex = b2.a_2.d(cursor, "add_event_reminder");
            int addProgramReminderIndex = b2.a_2.d(cursor, "add_program_reminder");
            int hardwareModelIndex = b2.a_2.d(cursor, "hardware_model");
            int imageIdIndex = b2.a_2.d(cursor, "image_id");
            int airplayIndex = b2.a_2.d(cursor, "airplay");
            // Sized from the cursor's row count. An empty result gives an empty list, never null.
            List arrayList = new ArrayList<>(cursor.getCount());

            // The cursor starts before the first row, so moveToNext maps every row in query order,
            // the first included.
            while (cursor.moveToNext()) {
                long cursorId = cursor.getLong(cursorIdIndex);
                String filterSelectedOrigin;
                if (cursor.isNull(filterSelectedOriginIndex)) {
                    filterSelectedOrigin = null;
                } else {
                    filterSelectedOrigin = cursor.getString(filterSelectedOriginIndex);
                }

                long genreId = cursor.getLong(genreIdIndex);
                long addEventReminder = cursor.getLong(addEventReminderIndex);
                String addProgramReminder;
                if (cursor.isNull(addProgramReminderIndex)) {
                    addProgramReminder = null;
                } else {
                    addProgramReminder = cursor.getString(addProgramReminderIndex);
                }

                boolean hardwareModel;
                if (cursor.getInt(hardwareModelIndex) != 0) {
                    hardwareModel = true;
                } else {
                    hardwareModel = false;
                }

                int imageId = cursor.getInt(imageIdIndex);
                statusConverter.getClass();
                ImageRef image = ImageConverter.fromInt(imageId);
                String airplayId;
                if (cursor.isNull(airplayIndex)) {
                    airplayId = null;
                } else {
                    airplayId = cursor.getString(airplayIndex);
                }

                idListConverter.getClass();
                ArrayList airplay = IdListConverter.fromString(airplayId);
                // Built with the same argument order as findById: id, origin, genre_id,
                // add_event_reminder, add_program_reminder, flag, image and airplay list.
                AnalyticsModule tune = new AnalyticsModule(cursorId, filterSelectedOrigin, genreId, addEventReminder,
                        addProgramReminder, hardwareModel, image, airplay);
                arrayList.add(tune);
            }

            return arrayList;
        } finally {
            cursor.close();
            statement.release();
        }
    }

    /**
     * Returns up to i rows still at hardware_model 0, largest add_event_reminder first. Rows that
     * updateHardwareModel has set are left out.
     */
    @Override
    public final List loadByHardwareModel(final int i) {
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM dub WHERE hardware_model = ? ORDER BY add_event_reminder DESC LIMIT ?", 2);
        // only rows whose hardware_model flag is still 0; i is the row limit
        statement.bindLong(1, 0);
        statement.bindLong(2, i);
        this.database.assertNotSuspendingTransaction();
        RoomDatabase db = this.database;
        Cursor cursor = b2.b_2.c(db, statement, false, null);
        try {
            int cursorIdIndex = b2.a_2.d(cursor, "action_alarm_notification_dismiss");
            int filterSelectedOriginIndex = b2.a_2.d(cursor, "filter_selected_origin");
            int genreIdIndex = b2.a_2.d(cursor, "genre_id");
            int addEventReminderIndex = b2.a_2.d(cursor, "add_event_reminder");
            int addProgramReminderIndex = b2.a_2.d(cursor, "add_program_reminder");
            int hardwareModelIndex = b2.a_2.d(cursor, "hardware_model");
            int imageIdIndex = b2.a_2.d(cursor, "image_id");
            int airplayIndex = b2.a_2.d(cursor, "airplay");
            // The list is empty when no unflagged rows remain or when i is 0.
            List arrayList = new ArrayList<>(cursor.getCount());

            while (cursor.moveToNext()) {
                long cursorId = cursor.getLong(cursorIdIndex);
                String filterSelectedOrigin;
                if (cursor.isNull(filterSelectedOriginIndex)) {
                    filterSelectedOrigin = null;
                } else {
                    filterSelectedOrigin = cursor.getString(filterSelectedOriginIndex);
                }

                long genreId = cursor.getLong(genreIdIndex);
                long addEventReminder = cursor.getLong(addEventReminderIndex);
                String addProgramReminder;
                if (cursor.isNull(addProgramReminderIndex)) {
                    addProgramReminder = null;
                } else {
                    addProgramReminder = cursor.getString(addProgramReminderIndex);
                }

                boolean hardwareModel;
                if (cursor.getInt(hardwareModelIndex) != 0) {
                    hardwareModel = true;
                } else {
                    hardwareModel = false;
                }

                int imageId = cursor.getInt(imageIdIndex);
                statusConverter.getClass();
                ImageRef image = ImageConverter.fromInt(imageId);
                String airplayId;
                if (cursor.isNull(airplayIndex)) {
                    airplayId = null;
                } else {
                    airplayId = cursor.getString(airplayIndex);
                }

                idListConverter.getClass();
                ArrayList airplay = IdListConverter.fromString(airplayId);
                // Rows are mapped exactly as in loadRecent; only the WHERE clause and the bound
                // values differ.
                AnalyticsModule tune = new AnalyticsModule(cursorId, filterSelectedOrigin, genreId, addEventReminder,
                        addProgramReminder, hardwareModel, image, airplay);
                arrayList.add(tune);
            }

            return arrayList;
        } finally {
            cursor.close();
            statement.release();
        }
    }

    /**
     * Returns at most one row, because the limit is bound to 1: the row with the largest
     * add_event_reminder among those matching both origin and imageId.
     */
    @Override
    public final List loadByImageAndOrigin(int imageId, String origin) {
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM dub WHERE filter_selected_origin = ? AND image_id = ? ORDER BY add_event_reminder DESC LIMIT ?", 3);
        // A null origin binds NULL, and = NULL is never true in SQL, so the list is then empty.
        if (origin == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, origin);
        }

        // imageId is compared with the stored int directly, without going through ImageConverter.
        statement.bindLong(2, imageId);
        statement.bindLong(3, 1);
        this.database.assertNotSuspendingTransaction();
        RoomDatabase db = this.database;
        Cursor cursor = b2.b_2.c(db, statement, false, null);
        try {
            int cursorIdIndex = b2.a_2.d(cursor, "action_alarm_notification_dismiss");
            int filterSelectedOriginIndex = b2.a_2.d(cursor, "filter_selected_origin");
            int genreIdIndex = b2.a_2.d(cursor, "genre_id");
            int addEventReminderIndex = b2.a_2.d(cursor, "add_event_reminder");
            int addProgramReminderIndex = b2.a_2.d(cursor, "add_program_reminder");
            int hardwareModelIndex = b2.a_2.d(cursor, "hardware_model");
            int imageIdIndex = b2.a_2.d(cursor, "image_id");
            int airplayIndex = b2.a_2.d(cursor, "airplay");
            List arrayList = new ArrayList<>(cursor.getCount());

            while (cursor.moveToNext()) {
                long cursorId = cursor.getLong(cursorIdIndex);
                String filterSelectedOrigin;
                if (cursor.isNull(filterSelectedOriginIndex)) {
                    filterSelectedOrigin = null;
                } else {
                    filterSelectedOrigin = cursor.getString(filterSelectedOriginIndex);
                }

                long genreId = cursor.getLong(genreIdIndex);
                long addEventReminder = cursor.getLong(addEventReminderIndex);
                String addProgramReminder;
                if (cursor.isNull(addProgramReminderIndex)) {
                    addProgramReminder = null;
                } else {
                    addProgramReminder = cursor.getString(addProgramReminderIndex);
                }

                boolean hardwareModel;
                if (cursor.getInt(hardwareModelIndex) != 0) {
                    hardwareModel = true;
                } else {
                    hardwareModel = false;
                }

                int imageIdValue = cursor.getInt(imageIdIndex);
                statusConverter.getClass();
                ImageRef image = ImageConverter.fromInt(imageIdValue);
                String airplayId;
                if (cursor.isNull(airplayIndex)) {
                    airplayId = null;
                } else {
                    airplayId = cursor.getString(airplayIndex);
                }

                idListConverter.getClass();
                ArrayList airplay = IdListConverter.fromString(airplayId);
                AnalyticsModule tune = new AnalyticsModule(cursorId, filterSelectedOrigin, genreId, addEventReminder,
                        addProgramReminder, hardwareModel, image, airplay);
                arrayList.add(tune);
            }

            // A list is returned even though it holds at most one element; when nothing matches it
            // is empty, not null.
            return arrayList;
        } finally {
            cursor.close();
            statement.release();
        }
    }

    /**
     * Among rows with the given origin, returns the one whose genre_id is nearest to genreId, or
     * null. For example, genre_ids 10, 14 and 20 with genreId 15 give distances 5, 1 and 5, so the
     * row with 14 is returned.
     */
    @Override
    public final AnalyticsEntry findClosestByOriginAndGenre(String origin, long genreId) {
        // The ORDER BY does not break ties in distance, such as 10 and 20 for a target of 15, so
        // either of those rows may come back.
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM dub WHERE filter_selected_origin = ? ORDER BY ABS(genre_id - ?) ASC LIMIT 1", 2);
        // A null origin binds NULL, which matches no row, so the result is null.
        if (origin == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, origin);
        }

        statement.bindLong(2, genreId);
        this.database.assertNotSuspendingTransaction();
        RoomDatabase db = this.database;
        Cursor cursor = b2.b_2.c(db, statement, false, null);
        try {
            int cursorIdIndex = b2.a_2.d(cursor, "action_alarm_notification_dismiss");
            int filterSelectedOriginIndex = b2.a_2.d(cursor, "filter_selected_origin");
            int genreIdIndex = b2.a_2.d(cursor, "genre_id");
            int addEventReminderIndex = b2.a_2.d(cursor, "add_event_reminder");
            int addProgramReminderIndex = b2.a_2.d(cursor, "add_program_reminder");
            int hardwareModelIndex = b2.a_2.d(cursor, "hardware_model");
            int imageIdIndex = b2.a_2.d(cursor, "image_id");
            int airplayIndex = b2.a_2.d(cursor, "airplay");
            AnalyticsModule tune = null;
            if (cursor.moveToFirst()) {
                long cursorId = cursor.getLong(cursorIdIndex);
                String filterSelectedOrigin;
                if (cursor.isNull(filterSelectedOriginIndex)) {
                    filterSelectedOrigin = null;
                } else {
                    filterSelectedOrigin = cursor.getString(filterSelectedOriginIndex);
                }

                // This is the stored genre_id, which may differ from the genreId searched for.
                long genreIdValue = cursor.getLong(genreIdIndex);
                long addEventReminder = cursor.getLong(addEventReminderIndex);
                String addProgramReminder;
                if (cursor.isNull(addProgramReminderIndex)) {
                    addProgramReminder = null;
                } else {
                    addProgramReminder = cursor.getString(addProgramReminderIndex);
                }

                boolean hardwareModel;
                if (cursor.getInt(hardwareModelIndex) != 0) {
                    hardwareModel = true;
                } else {
                    hardwareModel = false;
                }

                int imageId = cursor.getInt(imageIdIndex);
                statusConverter.getClass();
                ImageRef image = ImageConverter.fromInt(imageId);
                String airplayId;
                if (cursor.isNull(airplayIndex)) {
                    airplayId = null;
                } else {
                    airplayId = cursor.getString(airplayIndex);
                }

                idListConverter.getClass();
                ArrayList airplay = IdListConverter.fromString(airplayId);
                tune = new AnalyticsModule(cursorId, filterSelectedOrigin, genreIdValue, addEventReminder,
                        addProgramReminder, hardwareModel, image, airplay);
            }
            return tune;
        } finally {
            cursor.close();
            statement.release();
        }
    }

    /**
     * Runs the same nearest genre_id search over the whole table with no origin filter. A row
     * comes back whenever the table has at least one.
     */
    @Override
    public final AnalyticsEntry findClosestByGenre(final long i) {
        // For example, with i = 0 this picks the row whose genre_id has the smallest absolute
        // value.
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM dub ORDER BY ABS(genre_id - ?) ASC LIMIT 1", 1);
        statement.bindLong(1, i);
        this.database.assertNotSuspendingTransaction();
        RoomDatabase db = this.database;
        Cursor cursor = b2.b_2.c(db, statement, false, null);
        try {
            int cursorIdIndex = b2.a_2.d(cursor, "action_alarm_notification_dismiss");
            int filterSelectedOriginIndex = b2.a_2.d(cursor, "filter_selected_origin");
            int genreIdIndex = b2.a_2.d(cursor, "genre_id");
            int addEventReminderIndex = b2.a_2.d(cursor, "add_event_reminder");
            int addProgramReminderIndex = b2.a_2.d(cursor, "add_program_reminder");
            int hardwareModelIndex = b2.a_2.d(cursor, "hardware_model");
            int imageIdIndex = b2.a_2.d(cursor, "image_id");
            int airplayIndex = b2.a_2.d(cursor, "airplay");
            AnalyticsModule tune = null;
            if (cursor.moveToFirst()) {
                long cursorId = cursor.getLong(cursorIdIndex);
                String filterSelectedOrigin;
                if (cursor.isNull(filterSelectedOriginIndex)) {
                    filterSelectedOrigin = null;
                } else {
                    filterSelectedOrigin = cursor.getString(filterSelectedOriginIndex);
                }

                long genreId = cursor.getLong(genreIdIndex);
                long addEventReminder = cursor.getLong(addEventReminderIndex);
                String addProgramReminder;
                if (cursor.isNull(addProgramReminderIndex)) {
                    addProgramReminder = null;
                } else {
                    addProgramReminder = cursor.getString(addProgramReminderIndex);
                }

                boolean hardwareModel;
                if (cursor.getInt(hardwareModelIndex) != 0) {
                    hardwareModel = true;
                } else {
                    hardwareModel = false;
                }

                int imageId = cursor.getInt(imageIdIndex);
                statusConverter.getClass();
                ImageRef image = ImageConverter.fromInt(imageId);
                String airplayId;
                if (cursor.isNull(airplayIndex)) {
                    airplayId = null;
                } else {
                    airplayId = cursor.getString(airplayIndex);
                }

                idListConverter.getClass();
                ArrayList airplay = IdListConverter.fromString(airplayId);
                tune = new AnalyticsModule(cursorId, filterSelectedOrigin, genreId, addEventReminder,
                        addProgramReminder, hardwareModel, image, airplay);
            }
            // null here means the table had no rows at all.
            return tune;
        } finally {
            cursor.close();
            statement.release();
        }
    }
}
