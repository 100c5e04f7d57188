/*
 * Room shared statement that deletes dub rows whose add_event_reminder equals the bound value; its
 * IN list holds one placeholder.
 */
package app.tunes.core;

import androidx.room.SharedSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;

public final class DeleteByEventReminderInQuery extends SharedSQLiteStatement {
    public DeleteByEventReminderInQuery(TunesDatabase_Impl database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM dub WHERE add_event_reminder IN (?)";
    }
}
