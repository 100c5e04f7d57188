/*
 * Supplies a reusable Room delete for the exceptions row whose action_alarm_notification_dismiss
 * equals the parameter; the other adapters bind the entity id there.
 */
package app.database;

import androidx.room.SharedSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;

public final class DeleteExceptionById extends SharedSQLiteStatement {
    public DeleteExceptionById(TunesDatabase_Impl tunesDatabase_Impl) {
        super(tunesDatabase_Impl);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM exceptions WHERE action_alarm_notification_dismiss = ?";
    }
}
