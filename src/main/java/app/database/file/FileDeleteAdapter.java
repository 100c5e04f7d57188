/*
 * Lets Room delete a CountryEntity from the countries table by binding the entity's id to the only
 * placeholder of its DELETE, so rows are matched on action_alarm_notification_dismiss alone.
 */
package app.database.file;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;

import country.CountryEntity;

public final class FileDeleteAdapter extends EntityDeletionOrUpdateAdapter {
    public FileDeleteAdapter(TunesDatabase_Impl database) {
        super(database);
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, Object object) {
        statement.bindLong(1, ((CountryEntity)object).id);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM `countries` WHERE `action_alarm_notification_dismiss` = ?";
    }
}
