/*
 * A reusable Room delete that removes suppress rows whose add_event_reminder is below the one
 * bound value. The hardware_model flag does not matter here.
 */
package app.db.suppress;

import androidx.room.SharedSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;

public final class SuppressDeleteBeforeEventQuery extends SharedSQLiteStatement {

    public SuppressDeleteBeforeEventQuery(TunesDatabase_Impl tunesDatabase_Impl) {
        super(tunesDatabase_Impl);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM suppress WHERE add_event_reminder < ?";
    }
}
