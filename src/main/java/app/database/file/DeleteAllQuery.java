/*
 * Supplies Room a reusable compiled statement that deletes every row of the file table when run.
 */
package app.database.file;

import androidx.room.SharedSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase;

public final class DeleteAllQuery extends SharedSQLiteStatement {

    public DeleteAllQuery(TunesDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM file";
    }
}
