/*
 * Reusable Room statement that deletes store rows whose add_event_reminder is strictly below the
 * bound value, so a row equal to it stays; for example, binding 100 removes 99 but keeps 100.
 */
package app.store;

import androidx.room.SharedSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;

public final class DeleteByEventReminderBefore extends SharedSQLiteStatement {
    @Override // androidx.room.SharedSQLiteStatement
    public final String createQuery() {
        return "DELETE FROM store WHERE add_event_reminder < ?";
    }

    public DeleteByEventReminderBefore(TunesDatabase_Impl tunesDatabase_Impl) {
        super(tunesDatabase_Impl);
    }
}
