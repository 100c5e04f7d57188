/*
 * Provides the SQL and per-item binding Room uses to insert a MediaItem into the traffic table.
 * Each of the seven placeholders gets the matching field, and a row that breaks a constraint is
 * skipped instead of failing.
 */
package app.database.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;

import app.model2.MediaItem;

public final class TrafficInsertAdapter extends EntityInsertionAdapter {
    public final TrafficDao dao;

    public TrafficInsertAdapter(TrafficDao dao, TunesDatabase_Impl tunesDb) {
        super(tunesDb);
        this.dao = dao;
    }

    @Override
    public final String createQuery() {
        // nullif turns an id of 0 into NULL, so a new item with id 0 is inserted without an
        // explicit key value.
        return "INSERT OR IGNORE INTO `traffic` (`action_alarm_notification_dismiss`,`filter_selected_origin`,`genre_id`,`add_event_reminder`,`add_program_reminder`,`hardware_model`,`image_id`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
    }

    @Override
    public final void bind(final SupportSQLiteStatement _statement, final Object item) {
        // Bind positions follow the column list in the SQL, which has add_event_reminder fourth
        // and add_program_reminder fifth; reordering either side breaks the mapping.
        final MediaItem entity = (MediaItem) item;
        _statement.bindLong(1, entity.id);
        if (entity.filterSelectedOrigin == null) {
            _statement.bindNull(2);
        } else {
            _statement.bindString(2, entity.filterSelectedOrigin);
        }
        _statement.bindLong(3, entity.genreId);
        _statement.bindLong(4, entity.addEventReminder);
        if (entity.addProgramReminder == null) {
            _statement.bindNull(5);
        } else {
            _statement.bindString(5, entity.addProgramReminder);
        }
        final int _tmp;
        // The boolean is stored as 1 or 0.
        _tmp = entity.hardwareModel ? 1 : 0;
        _statement.bindLong(6, _tmp);
        _statement.bindLong(7, entity.imageId.value);
    }
}
