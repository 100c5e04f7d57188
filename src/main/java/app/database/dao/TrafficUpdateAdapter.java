/*
 * Provides the SQL and binding Room uses to update the traffic row whose
 * action_alarm_notification_dismiss equals the item's id, overwriting all seven columns. A
 * constraint violation aborts the statement and undoes its changes.
 */
package app.database.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;

import app.model2.MediaItem;

public final class TrafficUpdateAdapter extends EntityDeletionOrUpdateAdapter {
    public final TrafficDao dao;

    public TrafficUpdateAdapter(TrafficDao dao, TunesDatabase_Impl tunesDb) {
        super(tunesDb);
        this.dao = dao;
    }

    @Override
    public final String createQuery() {
        return "UPDATE OR ABORT `traffic` SET `action_alarm_notification_dismiss` = ?,`filter_selected_origin` = ?,`genre_id` = ?,`add_event_reminder` = ?,`add_program_reminder` = ?,`hardware_model` = ?,`image_id` = ? WHERE `action_alarm_notification_dismiss` = ?";
    }

    @Override
    public final void bind(final SupportSQLiteStatement _statement, final Object item) {
        // Positions 1 to 7 fill the SET list and position 8 fills the WHERE clause. For an item
        // with id 42, both position 1 and position 8 get 42, so the key stays the same.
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
        // Matching uses the same id that was just written to position 1, so an item whose id has
        // no stored row updates nothing.
        _statement.bindLong(8, entity.id);
    }
}
