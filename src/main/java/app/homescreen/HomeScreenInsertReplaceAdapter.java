/*
 * Room insertion adapter that writes a Station as one home_screen row and replaces any existing
 * row it conflicts with. bind fills the eight placeholders in createQuery's column order, from
 * trackId through to the image id held in extras. The DAO passed to the constructor is kept so
 * that bind can reach its ImageConverter.
 */
package app.homescreen;

import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.imaging.ImageConverter;
import app.media.ImageRef;
import app.priority.Station;

import com.garlano.mytunerlib.TunesDatabase_Impl;

public final class HomeScreenInsertReplaceAdapter extends EntityInsertionAdapter {
    public final HomeScreenDao_Impl database;

    public HomeScreenInsertReplaceAdapter(HomeScreenDao_Impl database, TunesDatabase_Impl db) {
        super(db);
        this.database = database;
    }

    @Override // EntityInsertionAdapter
    public String createQuery() {
        // nullif stores a trackId of 0 as NULL instead of as key 0.
        return "INSERT OR REPLACE INTO `home_screen` (`action_alarm_notification_dismiss`,`sans_serif_medium`,`filter_selected_origin`,`genre_id`,`add_event_reminder`,`add_program_reminder`,`hardware_model`,`image_id`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
    }

    @Override // EntityInsertionAdapter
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
        // extras must be non-null; otherwise this throws with seven values already bound.
        statement.bindLong(8, mValue.id);
    }
}
