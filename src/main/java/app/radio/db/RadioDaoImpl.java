/*
 * Reads and writes rows of the radio table through Room for BaseDao callers. Writes go through the
 * insert and update adapters, shared statements or freshly compiled statements, each inside its
 * own transaction that commits only if setTransactionSuccessful is reached. Reads bind a
 * RoomSQLiteQuery, walk the cursor and build one RadioEntity per row, closing the cursor and
 * releasing the query in finally. The hardware_model column works as a flag that ties methods
 * together: updateHardwareModel sets it to 1, getLatestUnmarkedRadios picks rows where it is 0,
 * and deleteOlderThan removes only rows where it is 1.
 */
package app.radio.db;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;

import java.util.ArrayList;
import java.util.List;

import b2.a_2;
import b2.b_2;
import b2.d_2;
import converter.ImageConverter;
import dao.BaseDao;
import entity.BaseEntity;
import analytics.Identifiable;
import radio.RadioEntity;

public final class RadioDaoImpl extends BaseDao {

    /**
     * The Room database that every method uses to run transactions, compile statements and open
     * cursors; it is the same instance the adapters and queries were built with.
     */
    public final RoomDatabase database;

    /**
     * Shared by insertOrIgnore and insertAll, so both leave an existing conflicting row in place.
     */
    public final RadioInsertIgnoreAdapter insertIgnoreAdapter;

    /**
     * Used only by insertOrReplace, which swaps a conflicting row for the new one.
     */
    public final RadioInsertReplaceAdapter insertReplaceAdapter;

    /**
     * Used by update, which passes its handle result straight back as the updated row count.
     */
    public final RadioUpdateAdapter updateAdapter;

    /**
     * Shared statement for deleteById; every acquire must be matched by a release so the statement
     * can be reused.
     */
    public final RadioDeleteByIdQuery deleteByIdStatement;

    /**
     * Shared statement for deleteOlderThan, acquired and released the same way as
     * deleteByIdStatement.
     */
    public final RadioDeleteOlderQuery deleteOlderStatement;
    /**
     * Initialised before the constructor body runs, so the insert adapters, which read
     * dao.converters while binding, can rely on it as soon as they exist.
     */
    public final ImageConverter converters = new ImageConverter();

    /**
     * Every adapter and query is built against the same database passed in here; the two insert
     * adapters also receive this instance so their bind can reach converters.
     */
    public RadioDaoImpl(TunesDatabase_Impl tunesDatabaseImpl) {
        this.database = tunesDatabaseImpl;
        this.insertIgnoreAdapter = new RadioInsertIgnoreAdapter(this, tunesDatabaseImpl);
        this.insertReplaceAdapter = new RadioInsertReplaceAdapter(this, tunesDatabaseImpl);
        new RadioDeleteAdapter(tunesDatabaseImpl);
        this.updateAdapter = new RadioUpdateAdapter(this, tunesDatabaseImpl);
        new RadioClearAdapter(tunesDatabaseImpl);
        new RadioUpdateQuery(tunesDatabaseImpl);
        this.deleteByIdStatement = new RadioDeleteByIdQuery(tunesDatabaseImpl);
        new RadioGetHardwareModelQuery(tunesDatabaseImpl);
        new RadioHardwareModelQuery(tunesDatabaseImpl);
        this.deleteOlderStatement = new RadioDeleteOlderQuery(tunesDatabaseImpl);
    }

    @Override
    public final long insertOrIgnore(BaseEntity baseEntity) {
        // The cast throws ClassCastException for any other BaseEntity, before a transaction has
        // been opened.
        RadioEntity radio = (RadioEntity) baseEntity;
        // Room's guard runs before any database work; every method here except findRadio does this
        // check first.
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // With OR IGNORE, a row that conflicts with an existing key is left as it was instead
            // of being overwritten.
            long insertAndReturnId = this.insertIgnoreAdapter.insertAndReturnId(radio);
            // Marks the transaction for commit; if insertAndReturnId throws, this is skipped and
            // endTransaction rolls the work back.
            this.database.setTransactionSuccessful();
            return insertAndReturnId;
        } finally {
            // Runs on both the return path and the exception path, so the transaction is always
            // closed.
            this.database.endTransaction();
        }
    }

    @Override
    public final long insertOrReplace(BaseEntity baseEntity) {
        RadioEntity radio = (RadioEntity) baseEntity;
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // OR REPLACE removes the conflicting row and inserts this one in its place, so every
            // column comes from radio.
            long insertAndReturnId = this.insertReplaceAdapter.insertAndReturnId(radio);
            this.database.setTransactionSuccessful();
            return insertAndReturnId;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public final List insertAll(List list) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // All rows share one transaction, so a thrown error rolls back every insert of the
            // call, while key conflicts only skip the rows involved.
            List insertAndReturnIdsList = this.insertIgnoreAdapter.insertAndReturnIdsList(list);
            this.database.setTransactionSuccessful();
            return insertAndReturnIdsList;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public final int update(Identifiable identifiable) {
        // Anything other than a RadioEntity throws ClassCastException here.
        RadioEntity radio = (RadioEntity) (Object) identifiable;
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // The count of rows the update adapter changed; it is 0 when nothing matched.
            int handle = this.updateAdapter.handle(radio);
            this.database.setTransactionSuccessful();
            return handle;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public final int deleteById(long id) {
        this.database.assertNotSuspendingTransaction();
        // The id is bound before the transaction starts, and the shared statement is handed back
        // in finally.
        SupportSQLiteStatement acquire = this.deleteByIdStatement.acquire();
        acquire.bindLong(1, id);
        this.database.beginTransaction();
        try {
            // The number of rows removed, which is 0 when no row has this id.
            int executeUpdateDelete = acquire.executeUpdateDelete();
            this.database.setTransactionSuccessful();
            return executeUpdateDelete;
        } finally {
            this.database.endTransaction();
            // Released after endTransaction so the statement returns to the pool even when the
            // delete throws.
            this.deleteByIdStatement.release(acquire);
        }
    }

    @Override
    public final int deleteOlderThan(long timestamp) {
        this.database.assertNotSuspendingTransaction();
        SupportSQLiteStatement acquire = this.deleteOlderStatement.acquire();
        // Only rows flagged with hardware_model 1 and with add_event_reminder below timestamp go.
        // For example, with timestamp 100 a flagged row at 99 is removed, while a flagged row at
        // 100 or an unflagged row at 50 stays.
        acquire.bindLong(1, timestamp);
        this.database.beginTransaction();
        try {
            int executeUpdateDelete = acquire.executeUpdateDelete();
            this.database.setTransactionSuccessful();
            return executeUpdateDelete;
        } finally {
            this.database.endTransaction();
            this.deleteOlderStatement.release(acquire);
        }
    }

    @Override
    public final int deleteByIds(List list) {
        this.database.assertNotSuspendingTransaction();
        StringBuilder sb = d_2.b();
        sb.append("DELETE FROM radio WHERE action_alarm_notification_dismiss IN (");
        d_2.a(sb, list.size());
        sb.append(")");
        // Compiled fresh on each call because the number of parameters follows the list size; it
        // is not a shared statement, so nothing is released afterwards.
        SupportSQLiteStatement compileStatement = this.database.compileStatement(sb.toString());
        // Parameters are numbered from 1 in list order, one per element, so the IN list built
        // above must hold list.size() slots. For ids [4, 8] the loop binds 4 at index 1 and 8 at
        // index 2.
        int i = 1;
        for (Long l : (List<Long>) list) {
            // A null id is bound as SQL NULL, which equals nothing inside IN, so it removes no
            // row.
            if (l == null) {
                compileStatement.bindNull(i);
            } else {
                compileStatement.bindLong(i, l.longValue());
            }
            i++;
        }
        this.database.beginTransaction();
        try {
            // The number of rows deleted; ids without a row add nothing.
            int executeUpdateDelete = compileStatement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
            return executeUpdateDelete;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public final int updateHardwareModel(ArrayList arrayList) {
        this.database.assertNotSuspendingTransaction();
        StringBuilder sb = d_2.b();
        sb.append("UPDATE radio SET hardware_model = ");
        sb.append("?");
        sb.append(" WHERE action_alarm_notification_dismiss in (");
        d_2.a(sb, arrayList.size());
        sb.append(")");
        // Compiled per call like deleteByIds, since the placeholder count depends on the list.
        SupportSQLiteStatement compileStatement = this.database.compileStatement(sb.toString());
        // The flag is always bound to 1, so this marks the listed radios: getLatestUnmarkedRadios
        // then skips them, and deleteOlderThan may remove them.
        compileStatement.bindLong(1, 1);
        // The ids follow the flag value, so binding starts at index 2
        int i = 2;
        // For ids [5, 9] the statement receives 1 at index 1, 5 at index 2 and 9 at index 3.
        for (Long l : (ArrayList<Long>) arrayList) {
            if (l == null) {
                compileStatement.bindNull(i);
            } else {
                compileStatement.bindLong(i, l.longValue());
            }
            i++;
        }
        this.database.beginTransaction();
        try {
            // The number of rows changed; null ids and ids without a row add nothing.
            int executeUpdateDelete = compileStatement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
            return executeUpdateDelete;
        } finally {
            this.database.endTransaction();
        }
    }

    // Runs the base implementation inside a single transaction
    @Override
    public final BaseEntity findRadio(String str, int i) {
        this.database.beginTransaction();
        try {
            // The cast runs inside the transaction, so a ClassCastException, like any error from
            // the base lookup, leaves it uncommitted and endTransaction rolls it back.
            RadioEntity radioEntity = (RadioEntity) super.findRadio(str, i);
            this.database.setTransactionSuccessful();
            return radioEntity;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public final BaseEntity getClosestByGenre(long genre) {
        // Picks the row whose genre_id is nearest to genre in either direction. With genre 7 and
        // rows at 5 and 10, the distances are 2 and 3, so the genre 5 row wins. Rows at equal
        // distance have no defined order.
        RoomSQLiteQuery roomQuery = RoomSQLiteQuery.acquire("SELECT * FROM radio ORDER BY ABS(genre_id - ?) ASC LIMIT 1", 1);
        roomQuery.bindLong(1, genre);
        this.database.assertNotSuspendingTransaction();
        // Stays null when the table is empty, and null is what the caller then receives.
        RadioEntity radioEntity = null;
        Cursor query = b_2.c(this.database, roomQuery, false, null);
        try {
            // Each position is computed once, from the cursor and a column name, before any row is
            // read.
            int columnIndex = a_2.d(query, "action_alarm_notification_dismiss");
            int columnIndex2 = a_2.d(query, "filter_selected_origin");
            int columnIndex3 = a_2.d(query, "genre_id");
            int columnIndex4 = a_2.d(query, "sleep");
            int columnIndex5 = a_2.d(query, "preferences");
            int columnIndex6 = a_2.d(query, "add_event_reminder");
            int columnIndex7 = a_2.d(query, "add_program_reminder");
            int columnIndex8 = a_2.d(query, "hardware_model");
            int columnIndex9 = a_2.d(query, "image_id");
            // moveToFirst is false on an empty result, which leaves radioEntity null; with LIMIT 1
            // there is never a second row to read.
            if (query.moveToFirst()) {
                long id = query.getLong(columnIndex);
                // Text columns are checked with isNull first, so SQL NULL becomes null rather than
                // being read as a string.
                String origin = query.isNull(columnIndex2) ? null : query.getString(columnIndex2);
                long genreId = query.getLong(columnIndex3);
                String sleep = query.isNull(columnIndex4) ? null : query.getString(columnIndex4);
                String preferences = query.isNull(columnIndex5) ? null : query.getString(columnIndex5);
                long addEventReminder = query.getLong(columnIndex6);
                String addProgramReminder = query.isNull(columnIndex7) ? null : query.getString(columnIndex7);
                // Any non-zero value reads as true, matching the 1 or 0 that the insert adapters
                // write.
                boolean hardwareModel = query.getInt(columnIndex8) != 0;
                int imageId = query.getInt(columnIndex9);
                this.converters.getClass();
                // The stored int becomes the entity's image ref through ImageConverter.toImageRef,
                // the reverse of the imageRef.id that the insert adapters bind.
                radioEntity = new RadioEntity(id, origin, genreId, sleep, preferences, addEventReminder, addProgramReminder, hardwareModel, ImageConverter.toImageRef(imageId));
            }
            return radioEntity;
        } finally {
            // The cursor is closed and the pooled query released on every path, including when
            // reading a column throws.
            query.close();
            roomQuery.release();
        }
    }

    @Override
    public final BaseEntity getById(long radioId) {
        // An IN list with one parameter acts as equality on the column the insert adapters fill
        // from radio.id, so this returns that radio, or null when no row has the id.
        RoomSQLiteQuery roomQuery = RoomSQLiteQuery.acquire("SELECT * FROM radio WHERE action_alarm_notification_dismiss IN (?)", 1);
        roomQuery.bindLong(1, radioId);
        this.database.assertNotSuspendingTransaction();
        RadioEntity radioEntity = null;
        Cursor query = b_2.c(this.database, roomQuery, false, null);
        try {
            int columnIndex = a_2.d(query, "action_alarm_notification_dismiss");
            int columnIndex2 = a_2.d(query, "filter_selected_origin");
            int columnIndex3 = a_2.d(query, "genre_id");
            int columnIndex4 = a_2.d(query, "sleep");
            int columnIndex5 = a_2.d(query, "preferences");
            int columnIndex6 = a_2.d(query, "add_event_reminder");
            int columnIndex7 = a_2.d(query, "add_program_reminder");
            int columnIndex8 = a_2.d(query, "hardware_model");
            int columnIndex9 = a_2.d(query, "image_id");
            if (query.moveToFirst()) {
                long id = query.getLong(columnIndex);
                String origin = query.isNull(columnIndex2) ? null : query.getString(columnIndex2);
                long genreId = query.getLong(columnIndex3);
                String sleep = query.isNull(columnIndex4) ? null : query.getString(columnIndex4);
                String preferences = query.isNull(columnIndex5) ? null : query.getString(columnIndex5);
                long addEventReminder = query.getLong(columnIndex6);
                String addProgramReminder = query.isNull(columnIndex7) ? null : query.getString(columnIndex7);
                boolean hardwareModel = query.getInt(columnIndex8) != 0;
                int imageId = query.getInt(columnIndex9);
                this.converters.getClass();
                radioEntity = new RadioEntity(id, origin, genreId, sleep, preferences, addEventReminder, addProgramReminder, hardwareModel, ImageConverter.toImageRef(imageId));
            }
            return radioEntity;
        } finally {
            query.close();
            roomQuery.release();
        }
    }

    @Override
    public final BaseEntity getClosestByOriginAndGenre(String originFilter, long genre) {
        // Uses the same nearest-genre ordering as getClosestByGenre, but only among rows whose
        // filter_selected_origin matches.
        RoomSQLiteQuery roomQuery = RoomSQLiteQuery.acquire("SELECT * FROM radio WHERE filter_selected_origin = ? ORDER BY ABS(genre_id - ?) ASC LIMIT 1", 2);
        // A null filter is bound as SQL NULL, and NULL = NULL is not true in SQL, so no row
        // matches and the method returns null.
        if (originFilter == null) {
            roomQuery.bindNull(1);
        } else {
            roomQuery.bindString(1, originFilter);
        }
        roomQuery.bindLong(2, genre);
        this.database.assertNotSuspendingTransaction();
        RadioEntity radioEntity = null;
        Cursor query = b_2.c(this.database, roomQuery, false, null);
        try {
            int columnIndex = a_2.d(query, "action_alarm_notification_dismiss");
            int columnIndex2 = a_2.d(query, "filter_selected_origin");
            int columnIndex3 = a_2.d(query, "genre_id");
            int columnIndex4 = a_2.d(query, "sleep");
            int columnIndex5 = a_2.d(query, "preferences");
            int columnIndex6 = a_2.d(query, "add_event_reminder");
            int columnIndex7 = a_2.d(query, "add_program_reminder");
            int columnIndex8 = a_2.d(query, "hardware_model");
            int columnIndex9 = a_2.d(query, "image_id");
            if (query.moveToFirst()) {
                long id = query.getLong(columnIndex);
                String origin = query.isNull(columnIndex2) ? null : query.getString(columnIndex2);
                long genreId = query.getLong(columnIndex3);
                String sleep = query.isNull(columnIndex4) ? null : query.getString(columnIndex4);
                String preferences = query.isNull(columnIndex5) ? null : query.getString(columnIndex5);
                long addEventReminder = query.getLong(columnIndex6);
                String addProgramReminder = query.isNull(columnIndex7) ? null : query.getString(columnIndex7);
                boolean hardwareModel = query.getInt(columnIndex8) != 0;
                int imageId = query.getInt(columnIndex9);
                this.converters.getClass();
                radioEntity = new RadioEntity(id, origin, genreId, sleep, preferences, addEventReminder, addProgramReminder, hardwareModel, ImageConverter.toImageRef(imageId));
            }
            return radioEntity;
        } finally {
            query.close();
            roomQuery.release();
        }
    }

    @Override
    public final List getLatestRadios(int limit) {
        // Rows come highest add_event_reminder first, at most limit of them. A limit of 0 gives an
        // empty list, and SQLite treats a negative limit as no limit.
        RoomSQLiteQuery roomQuery = RoomSQLiteQuery.acquire("SELECT * FROM radio ORDER BY add_event_reminder DESC LIMIT ?", 1);
        roomQuery.bindLong(1, limit);
        this.database.assertNotSuspendingTransaction();
        Cursor query = b_2.c(this.database, roomQuery, false, null);
        try {
            int columnIndex = a_2.d(query, "action_alarm_notification_dismiss");
            int columnIndex2 = a_2.d(query, "filter_selected_origin");
            int columnIndex3 = a_2.d(query, "genre_id");
            int columnIndex4 = a_2.d(query, "sleep");
            int columnIndex5 = a_2.d(query, "preferences");
            int columnIndex6 = a_2.d(query, "add_event_reminder");
            int columnIndex7 = a_2.d(query, "add_program_reminder");
            int columnIndex8 = a_2.d(query, "hardware_model");
            int columnIndex9 = a_2.d(query, "image_id");
            // Sized from the cursor's row count so the list does not need to grow while rows are
            // added.
            ArrayList arrayList = new ArrayList(query.getCount());
            // The cursor starts before the first row, so every row, the first included, is read
            // here; an empty result leaves the list empty.
            while (query.moveToNext()) {
                long id = query.getLong(columnIndex);
                String origin = query.isNull(columnIndex2) ? null : query.getString(columnIndex2);
                long genreId = query.getLong(columnIndex3);
                String sleep = query.isNull(columnIndex4) ? null : query.getString(columnIndex4);
                String preferences = query.isNull(columnIndex5) ? null : query.getString(columnIndex5);
                long addEventReminder = query.getLong(columnIndex6);
                String addProgramReminder = query.isNull(columnIndex7) ? null : query.getString(columnIndex7);
                boolean hardwareModel = query.getInt(columnIndex8) != 0;
                int imageId = query.getInt(columnIndex9);
                this.converters.getClass();
                arrayList.add(new RadioEntity(id, origin, genreId, sleep, preferences, addEventReminder, addProgramReminder, hardwareModel, ImageConverter.toImageRef(imageId)));
            }
            return arrayList;
        } finally {
            query.close();
            roomQuery.release();
        }
    }

    // Latest radios whose hardware_model flag is not set
    @Override
    public final List getLatestUnmarkedRadios(int limit) {
        RoomSQLiteQuery roomQuery = RoomSQLiteQuery.acquire("SELECT * FROM radio WHERE hardware_model = ? ORDER BY add_event_reminder DESC LIMIT ?", 2);
        // The flag is bound to 0, so radios marked by updateHardwareModel are left out.
        roomQuery.bindLong(1, 0);
        roomQuery.bindLong(2, limit);
        this.database.assertNotSuspendingTransaction();
        Cursor query = b_2.c(this.database, roomQuery, false, null);
        try {
            int columnIndex = a_2.d(query, "action_alarm_notification_dismiss");
            int columnIndex2 = a_2.d(query, "filter_selected_origin");
            int columnIndex3 = a_2.d(query, "genre_id");
            int columnIndex4 = a_2.d(query, "sleep");
            int columnIndex5 = a_2.d(query, "preferences");
            int columnIndex6 = a_2.d(query, "add_event_reminder");
            int columnIndex7 = a_2.d(query, "add_program_reminder");
            int columnIndex8 = a_2.d(query, "hardware_model");
            int columnIndex9 = a_2.d(query, "image_id");
            ArrayList arrayList = new ArrayList(query.getCount());
            while (query.moveToNext()) {
                long id = query.getLong(columnIndex);
                String origin = query.isNull(columnIndex2) ? null : query.getString(columnIndex2);
                long genreId = query.getLong(columnIndex3);
                String sleep = query.isNull(columnIndex4) ? null : query.getString(columnIndex4);
                String preferences = query.isNull(columnIndex5) ? null : query.getString(columnIndex5);
                long addEventReminder = query.getLong(columnIndex6);
                String addProgramReminder = query.isNull(columnIndex7) ? null : query.getString(columnIndex7);
                boolean hardwareModel = query.getInt(columnIndex8) != 0;
                int imageId = query.getInt(columnIndex9);
                this.converters.getClass();
                arrayList.add(new RadioEntity(id, origin, genreId, sleep, preferences, addEventReminder, addProgramReminder, hardwareModel, ImageConverter.toImageRef(imageId)));
            }
            return arrayList;
        } finally {
            query.close();
            roomQuery.release();
        }
    }

    @Override
    public final List getLatestByOriginAndImage(int imageIdFilter, String originFilter) {
        // imageIdFilter comes first in the signature but is bound at index 2, after the origin, to
        // follow the order of the placeholders in the SQL.
        RoomSQLiteQuery roomQuery = RoomSQLiteQuery.acquire("SELECT * FROM radio WHERE filter_selected_origin = ? AND image_id = ? ORDER BY add_event_reminder DESC LIMIT ?",
                3);
        // As in getClosestByOriginAndGenre, a null origin matches no row, and here that yields an
        // empty list.
        if (originFilter == null) {
            roomQuery.bindNull(1);
        } else {
            roomQuery.bindString(1, originFilter);
        }
        roomQuery.bindLong(2, imageIdFilter);
        // LIMIT is bound to the constant 1 rather than to a parameter, so the list holds at most
        // one radio: the match with the highest add_event_reminder.
        roomQuery.bindLong(3, 1);
        this.database.assertNotSuspendingTransaction();
        Cursor query = b_2.c(this.database, roomQuery, false, null);
        try {
            int columnIndex = a_2.d(query, "action_alarm_notification_dismiss");
            int columnIndex2 = a_2.d(query, "filter_selected_origin");
            int columnIndex3 = a_2.d(query, "genre_id");
            int columnIndex4 = a_2.d(query, "sleep");
            int columnIndex5 = a_2.d(query, "preferences");
            int columnIndex6 = a_2.d(query, "add_event_reminder");
            int columnIndex7 = a_2.d(query, "add_program_reminder");
            int columnIndex8 = a_2.d(query, "hardware_model");
            int columnIndex9 = a_2.d(query, "image_id");
            ArrayList arrayList = new ArrayList(query.getCount());
            while (query.moveToNext()) {
                long id = query.getLong(columnIndex);
                String origin = query.isNull(columnIndex2) ? null : query.getString(columnIndex2);
                long genreId = query.getLong(columnIndex3);
                String sleep = query.isNull(columnIndex4) ? null : query.getString(columnIndex4);
                String preferences = query.isNull(columnIndex5) ? null : query.getString(columnIndex5);
                long addEventReminder = query.getLong(columnIndex6);
                String addProgramReminder = query.isNull(columnIndex7) ? null : query.getString(columnIndex7);
                boolean hardwareModel = query.getInt(columnIndex8) != 0;
                int imageId = query.getInt(columnIndex9);
                this.converters.getClass();
                arrayList.add(new RadioEntity(id, origin, genreId, sleep, preferences, addEventReminder, addProgramReminder, hardwareModel, ImageConverter.toImageRef(imageId)));
            }
            return arrayList;
        } finally {
            query.close();
            roomQuery.release();
        }
    }
}
