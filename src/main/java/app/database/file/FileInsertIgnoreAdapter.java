/*
 * Turns a CountryEntity into one INSERT OR IGNORE on the countries table for Room's insertion
 * adapter. createQuery supplies fifteen placeholders, and bind fills them in the same column
 * order, so the two must change together. Null strings are bound as SQL NULL and booleans as 1 or
 * 0. A row that conflicts with an existing key or unique value is skipped instead of raising an
 * error.
 */
package app.database.file;

import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;

import country.CountryEntity;

public final class FileInsertIgnoreAdapter extends EntityInsertionAdapter {
    public FileInsertIgnoreAdapter(TunesDatabase_Impl database) {
        super(database);
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, Object object) {
        CountryEntity country = (CountryEntity)object;
        // Parameter 1 feeds nullif(?, 0) in the SQL, so an id of 0 is inserted as NULL rather than
        // as 0.
        statement.bindLong(1, country.id);
        String customRadios = country.customRadios;
        if(customRadios == null) {
            statement.bindNull(2);
        }
        else {
            statement.bindString(2, customRadios);
        }
        String artistDisplayName = country.artistDisplayName;
        if(artistDisplayName == null) {
            statement.bindNull(3);
        }
        else {
            statement.bindString(3, artistDisplayName);
        }
        String extraCalendarId = country.extraCalendarId;
        if(extraCalendarId == null) {
            statement.bindNull(4);
        }
        else {
            statement.bindString(4, extraCalendarId);
        }
        String errorDescription = country.errorDescription;
        if(errorDescription == null) {
            statement.bindNull(5);
        }
        else {
            statement.bindString(5, errorDescription);
        }
        String alarmStart = country.alarmStart;
        if(alarmStart == null) {
            statement.bindNull(6);
        }
        else {
            statement.bindString(6, alarmStart);
        }
        String artistArtwork = country.artistArtwork;
        if(artistArtwork == null) {
            statement.bindNull(7);
        }
        else {
            statement.bindString(7, artistArtwork);
        }
        String teamName = country.teamName;
        if(teamName == null) {
            statement.bindNull(8);
        }
        else {
            statement.bindString(8, teamName);
        }
        statement.bindLong(9, country.artistName);
        String countryPreferences = country.countryPreferences;
        if(countryPreferences == null) {
            statement.bindNull(10);
        }
        else {
            statement.bindString(10, countryPreferences);
        }
        // Booleans are stored as integers: true becomes 1 and false becomes 0.
        statement.bindLong(11, country.countryStation ? 1L : 0L);
        statement.bindLong(12, country.countryType ? 1L : 0L);
        statement.bindLong(13, country.addEventReminder);
        String addProgramReminder = country.addProgramReminder;
        if(addProgramReminder == null) {
            statement.bindNull(14);
        }
        else {
            statement.bindString(14, addProgramReminder);
        }
        String rateYes = country.rateYes;
        if(rateYes == null) {
            statement.bindNull(15);
            // Returning early changes nothing, because parameter 15 is the last one and nothing is
            // left to bind.
            return;
        }
        statement.bindString(15, rateYes);
    }

    @Override
    public final String createQuery() {
        // Column order must match the bind indexes; for example artist_name is the ninth column
        // and gets bindLong(9, ...).
        return "INSERT OR IGNORE INTO `countries` (`action_alarm_notification_dismiss`,`custom_radios`,`artist_display_name`,`extra_calendar_id`,`error_description`,`alarm_start`,`artist_artwork`,`team_name`,`artist_name`,`country_preferences`,`country_station`,`country_type`,`add_event_reminder`,`add_program_reminder`,`rate_yes`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }
}
