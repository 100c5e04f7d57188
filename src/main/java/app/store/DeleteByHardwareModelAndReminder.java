/*
 * Reusable Room statement that deletes store rows where hardware_model is 1, the value the insert
 * adapters store for true, and add_event_reminder is below the bound value.
 */
package app.store;

import androidx.room.SharedSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;

public final class DeleteByHardwareModelAndReminder extends SharedSQLiteStatement {
    @Override // androidx.room.SharedSQLiteStatement
    public final String createQuery() {
        return "DELETE FROM store WHERE hardware_model = 1 AND add_event_reminder < ?";
    }

    public DeleteByHardwareModelAndReminder(TunesDatabase_Impl tunesDatabase_Impl) {
        super(tunesDatabase_Impl);
    }
}
