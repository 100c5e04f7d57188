/*
 * Room insertion adapter that writes a Logger2 as one navigation row and skips it when it
 * conflicts with an existing row. bind fills the six placeholders in createQuery's column order.
 * The entries list goes through rf.x_2.u0 to produce the text stored in address, which
 * NavigationDao_Impl reads back with ListConverter.fromString, and NULL is bound when that text is
 * null. The owning DAO is kept for its converter.
 */
package app.navigation;

import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;

import java.util.List;

import rf.x_2;

import app.converters.ListConverter;

public final class NavigationInsertIgnoreAdapter extends EntityInsertionAdapter {
    public final NavigationDao_Impl dao;

    public NavigationInsertIgnoreAdapter(NavigationDao_Impl dao, TunesDatabase_Impl db) {
        super(db);
        this.dao = dao;
    }

    @Override // EntityInsertionAdapter
    public String createQuery() {
        // nullif turns an id of 0 into NULL, so only a nonzero id is written as an explicit key.
        return "INSERT OR IGNORE INTO `navigation` (`action_alarm_notification_dismiss`,`changed`,`address`,`burst`,`add_event_reminder`,`add_program_reminder`) VALUES (nullif(?, 0),?,?,?,?,?)";
    }

    @Override // EntityInsertionAdapter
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
    }
}
