/*
 * A reusable Room statement that empties the whole suppress table. It has no placeholders, so
 * nothing needs binding before it runs.
 */
package app.db.suppress;

import androidx.room.SharedSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;

public final class SuppressDeleteAllQuery extends SharedSQLiteStatement {

    public SuppressDeleteAllQuery(TunesDatabase_Impl tunesDatabase_Impl) {
        super(tunesDatabase_Impl);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM suppress";
    }
}
