/*
 * Supplies Room a reusable compiled statement deleting file rows whose alarm value is below the
 * single bound argument.
 */
package app.database.file;

import androidx.room.SharedSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase;

public final class DeleteByAlarmQuery extends SharedSQLiteStatement {

    public DeleteByAlarmQuery(TunesDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM file WHERE alarm < ?";
    }
}
