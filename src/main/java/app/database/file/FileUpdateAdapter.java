/*
 * Binds a CountryEntity to an UPDATE OR ABORT on the countries table, rewriting all fifteen
 * columns of the row whose action_alarm_notification_dismiss equals the entity's id. Parameters 1
 * to 15 follow the SET list in createQuery, and parameter 16 fills the WHERE clause. Both take the
 * same id, so the key itself keeps its value. With OR ABORT, a constraint violation undoes this
 * statement's changes and raises an error.
 */
package app.database.file;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;

import country.CountryEntity;

public final class FileUpdateAdapter extends EntityDeletionOrUpdateAdapter {
    public FileUpdateAdapter(TunesDatabase_Impl database) {
        super(database);
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, Object object) {
        CountryEntity country = (CountryEntity)object;
        // The key column is set to the same id that the WHERE clause matches, so an update never
        // moves a row to another key.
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
        // Booleans are written as 1 or 0.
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
        // No early return here, unlike the insert adapters, because the WHERE key at parameter 16
        // still has to be bound after rate_yes.
        if(rateYes == null) {
            statement.bindNull(15);
        }
        else {
            statement.bindString(15, rateYes);
        }
        // Key for the WHERE clause
        statement.bindLong(16, country.id);
    }

    @Override
    public final String createQuery() {
        // Sixteen placeholders in all, fifteen in SET and one in WHERE; an entity whose id matches
        // no row changes nothing.
        return "UPDATE OR ABORT `countries` SET `action_alarm_notification_dismiss` = ?,`custom_radios` = ?,`artist_display_name` = ?,`extra_calendar_id` = ?,`error_description` = ?,`alarm_start` = ?,`artist_artwork` = ?,`team_name` = ?,`artist_name` = ?,`country_preferences` = ?,`country_station` = ?,`country_type` = ?,`add_event_reminder` = ?,`add_program_reminder` = ?,`rate_yes` = ? WHERE `action_alarm_notification_dismiss` = ?";
    }
}
