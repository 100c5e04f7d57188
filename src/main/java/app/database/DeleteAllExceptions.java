/*
 * Holds a reusable Room statement that clears every row of the exceptions table, with no parameter
 * to bind.
 */
package app.database;

import androidx.room.SharedSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;

public final class DeleteAllExceptions extends SharedSQLiteStatement {
    public DeleteAllExceptions(TunesDatabase_Impl tunesDatabase_Impl) {
        super(tunesDatabase_Impl);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM exceptions";
    }
}
