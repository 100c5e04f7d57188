/*
 * Deletes one sequence row per entity passed in, matching on action_alarm_notification_dismiss;
 * Room builds the statement from createQuery once and calls bind for each entity.
 */
package app.sequence;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;

import entities.SequenceEntity;

public final class DeleteSequenceByIdAdapter extends EntityDeletionOrUpdateAdapter<SequenceEntity> {
    public DeleteSequenceByIdAdapter(TunesDatabase_Impl __db) {
        super(__db);
    }

    @Override
    public final String createQuery() {
        String _query = "DELETE FROM `sequence` WHERE `action_alarm_notification_dismiss` = ?";
        return _query;
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, SequenceEntity value) {
        // Only the key is read from the entity, so its other fields play no part in which row is
        // deleted.
        statement.bindLong(1, value.actionAlarmNotificationDismiss);
    }
}
