/*
 * Shared statement that matches add_program_reminder to its one bound value by equality. Every row
 * holding that value is removed, and binding NULL removes none, because = NULL is never true.
 */
package app.circuit;

import androidx.room.SharedSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;

/**
 * Prepackaged query deleting circuits by their program reminder
 */
public final class CircuitDeleteByProgramReminderQuery extends SharedSQLiteStatement {


    public CircuitDeleteByProgramReminderQuery(TunesDatabase_Impl db) {
        super(db);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM circuit WHERE add_program_reminder = ?";
    }


}
