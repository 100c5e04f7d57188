/*
 * A reusable Room delete that removes suppress rows whose action_alarm_notification_dismiss equals
 * the one bound value. No entity is needed, only that key.
 */
package app.db.suppress;

import androidx.room.SharedSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;

public final class SuppressDeleteByActionQuery extends SharedSQLiteStatement {

    public SuppressDeleteByActionQuery(TunesDatabase_Impl tunesDatabase_Impl) {
        super(tunesDatabase_Impl);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM suppress WHERE action_alarm_notification_dismiss = ?";
    }
}
