/*
 * Supplies a reusable delete that removes start rows whose action_alarm_notification_dismiss
 * equals the single bound value.
 */
package app.database.file;

import androidx.room.SharedSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;

public final class StartDeleteByIdQuery extends SharedSQLiteStatement {
    public StartDeleteByIdQuery(TunesDatabase_Impl __db) {
        super(__db);
    }

    @Override
    public String createQuery() {
        String _query = "DELETE FROM start WHERE action_alarm_notification_dismiss = ?";
        return _query;
    }
}
