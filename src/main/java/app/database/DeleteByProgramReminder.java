/*
 * Supplies a reusable Room delete that removes each exceptions row whose add_program_reminder
 * equals the single value bound to its placeholder.
 */
package app.database;

import androidx.room.SharedSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;

public final class DeleteByProgramReminder extends SharedSQLiteStatement {
    public DeleteByProgramReminder(TunesDatabase_Impl tunesDatabase_Impl) {
        super(tunesDatabase_Impl);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM exceptions WHERE add_program_reminder = ?";
    }
}
