/*
 * Deletes one circuit row for each entity passed in. bind puts the entity's id into the single
 * placeholder, so the row whose action_alarm_notification_dismiss equals that id is removed. An
 * item that is not a Circuit fails the cast in bind.
 */
package app.circuit;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;

import model.Circuit;

/**
 * DELETE-only {@link EntityDeletionOrUpdateAdapter} subclass matching the
 * action_alarm_notification_dismiss column of {@link Circuit}
 */
public final class CircuitDeleteAdapter extends EntityDeletionOrUpdateAdapter {

    public CircuitDeleteAdapter(TunesDatabase_Impl database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM `circuit` WHERE `action_alarm_notification_dismiss` = ?";
    }

    @Override
    public final void bind(SupportSQLiteStatement stmt, Object item) {
        stmt.bindLong(1, ((Circuit) item).id);
    }
}
