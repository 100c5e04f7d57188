/*
 * Removes sequence rows with hardware_model = 1, which is how the adapters store a true
 * hardwareModel, and whose add_event_reminder is below the bound value.
 */
package app.sequence;

import androidx.room.SharedSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;

public final class DeleteStaleSequenceQuery extends SharedSQLiteStatement {
    public DeleteStaleSequenceQuery(TunesDatabase_Impl __db) {
        super(__db);
    }

    @Override
    public final String createQuery() {
        String _query = "DELETE FROM sequence WHERE hardware_model = 1 AND add_event_reminder < ?";
        return _query;
    }
}
