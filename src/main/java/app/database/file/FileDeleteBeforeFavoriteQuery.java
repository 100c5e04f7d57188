/*
 * Supplies a reusable delete on the file table for rows whose hardware_model is 1 and whose
 * add_favorite is strictly below the bound value.
 */
package app.database.file;

import androidx.room.SharedSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase;

public final class FileDeleteBeforeFavoriteQuery extends SharedSQLiteStatement {
    public FileDeleteBeforeFavoriteQuery(TunesDatabase __db) {
        super(__db);
    }

    @Override
    public String createQuery() {
        String _query = "DELETE FROM file WHERE hardware_model = 1 AND add_favorite < ?";
        return _query;
    }
}
