/*
 * Reusable Room statement that deletes store rows whose add_event_reminder matches the one value
 * bound to its placeholder, because the IN list holds only that single parameter.
 */
package app.store;

import androidx.room.SharedSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;

public final class DeleteByEventReminderIn extends SharedSQLiteStatement {
    @Override // androidx.room.SharedSQLiteStatement
    public final String createQuery() {
        return "DELETE FROM store WHERE add_event_reminder IN (?)";
    }

    public DeleteByEventReminderIn(TunesDatabase_Impl tunesDatabase_Impl) {
        super(tunesDatabase_Impl);
    }
}
