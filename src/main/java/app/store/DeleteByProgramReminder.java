/*
 * Reusable Room statement that deletes store rows whose add_program_reminder equals the bound
 * argument; rows holding NULL in that column never match the equals test.
 */
package app.store;

import androidx.room.SharedSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;

public final class DeleteByProgramReminder extends SharedSQLiteStatement {
    @Override // androidx.room.SharedSQLiteStatement
    public final String createQuery() {
        return "DELETE FROM store WHERE add_program_reminder = ?";
    }

    public DeleteByProgramReminder(TunesDatabase_Impl tunesDatabase_Impl) {
        super(tunesDatabase_Impl);
    }
}
