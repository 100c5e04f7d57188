/*
 * Shared reusable statement that deletes traffic rows whose hardware_model is 1 and whose
 * add_event_reminder is below the single bound value.
 */
package app.database.dao;

import androidx.room.SharedSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;

public final class TrafficDeleteQuery extends SharedSQLiteStatement {
    public TrafficDeleteQuery(TunesDatabase_Impl tunesDb) {
        super(tunesDb);
    }

    @Override
    public final String createQuery() {
        final String _query = "DELETE FROM traffic WHERE hardware_model = 1 AND add_event_reminder < ?";
        return _query;
    }
}
