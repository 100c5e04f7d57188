/*
 * Supplies a reusable Room delete for exceptions rows whose add_event_reminder is strictly below
 * the one bound value, so equal rows stay.
 */
package app.database;

import androidx.room.SharedSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;

public final class DeleteBeforeEventReminder extends SharedSQLiteStatement {
    public DeleteBeforeEventReminder(TunesDatabase_Impl tunesDatabase_Impl) {
        super(tunesDatabase_Impl);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM exceptions WHERE add_event_reminder < ?";
    }
}
