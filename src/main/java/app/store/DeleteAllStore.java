/*
 * Reusable Room statement, tied to the tunes database, that removes every row of the store table
 * when executed and takes no arguments.
 */
package app.store;

import androidx.room.SharedSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;

public final class DeleteAllStore extends SharedSQLiteStatement {
    @Override // androidx.room.SharedSQLiteStatement
    public final String createQuery() {
        return "DELETE FROM store";
    }

    public DeleteAllStore(TunesDatabase_Impl tunesDatabase_Impl) {
        super(tunesDatabase_Impl);
    }
}
