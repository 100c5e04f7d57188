/*
 * Room shared statement that deletes home_screen rows whose add_event_reminder is below one bound
 * value; deleteOlderThan acquires it and binds that value at position 1.
 */
package app.homescreen;

import androidx.room.SharedSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;

public final class DeleteByReminderBeforeQuery extends SharedSQLiteStatement {
    public DeleteByReminderBeforeQuery(TunesDatabase_Impl tunesDatabase_Impl) {
        super(tunesDatabase_Impl);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM home_screen WHERE add_event_reminder < ?";
    }
}
