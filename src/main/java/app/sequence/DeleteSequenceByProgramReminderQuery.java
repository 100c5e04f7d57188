/*
 * Holds a reusable Room delete statement removing the sequence rows whose add_program_reminder
 * equals the bound value; the insert adapters write that column as text or NULL.
 */
package app.sequence;

import androidx.room.SharedSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;

public final class DeleteSequenceByProgramReminderQuery extends SharedSQLiteStatement {
    public DeleteSequenceByProgramReminderQuery(TunesDatabase_Impl __db) {
        super(__db);
    }

    @Override
    public final String createQuery() {
        String _query = "DELETE FROM sequence WHERE add_program_reminder = ?";
        return _query;
    }
}
