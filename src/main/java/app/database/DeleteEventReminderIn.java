/*
 * Supplies a reusable Room delete for exceptions rows matching the bound add_event_reminder; with
 * one placeholder the IN list holds exactly one value.
 */
package app.database;

import androidx.room.SharedSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;

public final class DeleteEventReminderIn extends SharedSQLiteStatement {
    public DeleteEventReminderIn(TunesDatabase_Impl tunesDatabase_Impl) {
        super(tunesDatabase_Impl);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM exceptions WHERE add_event_reminder IN (?)";
    }
}
