/*
 * A reusable Room delete for suppress rows whose add_event_reminder matches the bound value. The
 * IN list holds one placeholder, so each run matches exactly one value.
 */
package app.db.suppress;

import androidx.room.SharedSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;

public final class SuppressDeleteByEventReminderQuery extends SharedSQLiteStatement {

    public SuppressDeleteByEventReminderQuery(TunesDatabase_Impl tunesDatabase_Impl) {
        super(tunesDatabase_Impl);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM suppress WHERE add_event_reminder IN (?)";
    }
}
