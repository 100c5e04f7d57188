/*
 * Supplies Room a reusable statement deleting file rows whose add_favorite equals the one bound
 * argument, as IN holds one placeholder.
 */
package app.database.file;

import androidx.room.SharedSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase;

public final class DeleteFavoritesQuery extends SharedSQLiteStatement {

    public DeleteFavoritesQuery(TunesDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM file WHERE add_favorite IN (?)";
    }
}
