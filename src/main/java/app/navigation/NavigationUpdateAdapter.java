/*
 * Room update adapter that overwrites the navigation row whose key matches a Logger2's id, setting
 * all six columns from the entity. It uses UPDATE OR ABORT, so a constraint violation stops the
 * statement. Values are bound in the insert adapters' column order: entries is turned into the
 * address text by rf.x_2.u0, and NULL is bound when that text is null. NavigationDao_Impl.delete
 * runs this adapter.
 */
package app.navigation;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;

import java.util.List;

import rf.x_2;

import app.converters.ListConverter;

public final class NavigationUpdateAdapter extends EntityDeletionOrUpdateAdapter {
    public final NavigationDao_Impl dao;

    public NavigationUpdateAdapter(NavigationDao_Impl dao, TunesDatabase_Impl db) {
        super(db);
        this.dao = dao;
    }

    @Override // EntityDeletionOrUpdateAdapter
    public String createQuery() {
        return "UPDATE OR ABORT `navigation` SET `action_alarm_notification_dismiss` = ?,`changed` = ?,`address` = ?,`burst` = ?,`add_event_reminder` = ?,`add_program_reminder` = ? WHERE `action_alarm_notification_dismiss` = ?";
    }

    @Override // EntityDeletionOrUpdateAdapter
    public void bind(SupportSQLiteStatement statement, Object responseRecord) {
        Logger2 value = (Logger2) responseRecord;
        statement.bindLong(1, value.id);
        statement.bindLong(2, value.kind);
        ListConverter listConverter = this.dao.converter;
        List mValue = value.entries;
        listConverter.getClass();
        String join = x_2.u0(mValue, ",", null, null, 0, null, null, 62, null);
        if (join == null) {
            statement.bindNull(3);
        } else {
            statement.bindString(3, join);
        }
        statement.bindLong(4, value.amount);
        statement.bindLong(5, value.timestamp);
        String str = value.key;
        if (str == null) {
            statement.bindNull(6);
        } else {
            statement.bindString(6, str);
        }
        // The WHERE value repeats the id bound at index 1, so the key stays as it was.
        statement.bindLong(7, value.id);
    }
}
