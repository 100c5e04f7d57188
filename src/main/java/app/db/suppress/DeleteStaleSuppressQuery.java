/*
 * A reusable Room delete on the suppress table. It removes rows whose hardware_model flag is 1 and
 * whose add_event_reminder is below the one bound argument.
 */
package app.db.suppress;

import androidx.room.SharedSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;

public final class DeleteStaleSuppressQuery extends SharedSQLiteStatement {

    public DeleteStaleSuppressQuery(TunesDatabase_Impl tunesDatabase_Impl) {
        super(tunesDatabase_Impl);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM suppress WHERE hardware_model = 1 AND add_event_reminder < ?";
    }
}
