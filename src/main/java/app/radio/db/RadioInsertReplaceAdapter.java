/*
 * Binds a RadioEntity into an INSERT OR REPLACE on the radio table, used only by
 * RadioDaoImpl.insertOrReplace inside its transaction. A row that conflicts with an existing key
 * is deleted and this one is inserted in its place. The binding order in bind follows the column
 * list in createQuery, so the two must be edited together.
 */
package app.radio.db;

import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;

import radio.RadioEntity;

public final class RadioInsertReplaceAdapter extends EntityInsertionAdapter {

    /**
     * Referenced only to reach converters while binding.
     */
    public final RadioDaoImpl dao;

    public RadioInsertReplaceAdapter(RadioDaoImpl radioDaoImpl, TunesDatabase_Impl tunesDatabaseImpl) {
        super(tunesDatabaseImpl);
        this.dao = radioDaoImpl;
    }

    @Override
    public final void bind(SupportSQLiteStatement supportSQLiteStatement, Object o) {
        RadioEntity radio = (RadioEntity) o;
        // Through nullif(?, 0), an id of 0 reaches the table as NULL rather than 0.
        supportSQLiteStatement.bindLong(1, radio.id);
        // Each nullable string maps to SQL NULL when absent, so the replaced row stores NULL in
        // that column.
        if (radio.filterSelectedOrigin == null) {
            supportSQLiteStatement.bindNull(2);
        } else {
            supportSQLiteStatement.bindString(2, radio.filterSelectedOrigin);
        }
        supportSQLiteStatement.bindLong(3, radio.genreId);
        if (radio.sleep == null) {
            supportSQLiteStatement.bindNull(4);
        } else {
            supportSQLiteStatement.bindString(4, radio.sleep);
        }
        if (radio.preferences == null) {
            supportSQLiteStatement.bindNull(5);
        } else {
            supportSQLiteStatement.bindString(5, radio.preferences);
        }
        supportSQLiteStatement.bindLong(6, radio.addEventReminder);
        if (radio.addProgramReminder == null) {
            supportSQLiteStatement.bindNull(7);
        } else {
            supportSQLiteStatement.bindString(7, radio.addProgramReminder);
        }
        // Written as 1 for true and 0 for false, the same encoding the DAO's flag queries expect.
        supportSQLiteStatement.bindLong(8, radio.hardwareModel ? 1 : 0);
        this.dao.converters.getClass();
        // imageRef must be non-null, or this line throws NullPointerException; its id is the value
        // the DAO reads back from image_id.
        supportSQLiteStatement.bindLong(9, (long) radio.imageRef.id);
    }

    @Override
    public final String createQuery() {
        return "INSERT OR REPLACE INTO `radio` (`action_alarm_notification_dismiss`,`filter_selected_origin`,`genre_id`,`sleep`,`preferences`,`add_event_reminder`,`add_program_reminder`,`hardware_model`,`image_id`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
    }
}
