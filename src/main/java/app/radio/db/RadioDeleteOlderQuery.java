/*
 * Shared statement behind deleteOlderThan: it removes only rows flagged with hardware_model = 1
 * whose add_event_reminder is below the single bound value.
 */
package app.radio.db;

import androidx.room.SharedSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;

public final class RadioDeleteOlderQuery extends SharedSQLiteStatement {
    public RadioDeleteOlderQuery(TunesDatabase_Impl tunesDatabaseImpl) {
        super(tunesDatabaseImpl);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM radio WHERE hardware_model = 1 AND add_event_reminder < ?";
    }
}
