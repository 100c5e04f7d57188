/*
 * Binds a RadioEntity into an INSERT OR IGNORE on the radio table for RadioDaoImpl, which calls it
 * from insertOrIgnore and insertAll inside its own transactions. bind fills the nine parameters in
 * the column order written in createQuery, so the two must change together. A row that conflicts
 * with an existing key is left untouched.
 */
package app.radio.db;

import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;

import radio.RadioEntity;

public final class RadioInsertIgnoreAdapter extends EntityInsertionAdapter {

    /**
     * Held only so bind can reach the DAO's shared converters instance.
     */
    public final RadioDaoImpl dao;

    public RadioInsertIgnoreAdapter(RadioDaoImpl radioDaoImpl, TunesDatabase_Impl tunesDatabaseImpl) {
        super(tunesDatabaseImpl);
        this.dao = radioDaoImpl;
    }

    @Override
    public final void bind(SupportSQLiteStatement supportSQLiteStatement, Object o) {
        RadioEntity radio = (RadioEntity) o;
        // nullif(?, 0) in the query turns an id of 0 into NULL, so an entity with id 0 is never
        // stored under key 0.
        supportSQLiteStatement.bindLong(1, radio.id);
        // Nullable text fields are bound as SQL NULL, while numeric fields are bound as they are.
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
        // The boolean is stored as 1 or 0, the values the DAO's hardware_model queries compare
        // against.
        supportSQLiteStatement.bindLong(8, radio.hardwareModel ? 1 : 0);
        this.dao.converters.getClass();
        // A null imageRef throws NullPointerException here; the stored id is what the reads turn
        // back into an image ref.
        supportSQLiteStatement.bindLong(9, (long) radio.imageRef.id);
    }

    @Override
    public final String createQuery() {
        return "INSERT OR IGNORE INTO `radio` (`action_alarm_notification_dismiss`,`filter_selected_origin`,`genre_id`,`sleep`,`preferences`,`add_event_reminder`,`add_program_reminder`,`hardware_model`,`image_id`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
    }
}
