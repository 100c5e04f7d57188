/*
 * Rewrites the start row whose action_alarm_notification_dismiss equals an Identifiable's id,
 * setting all five columns from it.
 */
package app.database.file;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;

import analytics.Identifiable;

public final class StartUpdateEntityStatement extends EntityDeletionOrUpdateAdapter {
    public StartUpdateEntityStatement(TunesDatabase_Impl __db) {
        super(__db);
    }

    @Override
    public void bind(SupportSQLiteStatement statement, Object o) {
        final Identifiable entity = (Identifiable) o;
        statement.bindLong(1, entity.id);
        statement.bindLong(2, entity.blurred);
        statement.bindLong(3, entity.eventReminder);
        final int _tmp;
        _tmp = entity.episode ? 1 : 0;
        statement.bindLong(4, _tmp);
        if (entity.programReminder == null) {
            statement.bindNull(5);
        } else {
            statement.bindString(5, entity.programReminder);
        }
        // The id is bound twice, at 1 for the SET list and at 6 for WHERE, so the key keeps the
        // value it is matched on: id 42 rewrites the row keyed 42 and leaves 42 as its key.
        statement.bindLong(6, entity.id);
    }

    @Override
    public String createQuery() {
        // On a constraint conflict, OR ABORT undoes this statement's changes and reports an error.
        String _query = "UPDATE OR ABORT `start` SET `action_alarm_notification_dismiss` = ?,`blurred` = ?,`add_event_reminder` = ?,`episode` = ?,`add_program_reminder` = ? WHERE `action_alarm_notification_dismiss` = ?";
        return _query;
    }
}
