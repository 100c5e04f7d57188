/*
 * Room shared statement that deletes every row of the dub table and has no arguments to bind.
 */
package app.tunes.core;

import androidx.room.SharedSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;

public final class DeleteAllTunesQuery extends SharedSQLiteStatement {
    public DeleteAllTunesQuery(TunesDatabase_Impl database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM dub";
    }
}
