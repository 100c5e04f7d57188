/*
 * Room update adapter that rewrites the home_screen row keyed by a Station's trackId with every
 * field of that Station. It uses UPDATE OR ABORT, so a constraint violation stops the statement.
 * bind fills the eight SET values in the same order the insert adapters use and then the WHERE
 * key. The DAO is kept for its ImageConverter.
 */
package app.homescreen;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.imaging.ImageConverter;
import app.media.ImageRef;
import app.priority.Station;

import com.garlano.mytunerlib.TunesDatabase_Impl;

public final class HomeScreenUpdateAdapter extends EntityDeletionOrUpdateAdapter {
    public final HomeScreenDao_Impl database;

    public HomeScreenUpdateAdapter(HomeScreenDao_Impl database, TunesDatabase_Impl db) {
        super(db);
        this.database = database;
    }

    @Override // EntityDeletionOrUpdateAdapter
    public String createQuery() {
        return "UPDATE OR ABORT `home_screen` SET `action_alarm_notification_dismiss` = ?,`sans_serif_medium` = ?,`filter_selected_origin` = ?,`genre_id` = ?,`add_event_reminder` = ?,`add_program_reminder` = ?,`hardware_model` = ?,`image_id` = ? WHERE `action_alarm_notification_dismiss` = ?";
    }

    @Override // EntityDeletionOrUpdateAdapter
    public void bind(SupportSQLiteStatement statement, Object responseRecord) {
        Station value = (Station) responseRecord;
        statement.bindLong(1, value.trackId);
        statement.bindLong(2, value.index);
        String str = value.title;
        if (str == null) {
            statement.bindNull(3);
        } else {
            statement.bindString(3, str);
        }
        statement.bindLong(4, value.startTime);
        statement.bindLong(5, value.endTime);
        String str2 = value.url;
        if (str2 == null) {
            statement.bindNull(6);
        } else {
            statement.bindString(6, str2);
        }
        statement.bindLong(7, value.isLive ? 1L : 0L);
        ImageConverter imageConverter = this.database.converter;
        ImageRef mValue = value.extras;
        imageConverter.getClass();
        // extras must be non-null, or bind throws before the WHERE value is bound.
        statement.bindLong(8, mValue.id);
        // Index 9 is the same trackId as index 1, so the key column is rewritten with its own
        // value and the row never changes key.
        statement.bindLong(9, value.trackId);
    }
}
