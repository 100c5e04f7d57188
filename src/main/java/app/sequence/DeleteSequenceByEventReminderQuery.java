/*
 * Holds a reusable Room delete statement; its IN list has one placeholder, so each run removes
 * only the rows whose add_event_reminder equals that single bound value.
 */
package app.sequence;

import androidx.room.SharedSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;

public final class DeleteSequenceByEventReminderQuery extends SharedSQLiteStatement {
    public DeleteSequenceByEventReminderQuery(TunesDatabase_Impl __db) {
        super(__db);
    }

    @Override
    public final String createQuery() {
        String _query = "DELETE FROM sequence WHERE add_event_reminder IN (?)";
        return _query;
    }
}
