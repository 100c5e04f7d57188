/*
 * Holds a reusable Room delete statement for the sequence rows whose
 * action_alarm_notification_dismiss equals the bound value, the column the update and delete
 * adapters match rows on.
 */
package app.sequence;

import androidx.room.SharedSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;

public final class DeleteSequenceByActionQuery extends SharedSQLiteStatement {
    public DeleteSequenceByActionQuery(TunesDatabase_Impl __db) {
        super(__db);
    }

    @Override
    public final String createQuery() {
        String _query = "DELETE FROM sequence WHERE action_alarm_notification_dismiss = ?";
        return _query;
    }
}
