/*
 * Room shared statement with a single placeholder, so the IN list holds one value and the
 * statement deletes only rows whose add_event_reminder equals it.
 */
package app.homescreen;

import androidx.room.SharedSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;

public final class DeleteByReminderInQuery extends SharedSQLiteStatement {
    public DeleteByReminderInQuery(TunesDatabase_Impl tunesDatabase_Impl) {
        super(tunesDatabase_Impl);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM home_screen WHERE add_event_reminder IN (?)";
    }
}
