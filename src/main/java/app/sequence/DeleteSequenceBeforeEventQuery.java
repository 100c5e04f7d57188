/*
 * Holds a reusable Room delete statement that removes each sequence row whose add_event_reminder
 * is strictly less than the single value bound at index 1.
 */
package app.sequence;

import androidx.room.SharedSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;

public final class DeleteSequenceBeforeEventQuery extends SharedSQLiteStatement {
    public DeleteSequenceBeforeEventQuery(TunesDatabase_Impl __db) {
        super(__db);
    }

    @Override
    public final String createQuery() {
        String _query = "DELETE FROM sequence WHERE add_event_reminder < ?";
        return _query;
    }
}
