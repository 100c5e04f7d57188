/*
 * A Room deletion adapter for ServiceModuleTwo entities. It deletes the suppress row whose
 * action_alarm_notification_dismiss equals the entity's id. The untyped bind casts to
 * ServiceModuleTwo, so any other type throws ClassCastException.
 */
package app.db.suppress;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;

import model.ServiceModuleTwo;

public final class SuppressDeleteByActionAdapter extends EntityDeletionOrUpdateAdapter {

    public SuppressDeleteByActionAdapter(TunesDatabase_Impl database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM `suppress` WHERE `action_alarm_notification_dismiss` = ?";
    }

    public final void bind(SupportSQLiteStatement statement, ServiceModuleTwo entity) {
        // Placeholders are 1-based, so the id fills the only placeholder, which is the WHERE key.
        statement.bindLong(1, entity.id);
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, Object entity) {
        this.bind(statement, (ServiceModuleTwo) entity);
    }
}
