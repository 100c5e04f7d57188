/*
 * Reusable Room statement that deletes the store rows whose action_alarm_notification_dismiss
 * equals its single argument, which the caller binds at index 1 before executing.
 */
package app.store;

import androidx.room.SharedSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;

public final class DeleteByActionAlarm extends SharedSQLiteStatement {
    @Override // androidx.room.SharedSQLiteStatement
    public final String createQuery() {
        return "DELETE FROM store WHERE action_alarm_notification_dismiss = ?";
    }

    public DeleteByActionAlarm(TunesDatabase_Impl tunesDatabase_Impl) {
        super(tunesDatabase_Impl);
    }
}
