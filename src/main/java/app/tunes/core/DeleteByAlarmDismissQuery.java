/*
 * Room shared statement that deletes dub rows whose action_alarm_notification_dismiss equals its
 * one bound argument, the column TuneDaoImpl matches ids against.
 */
package app.tunes.core;

import androidx.room.SharedSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;

public final class DeleteByAlarmDismissQuery extends SharedSQLiteStatement {
    public DeleteByAlarmDismissQuery(TunesDatabase_Impl database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM dub WHERE action_alarm_notification_dismiss = ?";
    }
}
