/*
 * Supplies Room with a reusable DELETE on the countries table that removes every row whose
 * add_program_reminder equals the single bound parameter.
 */
package app.database.file;

import androidx.room.SharedSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;

public final class DeleteByReminderQuery extends SharedSQLiteStatement {
    public DeleteByReminderQuery(TunesDatabase_Impl database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM countries WHERE add_program_reminder = ?";
    }
}
