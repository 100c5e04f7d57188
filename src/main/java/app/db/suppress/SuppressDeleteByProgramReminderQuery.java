/*
 * A reusable Room delete that removes suppress rows whose add_program_reminder equals the one
 * bound argument. Callers must bind index 1 before running it.
 */
package app.db.suppress;

import androidx.room.SharedSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;

public final class SuppressDeleteByProgramReminderQuery extends SharedSQLiteStatement {

    public SuppressDeleteByProgramReminderQuery(TunesDatabase_Impl tunesDatabase_Impl) {
        super(tunesDatabase_Impl);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM suppress WHERE add_program_reminder = ?";
    }
}
