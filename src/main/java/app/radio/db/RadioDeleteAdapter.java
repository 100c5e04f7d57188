/*
 * Deletes one radio row by key. bind puts the entity's id into the single parameter, which is
 * matched against the column the insert adapters fill from id. An argument that is not a
 * RadioEntity throws ClassCastException.
 */
package app.radio.db;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;

import radio.RadioEntity;

public final class RadioDeleteAdapter extends EntityDeletionOrUpdateAdapter {
    public RadioDeleteAdapter(TunesDatabase_Impl tunesDatabaseImpl) {
        super(tunesDatabaseImpl);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM `radio` WHERE `action_alarm_notification_dismiss` = ?";
    }

    @Override
    public final void bind(SupportSQLiteStatement supportSQLiteStatement, Object o) {
        supportSQLiteStatement.bindLong(1, ((RadioEntity) o).id);
    }
}
