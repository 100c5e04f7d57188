/*
 * Holds a shared Room statement that empties the sequence table; it takes no arguments, so nothing
 * is bound before it runs.
 */
package app.sequence;

import androidx.room.SharedSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;

public final class DeleteAllSequencesQuery extends SharedSQLiteStatement {
    public DeleteAllSequencesQuery(TunesDatabase_Impl __db) {
        super(__db);
    }

    @Override
    public final String createQuery() {
        String _query = "DELETE FROM sequence";
        return _query;
    }
}
