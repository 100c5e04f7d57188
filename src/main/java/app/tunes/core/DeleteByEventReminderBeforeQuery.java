/*
 * Room shared statement that deletes dub rows whose add_event_reminder is strictly below the bound
 * value; TuneDaoImpl.deleteBefore acquires, binds and releases it.
 */
package app.tunes.core;

import androidx.room.SharedSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;

public final class DeleteByEventReminderBeforeQuery extends SharedSQLiteStatement {
    public DeleteByEventReminderBeforeQuery(TunesDatabase_Impl database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM dub WHERE add_event_reminder < ?";
    }
}
