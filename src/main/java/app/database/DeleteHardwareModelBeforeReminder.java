/*
 * Supplies a reusable Room delete for exceptions rows with hardware_model stored as 1, the
 * adapters' encoding of true, and add_event_reminder below the parameter.
 */
package app.database;

import androidx.room.SharedSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;

public final class DeleteHardwareModelBeforeReminder extends SharedSQLiteStatement {
    public DeleteHardwareModelBeforeReminder(TunesDatabase_Impl tunesDatabase_Impl) {
        super(tunesDatabase_Impl);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM exceptions WHERE hardware_model = 1 AND add_event_reminder < ?";
    }
}
