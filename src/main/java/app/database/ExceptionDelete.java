/*
 * Deletes exceptions rows through Room's deletion adapter, which prepares the query below and
 * calls bind once for each entity passed in.
 */
package app.database;

import entity.ExceptionEntity;

import androidx.sqlite.db.SupportSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;

public final class ExceptionDelete extends androidx.room.EntityDeletionOrUpdateAdapter {
    public ExceptionDelete(TunesDatabase_Impl tunesDatabase_Impl) {
        super(tunesDatabase_Impl);
    }

    @Override
    public final void bind(SupportSQLiteStatement supportSQLiteStatement, Object obj) {
        // The entity id fills the only placeholder and is matched against
        // action_alarm_notification_dismiss, the column the insert and update adapters write the
        // id into.
        supportSQLiteStatement.bindLong(1, ((ExceptionEntity) obj).id);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM `exceptions` WHERE `action_alarm_notification_dismiss` = ?";
    }
}
