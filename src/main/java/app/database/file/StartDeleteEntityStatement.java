/*
 * Deletes one start row per Identifiable passed in, matching action_alarm_notification_dismiss
 * against the object's id; its other fields are ignored.
 */
package app.database.file;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;

import analytics.Identifiable;

public final class StartDeleteEntityStatement extends EntityDeletionOrUpdateAdapter {
    public StartDeleteEntityStatement(TunesDatabase_Impl __db) {
        super(__db);
    }

    @Override
    public void bind(SupportSQLiteStatement statement, Object o) {
        // Objects that are not Identifiable throw ClassCastException at this cast.
        statement.bindLong(1, ((Identifiable) o).id);
    }

    @Override
    public String createQuery() {
        String _query = "DELETE FROM `start` WHERE `action_alarm_notification_dismiss` = ?";
        return _query;
    }
}
