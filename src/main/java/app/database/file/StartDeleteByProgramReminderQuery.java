/*
 * Supplies a reusable delete for start rows whose add_program_reminder equals the bound value;
 * binding NULL matches no row, since = NULL is never true.
 */
package app.database.file;

import androidx.room.SharedSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;

public final class StartDeleteByProgramReminderQuery extends SharedSQLiteStatement {
    public StartDeleteByProgramReminderQuery(TunesDatabase_Impl __db) {
        super(__db);
    }

    @Override
    public String createQuery() {
        String _query = "DELETE FROM start WHERE add_program_reminder = ?";
        return _query;
    }
}
