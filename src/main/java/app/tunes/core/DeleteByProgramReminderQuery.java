/*
 * Room shared statement that deletes dub rows whose add_program_reminder equals the bound
 * argument, a column TuneDaoImpl reads as text.
 */
package app.tunes.core;

import androidx.room.SharedSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;

public final class DeleteByProgramReminderQuery extends SharedSQLiteStatement {
    public DeleteByProgramReminderQuery(TunesDatabase_Impl database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM dub WHERE add_program_reminder = ?";
    }
}
