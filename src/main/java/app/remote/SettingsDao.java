/*
 * Reads and writes rows of the settings table through Room and turns each row into an AppConfig
 * made of three top-level columns plus ten nested objects, one per column-name prefix. The three
 * query methods repeat one mapping: column positions are looked up by name before any row is read,
 * a nested object stays null only when every column in its group is NULL, and booleans are stored
 * as integers where nonzero means true. loadById and the id-based deletes match rows by
 * action_alarm_notification_dismiss. Each method that writes, and several wrappers around reads,
 * runs between beginTransaction and endTransaction, so a thrown exception rolls its work back.
 */
package app.remote;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;

import java.util.ArrayList;
import java.util.List;

import award.AwardData;
import calendars.CalendarData;
import analytics.CityInfo;
import analytics.Identifiable;
import custom.CustomData;
import download.DownloadData;
import message.MessageData;
import persistence.BaseDao;
import programming.ConfigValues;
import settings.AppConfig;
import settings.Attributes;
import settings.BaseEntity;
import stations.FavoriteData;
import swing.AppInfo;

/**
 * Overrides the data methods of BaseDao for the settings table. Reads use a pooled RoomSQLiteQuery
 * and a Cursor, both let go in finally blocks. Writes go through the adapters held in the fields
 * below, or, for list deletes, through a statement compiled on each call. The class keeps no state
 * between calls apart from those final adapters and the database reference.
 */
public final class SettingsDao extends BaseDao {
    /**
     * Shared by every method for queries, statement compilation and transaction control. Each
     * beginTransaction in this class is matched by an endTransaction inside a finally block, so
     * the transaction depth stays balanced even when a call throws. Dropping one of those finally
     * blocks would leave the connection inside an open transaction after the first failure.
     */
    public final RoomDatabase database;
    /**
     * Backs two write paths. insertAllAndReturnIds hands it a whole list, and
     * insertSettingAndReturnId hands it a single AppConfig and returns one id. Both calls happen
     * inside a transaction opened by the calling method, so a failure partway through a list
     * leaves none of that list's rows behind.
     */
    public final StoreInsertAdapter insertAdapter;
    /**
     * Used only by insertSettingAndGetId. The other single-row insert goes through insertAdapter
     * instead, so changing how one adapter writes a row leaves the other insert method unaffected.
     */
    public final StoreInsertAndReturnIdAdapter insertAndReturnIdAdapter;
    /**
     * Used only by update, which passes one AppConfig to handle inside a transaction and returns
     * the int that handle reports.
     */
    public final StoreUpdateAdapter updateAdapter;
    /**
     * Used only by deleteById as a reusable statement. acquire hands out a compiled statement with
     * one parameter, deleteById binds the id at position 1, and release in the finally block hands
     * the statement back for the next call.
     */
    public final StoreInsertReturningAdapter deleteStatement;

    /**
     * Takes the concrete database and keeps it typed as RoomDatabase. Every adapter is constructed
     * with that same instance, so the statements they compile run on the connection whose
     * transactions this DAO opens and closes. All fields are final and set here, so the adapters
     * never change for the life of the DAO.
     */
    public SettingsDao(TunesDatabase_Impl database) {
        this.database = database;
        this.insertAdapter = new StoreInsertAdapter(database);
        this.insertAndReturnIdAdapter = new StoreInsertAndReturnIdAdapter(database);
        // Adapters created without a field are never used by this DAO.
        new StoreUnusedAdapter(database);
        this.updateAdapter = new StoreUpdateAdapter(database);
        new StoreExtraAdapter(database);
        new StoreDeleteAdapter(database);
        this.deleteStatement = new StoreInsertReturningAdapter(database);
        new StoreSharedStatement(database);
        new StoreAuxiliaryStatement(database);
    }

    /**
     * Wraps the superclass lookup in a transaction and narrows its result to AppConfig. If the
     * inherited call throws, or returns an entity that is not an AppConfig so that the cast throws
     * ClassCastException, setTransactionSuccessful is skipped and endTransaction rolls back
     * anything done inside. A null from the superclass passes through the cast unchanged and is
     * returned as null.
     */
    @Override
    public BaseEntity loadByIndex(String key, int countryId) {
        database.beginTransaction();
        try {
            AppConfig _result = (AppConfig) super.loadByIndex(key, countryId);
            // Success is marked only after the last call that can throw. endTransaction then
            // commits, whereas reaching endTransaction without this mark ends the transaction
            // without committing. Returning from inside try still runs the finally block before
            // the caller receives the value.
            database.setTransactionSuccessful();
            return _result;
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Returns the settings row whose add_event_reminder is nearest to value, or null when the
     * table has no rows. loadClosestInTransaction calls this same method inside a transaction.
     * Here it runs without one and relies on a single SELECT being consistent on its own.
     */
    @Override
    public AppConfig loadClosestByEventReminder(long value) {
        // Distance is the absolute difference, so rows above and below value compete equally.
        // Example: stored reminders 100, 250 and 400 with value 300 give distances 200, 50 and
        // 100, and LIMIT 1 keeps the 250 row. When two distances are equal, as with 200 and 400
        // against 300, the query does not fix which of the two rows comes first. The pooled query
        // is acquired with room for one argument and must be released in the finally block below.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM settings ORDER BY ABS(add_event_reminder - ?) ASC LIMIT 1", 1);
        int _argIndex = 1;
        // Argument positions start at 1 and line up with the single ? in the SQL. Value is bound
        // as a long, matching how add_event_reminder is read back below.
        _statement.bindLong(_argIndex, value);
        // Room's guard against running this blocking query from inside a suspending transaction;
        // in that case it throws instead of proceeding. It comes before DBUtil.query, so no cursor
        // is opened when the check fails.
        database.assertNotSuspendingTransaction();
        // Passing false asks for the cursor as the database returns it, not a copy made in memory,
        // and null passes no cancellation signal. The cursor holds the result until it is closed
        // in the finally block, which also runs when mapping throws.
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            // Every column position is resolved by name once, before any row is read, so the
            // per-row code below only does indexed reads. getColumnIndexOrThrow throws if the
            // result lacks a name. A renamed or dropped column therefore fails here, at the start
            // of the call, instead of producing wrong values later. All 89 names must match the
            // table exactly.
            final int _cursorIndexOfActionAlarmNotificationDismiss = CursorUtil.getColumnIndexOrThrow(_cursor, "action_alarm_notification_dismiss");
            final int _cursorIndexOfAddEventReminder = CursorUtil.getColumnIndexOrThrow(_cursor, "add_event_reminder");
            final int _cursorIndexOfAddProgramReminder = CursorUtil.getColumnIndexOrThrow(_cursor, "add_program_reminder");
            // From here on each name carries a group prefix: download, stations, calendars,
            // cities, attributes, custom, programming, message, award or swing. Each prefix is
            // later folded into one nested object. The prefix is part of the stored name, so
            // attributesplayer and calendarsplayer are two different columns.
            final int _cursorIndexOfDownloaddisable = CursorUtil.getColumnIndexOrThrow(_cursor, "downloaddisable");
            final int _cursorIndexOfDownloadlinks = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadlinks");
            final int _cursorIndexOfStationsfavoritesTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "stationsfavorites_timestamp");
            final int _cursorIndexOfCalendarsfavoritesTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "calendarsfavorites_timestamp");
            final int _cursorIndexOfCalendarserror = CursorUtil.getColumnIndexOrThrow(_cursor, "calendarserror");
            final int _cursorIndexOfCalendarspreference = CursorUtil.getColumnIndexOrThrow(_cursor, "calendarspreference");
            final int _cursorIndexOfCalendarsplayer = CursorUtil.getColumnIndexOrThrow(_cursor, "calendarsplayer");
            final int _cursorIndexOfCitiesfavoritesTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "citiesfavorites_timestamp");
            final int _cursorIndexOfCitiesbirth = CursorUtil.getColumnIndexOrThrow(_cursor, "citiesbirth");
            final int _cursorIndexOfCitiesfailed = CursorUtil.getColumnIndexOrThrow(_cursor, "citiesfailed");
            final int _cursorIndexOfCitiesfilter = CursorUtil.getColumnIndexOrThrow(_cursor, "citiesfilter");
            final int _cursorIndexOfCitiesbirthCity = CursorUtil.getColumnIndexOrThrow(_cursor, "citiesbirth_city");
            final int _cursorIndexOfCitiesnext = CursorUtil.getColumnIndexOrThrow(_cursor, "citiesnext");
            final int _cursorIndexOfCitiesoperations = CursorUtil.getColumnIndexOrThrow(_cursor, "citiesoperations");
            final int _cursorIndexOfCitiesprev = CursorUtil.getColumnIndexOrThrow(_cursor, "citiesprev");
            final int _cursorIndexOfCitiesstartup = CursorUtil.getColumnIndexOrThrow(_cursor, "citiesstartup");
            final int _cursorIndexOfCitiessawRadiosPage = CursorUtil.getColumnIndexOrThrow(_cursor, "citiessaw_radios_page");
            final int _cursorIndexOfCitiesappId = CursorUtil.getColumnIndexOrThrow(_cursor, "citiesappId");
            final int _cursorIndexOfAttributesfavoritesTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "attributesfavorites_timestamp");
            final int _cursorIndexOfAttributesplayer = CursorUtil.getColumnIndexOrThrow(_cursor, "attributesplayer");
            final int _cursorIndexOfAttributesterms = CursorUtil.getColumnIndexOrThrow(_cursor, "attributesterms");
            final int _cursorIndexOfAttributesaction = CursorUtil.getColumnIndexOrThrow(_cursor, "attributesaction");
            final int _cursorIndexOfAttributescounter = CursorUtil.getColumnIndexOrThrow(_cursor, "attributescounter");
            final int _cursorIndexOfAttributesduration = CursorUtil.getColumnIndexOrThrow(_cursor, "attributesduration");
            final int _cursorIndexOfAttributesfavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "attributesfavorite");
            final int _cursorIndexOfAttributesgenre = CursorUtil.getColumnIndexOrThrow(_cursor, "attributesgenre");
            final int _cursorIndexOfAttributesmedium = CursorUtil.getColumnIndexOrThrow(_cursor, "attributesmedium");
            final int _cursorIndexOfAttributesnetwork = CursorUtil.getColumnIndexOrThrow(_cursor, "attributesnetwork");
            final int _cursorIndexOfAttributesnotify = CursorUtil.getColumnIndexOrThrow(_cursor, "attributesnotify");
            final int _cursorIndexOfAttributesplayable = CursorUtil.getColumnIndexOrThrow(_cursor, "attributesplayable");
            final int _cursorIndexOfAttributessearch = CursorUtil.getColumnIndexOrThrow(_cursor, "attributessearch");
            final int _cursorIndexOfAttributessubscription = CursorUtil.getColumnIndexOrThrow(_cursor, "attributessubscription");
            final int _cursorIndexOfAttributesaddedTracks = CursorUtil.getColumnIndexOrThrow(_cursor, "attributesadded_tracks");
            final int _cursorIndexOfAttributesautoReverse = CursorUtil.getColumnIndexOrThrow(_cursor, "attributesauto_reverse");
            final int _cursorIndexOfAttributeshomeEntertainment = CursorUtil.getColumnIndexOrThrow(_cursor, "attributeshome_entertainment");
            final int _cursorIndexOfAttributesplayByPlay = CursorUtil.getColumnIndexOrThrow(_cursor, "attributesplay_by_play");
            final int _cursorIndexOfAttributestango = CursorUtil.getColumnIndexOrThrow(_cursor, "attributestango");
            final int _cursorIndexOfAttributesaudioCodec = CursorUtil.getColumnIndexOrThrow(_cursor, "attributesaudio_codec");
            final int _cursorIndexOfAttributesnationalSources = CursorUtil.getColumnIndexOrThrow(_cursor, "attributesnational_sources");
            final int _cursorIndexOfAttributestempo = CursorUtil.getColumnIndexOrThrow(_cursor, "attributestempo");
            final int _cursorIndexOfAttributestrueCrime = CursorUtil.getColumnIndexOrThrow(_cursor, "attributestrue_crime");
            final int _cursorIndexOfCustomfavoritesTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "customfavorites_timestamp");
            final int _cursorIndexOfCustomdescription = CursorUtil.getColumnIndexOrThrow(_cursor, "customdescription");
            final int _cursorIndexOfCustomepisodes = CursorUtil.getColumnIndexOrThrow(_cursor, "customepisodes");
            final int _cursorIndexOfCustomteams = CursorUtil.getColumnIndexOrThrow(_cursor, "customteams");
            final int _cursorIndexOfCustomextra = CursorUtil.getColumnIndexOrThrow(_cursor, "customextra");
            final int _cursorIndexOfCustomtoggled = CursorUtil.getColumnIndexOrThrow(_cursor, "customtoggled");
            final int _cursorIndexOfCustomindicator = CursorUtil.getColumnIndexOrThrow(_cursor, "customindicator");
            final int _cursorIndexOfCustomlocale = CursorUtil.getColumnIndexOrThrow(_cursor, "customlocale");
            final int _cursorIndexOfCustommusic = CursorUtil.getColumnIndexOrThrow(_cursor, "custommusic");
            final int _cursorIndexOfCustomoperation = CursorUtil.getColumnIndexOrThrow(_cursor, "customoperation");
            final int _cursorIndexOfCustomorigin = CursorUtil.getColumnIndexOrThrow(_cursor, "customorigin");
            final int _cursorIndexOfCustomscreen = CursorUtil.getColumnIndexOrThrow(_cursor, "customscreen");
            final int _cursorIndexOfCustomuser = CursorUtil.getColumnIndexOrThrow(_cursor, "customuser");
            final int _cursorIndexOfCustomorchestral = CursorUtil.getColumnIndexOrThrow(_cursor, "customorchestral");
            final int _cursorIndexOfProgrammingfavoritesTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "programmingfavorites_timestamp");
            final int _cursorIndexOfProgrammingglobal = CursorUtil.getColumnIndexOrThrow(_cursor, "programmingglobal");
            final int _cursorIndexOfProgrammingprevSport = CursorUtil.getColumnIndexOrThrow(_cursor, "programmingprev_sport");
            final int _cursorIndexOfProgrammingmodel = CursorUtil.getColumnIndexOrThrow(_cursor, "programmingmodel");
            final int _cursorIndexOfProgrammingsports = CursorUtil.getColumnIndexOrThrow(_cursor, "programmingsports");
            final int _cursorIndexOfProgrammingsummary = CursorUtil.getColumnIndexOrThrow(_cursor, "programmingsummary");
            final int _cursorIndexOfProgrammingfulfilled = CursorUtil.getColumnIndexOrThrow(_cursor, "programmingfulfilled");
            final int _cursorIndexOfMessagefavoritesTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "messagefavorites_timestamp");
            final int _cursorIndexOfMessagedisconnected = CursorUtil.getColumnIndexOrThrow(_cursor, "messagedisconnected");
            final int _cursorIndexOfMessagereminder = CursorUtil.getColumnIndexOrThrow(_cursor, "messagereminder");
            final int _cursorIndexOfAwardfavoritesTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "awardfavorites_timestamp");
            final int _cursorIndexOfAwardsolutions = CursorUtil.getColumnIndexOrThrow(_cursor, "awardsolutions");
            final int _cursorIndexOfAwardSuite = CursorUtil.getColumnIndexOrThrow(_cursor, "awardsuite");
            final int _cursorIndexOfAwardBackupFreq = CursorUtil.getColumnIndexOrThrow(_cursor, "awardbackup_frequency");
            final int _cursorIndexOfAwardContraption = CursorUtil.getColumnIndexOrThrow(_cursor, "awardcontraption");
            final int _cursorIndexOfAwardCoordinate = CursorUtil.getColumnIndexOrThrow(_cursor, "awardcoordinate");
            final int _cursorIndexOfAwardEncoding = CursorUtil.getColumnIndexOrThrow(_cursor, "awardencoding");
            final int _cursorIndexOfAwardEventType = CursorUtil.getColumnIndexOrThrow(_cursor, "awardevent_type");
            final int _cursorIndexOfAwardJunkFiles = CursorUtil.getColumnIndexOrThrow(_cursor, "awardjunk_files");
            final int _cursorIndexOfAwardMiles = CursorUtil.getColumnIndexOrThrow(_cursor, "awardmiles");
            final int _cursorIndexOfAwardPerformance = CursorUtil.getColumnIndexOrThrow(_cursor, "awardperformance");
            final int _cursorIndexOfAwardQueries = CursorUtil.getColumnIndexOrThrow(_cursor, "awardqueries");
            final int _cursorIndexOfAwardReception = CursorUtil.getColumnIndexOrThrow(_cursor, "awardreception");
            final int _cursorIndexOfAwardTarget = CursorUtil.getColumnIndexOrThrow(_cursor, "awardtarget");
            final int _cursorIndexOfAwardTransition = CursorUtil.getColumnIndexOrThrow(_cursor, "awardtransition");
            final int _cursorIndexOfAwardTruncation = CursorUtil.getColumnIndexOrThrow(_cursor, "awardtruncation");
            final int _cursorIndexOfAwardSoundAnalysis = CursorUtil.getColumnIndexOrThrow(_cursor, "awardsound_analysis");
            final int _cursorIndexOfSwingfavoritesTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "swingfavorites_timestamp");
            final int _cursorIndexOfSwingamRadio = CursorUtil.getColumnIndexOrThrow(_cursor, "swingam_radio");
            final int _cursorIndexOfSwingcharacteristic = CursorUtil.getColumnIndexOrThrow(_cursor, "swingcharacteristic");
            final int _cursorIndexOfSwinglistenEverywhere = CursorUtil.getColumnIndexOrThrow(_cursor, "swinglisten_everywhere");
            // Declared final and assigned on both branches below, so any path that forgets to set
            // it fails to compile.
            final AppConfig _result;
            // moveToFirst returns false for an empty result, and the method then returns null
            // rather than throwing. LIMIT 1 already caps the result at one row, so no later row is
            // skipped here.
            if (_cursor.moveToFirst()) {
                final long _tmpActionAlarmNotificationDismiss;
                // The three top-level columns sit outside any group. The two longs are read
                // without a NULL check, so a NULL in either would come back as 0, which is what
                // Android's SQLite cursor returns for a NULL read through getLong.
                _tmpActionAlarmNotificationDismiss = _cursor.getLong(_cursorIndexOfActionAlarmNotificationDismiss);
                final long _tmpAddEventReminder;
                _tmpAddEventReminder = _cursor.getLong(_cursorIndexOfAddEventReminder);
                final String _tmpAddProgramReminder;
                // String columns are tested with isNull before getString, so a NULL cell stays
                // null in the object. Of the three top-level columns, only this one gets that
                // test.
                if (_cursor.isNull(_cursorIndexOfAddProgramReminder)) {
                    _tmpAddProgramReminder = null;
                } else {
                    _tmpAddProgramReminder = _cursor.getString(_cursorIndexOfAddProgramReminder);
                }
                final DownloadData _tmpDownloadData;
                // DownloadData is null only when both of its columns are NULL. Example:
                // downloaddisable NULL and downloadlinks set gives a DownloadData whose first
                // value is null and whose second holds the string. When both are NULL, no object
                // is built at all, so callers must check the whole group for null before reading
                // either value.
                if (_cursor.isNull(_cursorIndexOfDownloaddisable) && _cursor.isNull(_cursorIndexOfDownloadlinks)) {
                    _tmpDownloadData = null;
                } else {
                    final String _tmpDownload1;
                    if (_cursor.isNull(_cursorIndexOfDownloaddisable)) {
                        _tmpDownload1 = null;
                    } else {
                        _tmpDownload1 = _cursor.getString(_cursorIndexOfDownloaddisable);
                    }
                    final String _tmpDownload2;
                    if (_cursor.isNull(_cursorIndexOfDownloadlinks)) {
                        _tmpDownload2 = null;
                    } else {
                        _tmpDownload2 = _cursor.getString(_cursorIndexOfDownloadlinks);
                    }
                    _tmpDownloadData = new DownloadData(_tmpDownload1,_tmpDownload2);
                }
                final FavoriteData _tmpFavorites_data;
                // The stations group has a single column, so its test is written the other way
                // round: any non-NULL value builds a FavoriteData, and NULL leaves the group null.
                // The outcome is the same all-NULL rule the other groups use.
                if (!_cursor.isNull(_cursorIndexOfStationsfavoritesTimestamp)) {
                    final boolean _tmpTimestamp1;
                    final int _tmp;
                    // Booleans are stored as integers and read back with nonzero meaning true. For
                    // example, 1 and 2 both give true, -1 also gives true, and only 0 gives false.
                    _tmp = _cursor.getInt(_cursorIndexOfStationsfavoritesTimestamp);
                    _tmpTimestamp1 = _tmp != 0;
                    _tmpFavorites_data = new FavoriteData(_tmpTimestamp1);
                } else {
                    _tmpFavorites_data = null;
                }
                final CalendarData _tmpCalendarData;
                // CalendarData is built as soon as any one of its four columns is non-NULL. Once
                // it is built, every field is read, including fields whose own cell is NULL.
                if (_cursor.isNull(_cursorIndexOfCalendarsfavoritesTimestamp) && _cursor.isNull(_cursorIndexOfCalendarserror) && _cursor.isNull(_cursorIndexOfCalendarspreference) && _cursor.isNull(_cursorIndexOfCalendarsplayer)) {
                    _tmpCalendarData = null;
                } else {
                    final boolean _tmpTimestamp2;
                    final int _tmp_1;
                    // When this cell is NULL but a sibling is not, getInt on Android's SQLite
                    // cursor returns 0, so the flag becomes false rather than null. Example:
                    // calendarspreference set and the other three NULL gives a CalendarData with
                    // false, 0, the preference string and 0.
                    _tmp_1 = _cursor.getInt(_cursorIndexOfCalendarsfavoritesTimestamp);
                    _tmpTimestamp2 = _tmp_1 != 0;
                    final int _tmpError;
                    _tmpError = _cursor.getInt(_cursorIndexOfCalendarserror);
                    final String _tmpCalendars_preference;
                    if (_cursor.isNull(_cursorIndexOfCalendarspreference)) {
                        _tmpCalendars_preference = null;
                    } else {
                        _tmpCalendars_preference = _cursor.getString(_cursorIndexOfCalendarspreference);
                    }
                    final long _tmpPlayer;
                    _tmpPlayer = _cursor.getLong(_cursorIndexOfCalendarsplayer);
                    // Values reach CalendarData by position as boolean, int, String, long. A long
                    // cannot be passed to an int parameter without a cast, so swapping error and
                    // player here would fail to compile rather than mix the values silently.
                    _tmpCalendarData = new CalendarData(_tmpTimestamp2,_tmpError,_tmpCalendars_preference,_tmpPlayer);
                }
                final CityInfo _tmpCityInfo;
                // The cities group stays null only when all eleven columns are NULL. Only
                // saw_radios_page and appId are read with a NULL check. The other nine fields are
                // primitives and take 0 or false from a NULL cell as soon as any column in the
                // group holds a value.
                if (_cursor.isNull(_cursorIndexOfCitiesfavoritesTimestamp) && _cursor.isNull(_cursorIndexOfCitiesbirth) && _cursor.isNull(_cursorIndexOfCitiesfailed) && _cursor.isNull(_cursorIndexOfCitiesfilter) && _cursor.isNull(_cursorIndexOfCitiesbirthCity) && _cursor.isNull(_cursorIndexOfCitiesnext) && _cursor.isNull(_cursorIndexOfCitiesoperations) && _cursor.isNull(_cursorIndexOfCitiesprev) && _cursor.isNull(_cursorIndexOfCitiesstartup) && _cursor.isNull(_cursorIndexOfCitiessawRadiosPage) && _cursor.isNull(_cursorIndexOfCitiesappId)) {
                    _tmpCityInfo = null;
                } else {
                    final boolean _tmpTimestamp_1;
                    final int _tmp_2;
                    _tmp_2 = _cursor.getInt(_cursorIndexOfCitiesfavoritesTimestamp);
                    _tmpTimestamp_1 = _tmp_2 != 0;
                    final long _tmpBirth;
                    _tmpBirth = _cursor.getLong(_cursorIndexOfCitiesbirth);
                    final long _tmpFailed;
                    _tmpFailed = _cursor.getLong(_cursorIndexOfCitiesfailed);
                    final long _tmpFilter;
                    _tmpFilter = _cursor.getLong(_cursorIndexOfCitiesfilter);
                    final int _tmpBirth_city;
                    // birth_city is read as int, as startup is below, while the neighbouring
                    // cities columns are read as long. The type chosen for each read must match
                    // the CityInfo parameter in the same position, because the arguments are
                    // passed by position.
                    _tmpBirth_city = _cursor.getInt(_cursorIndexOfCitiesbirthCity);
                    final long _tmpNext;
                    _tmpNext = _cursor.getLong(_cursorIndexOfCitiesnext);
                    final long _tmpOperations;
                    _tmpOperations = _cursor.getLong(_cursorIndexOfCitiesoperations);
                    final long _tmpCities_prev;
                    _tmpCities_prev = _cursor.getLong(_cursorIndexOfCitiesprev);
                    final int _tmpStartup;
                    _tmpStartup = _cursor.getInt(_cursorIndexOfCitiesstartup);
                    final String _tmpSaw_radios_page;
                    if (_cursor.isNull(_cursorIndexOfCitiessawRadiosPage)) {
                        _tmpSaw_radios_page = null;
                    } else {
                        _tmpSaw_radios_page = _cursor.getString(_cursorIndexOfCitiessawRadiosPage);
                    }
                    final String _tmpCities_app_id;
                    if (_cursor.isNull(_cursorIndexOfCitiesappId)) {
                        _tmpCities_app_id = null;
                    } else {
                        _tmpCities_app_id = _cursor.getString(_cursorIndexOfCitiesappId);
                    }
                    // Several neighbouring arguments share a type: birth, failed, filter, and
                    // later next, operations and prev are all long. Reordering CityInfo's
                    // parameters without reordering these values would compile and swap fields
                    // silently. Any change here must be repeated in the other two query methods
                    // that build CityInfo.
                    _tmpCityInfo = new CityInfo(_tmpTimestamp_1,_tmpBirth,_tmpFailed,_tmpFilter,_tmpBirth_city,_tmpNext,_tmpOperations,_tmpCities_prev,_tmpStartup,_tmpSaw_radios_page,_tmpCities_app_id);
                }
                final Attributes _tmpAttributes;
                // Attributes is the largest group, with 23 columns, and it drops to null only when
                // all of them are NULL. A single non-NULL cell, such as attributesgenre holding 3,
                // builds the full object with every other primitive field at 0 or false.
                if (_cursor.isNull(_cursorIndexOfAttributesfavoritesTimestamp) && _cursor.isNull(_cursorIndexOfAttributesplayer) && _cursor.isNull(_cursorIndexOfAttributesterms) && _cursor.isNull(_cursorIndexOfAttributesaction) && _cursor.isNull(_cursorIndexOfAttributescounter) && _cursor.isNull(_cursorIndexOfAttributesduration) && _cursor.isNull(_cursorIndexOfAttributesfavorite) && _cursor.isNull(_cursorIndexOfAttributesgenre) && _cursor.isNull(_cursorIndexOfAttributesmedium) && _cursor.isNull(_cursorIndexOfAttributesnetwork) && _cursor.isNull(_cursorIndexOfAttributesnotify) && _cursor.isNull(_cursorIndexOfAttributesplayable) && _cursor.isNull(_cursorIndexOfAttributessearch) && _cursor.isNull(_cursorIndexOfAttributessubscription) && _cursor.isNull(_cursorIndexOfAttributesaddedTracks) && _cursor.isNull(_cursorIndexOfAttributesautoReverse) && _cursor.isNull(_cursorIndexOfAttributeshomeEntertainment) && _cursor.isNull(_cursorIndexOfAttributesplayByPlay) && _cursor.isNull(_cursorIndexOfAttributestango) && _cursor.isNull(_cursorIndexOfAttributesaudioCodec) && _cursor.isNull(_cursorIndexOfAttributesnationalSources) && _cursor.isNull(_cursorIndexOfAttributestempo) && _cursor.isNull(_cursorIndexOfAttributestrueCrime)) {
                    _tmpAttributes = null;
                } else {
                    final boolean _tmpTimestamp_2;
                    final int _tmp_3;
                    _tmp_3 = _cursor.getInt(_cursorIndexOfAttributesfavoritesTimestamp);
                    _tmpTimestamp_2 = _tmp_3 != 0;
                    final long _tmpPlayer_1;
                    _tmpPlayer_1 = _cursor.getLong(_cursorIndexOfAttributesplayer);
                    final boolean _tmpTerms;
                    final int _tmp_4;
                    _tmp_4 = _cursor.getInt(_cursorIndexOfAttributesterms);
                    _tmpTerms = _tmp_4 != 0;
                    final long _tmpAction;
                    _tmpAction = _cursor.getLong(_cursorIndexOfAttributesaction);
                    final long _tmpCounter;
                    _tmpCounter = _cursor.getLong(_cursorIndexOfAttributescounter);
                    final long _tmpDuration;
                    _tmpDuration = _cursor.getLong(_cursorIndexOfAttributesduration);
                    final float _tmpFavorite;
                    // getFloat narrows the stored value to a Java float. A stored 0.1 therefore
                    // comes back as the nearest float, which is not equal to the double 0.1.
                    // subscription and auto_reverse below are read the same way.
                    _tmpFavorite = _cursor.getFloat(_cursorIndexOfAttributesfavorite);
                    final int _tmpGenre;
                    _tmpGenre = _cursor.getInt(_cursorIndexOfAttributesgenre);
                    final long _tmpMedium;
                    _tmpMedium = _cursor.getLong(_cursorIndexOfAttributesmedium);
                    final long _tmpNetwork;
                    _tmpNetwork = _cursor.getLong(_cursorIndexOfAttributesnetwork);
                    final Integer _tmpNotify;
                    // notify is boxed as Integer, so a NULL cell survives as null. Unlike genre or
                    // tempo, a missing value here can be told apart from a stored 0.
                    if (_cursor.isNull(_cursorIndexOfAttributesnotify)) {
                        _tmpNotify = null;
                    } else {
                        _tmpNotify = _cursor.getInt(_cursorIndexOfAttributesnotify);
                    }
                    final Long _tmpPlayable;
                    // playable is boxed as Long for the same reason. Together with notify, these
                    // are the only two Attributes fields that can come back null.
                    if (_cursor.isNull(_cursorIndexOfAttributesplayable)) {
                        _tmpPlayable = null;
                    } else {
                        _tmpPlayable = _cursor.getLong(_cursorIndexOfAttributesplayable);
                    }
                    final long _tmpSearch;
                    _tmpSearch = _cursor.getLong(_cursorIndexOfAttributessearch);
                    final float _tmpSubscription;
                    _tmpSubscription = _cursor.getFloat(_cursorIndexOfAttributessubscription);
                    final long _tmpAdded_tracks;
                    _tmpAdded_tracks = _cursor.getLong(_cursorIndexOfAttributesaddedTracks);
                    final float _tmpAuto_reverse;
                    _tmpAuto_reverse = _cursor.getFloat(_cursorIndexOfAttributesautoReverse);
                    final long _tmpHome_entertainment;
                    _tmpHome_entertainment = _cursor.getLong(_cursorIndexOfAttributeshomeEntertainment);
                    final int _tmpPlay_by_play;
                    _tmpPlay_by_play = _cursor.getInt(_cursorIndexOfAttributesplayByPlay);
                    final boolean _tmpTango;
                    final int _tmp_5;
                    _tmp_5 = _cursor.getInt(_cursorIndexOfAttributestango);
                    _tmpTango = _tmp_5 != 0;
                    final long _tmpAudio_codec;
                    _tmpAudio_codec = _cursor.getLong(_cursorIndexOfAttributesaudioCodec);
                    final long _tmpNational_sources;
                    _tmpNational_sources = _cursor.getLong(_cursorIndexOfAttributesnationalSources);
                    final int _tmpTempo;
                    _tmpTempo = _cursor.getInt(_cursorIndexOfAttributestempo);
                    final long _tmpTrue_crime;
                    _tmpTrue_crime = _cursor.getLong(_cursorIndexOfAttributestrueCrime);
                    // The 23 values are passed in column order. Each of the three query methods in
                    // this class builds Attributes with its own copy of this list, so a change to
                    // the constructor or to the columns must be made in all three.
                    _tmpAttributes = new Attributes(_tmpTimestamp_2,_tmpPlayer_1,_tmpTerms,_tmpAction,_tmpCounter,_tmpDuration,_tmpFavorite,_tmpGenre,_tmpMedium,_tmpNetwork,_tmpNotify,_tmpPlayable,_tmpSearch,_tmpSubscription,_tmpAdded_tracks,_tmpAuto_reverse,_tmpHome_entertainment,_tmpPlay_by_play,_tmpTango,_tmpAudio_codec,_tmpNational_sources,_tmpTempo,_tmpTrue_crime);
                }
                final CustomData _tmpCustomData;
                // CustomData uses the same all-NULL rule over 14 columns. Three of its fields are
                // booleans (favorites_timestamp, description and teams), one is a float (origin),
                // and customuser is the only field that can come back null.
                if (_cursor.isNull(_cursorIndexOfCustomfavoritesTimestamp) && _cursor.isNull(_cursorIndexOfCustomdescription) && _cursor.isNull(_cursorIndexOfCustomepisodes) && _cursor.isNull(_cursorIndexOfCustomteams) && _cursor.isNull(_cursorIndexOfCustomextra) && _cursor.isNull(_cursorIndexOfCustomtoggled) && _cursor.isNull(_cursorIndexOfCustomindicator) && _cursor.isNull(_cursorIndexOfCustomlocale) && _cursor.isNull(_cursorIndexOfCustommusic) && _cursor.isNull(_cursorIndexOfCustomoperation) && _cursor.isNull(_cursorIndexOfCustomorigin) && _cursor.isNull(_cursorIndexOfCustomscreen) && _cursor.isNull(_cursorIndexOfCustomuser) && _cursor.isNull(_cursorIndexOfCustomorchestral)) {
                    _tmpCustomData = null;
                } else {
                    final boolean _tmpTimestamp_3;
                    final int _tmp_6;
                    _tmp_6 = _cursor.getInt(_cursorIndexOfCustomfavoritesTimestamp);
                    _tmpTimestamp_3 = _tmp_6 != 0;
                    final boolean _tmpDescription;
                    final int _tmp_7;
                    _tmp_7 = _cursor.getInt(_cursorIndexOfCustomdescription);
                    _tmpDescription = _tmp_7 != 0;
                    final long _tmpEpisodes;
                    _tmpEpisodes = _cursor.getLong(_cursorIndexOfCustomepisodes);
                    final boolean _tmpTeams;
                    final int _tmp_8;
                    _tmp_8 = _cursor.getInt(_cursorIndexOfCustomteams);
                    _tmpTeams = _tmp_8 != 0;
                    final long _tmpExtra;
                    _tmpExtra = _cursor.getLong(_cursorIndexOfCustomextra);
                    final long _tmpToggled;
                    _tmpToggled = _cursor.getLong(_cursorIndexOfCustomtoggled);
                    final long _tmpIndicator;
                    _tmpIndicator = _cursor.getLong(_cursorIndexOfCustomindicator);
                    final int _tmpLocale;
                    _tmpLocale = _cursor.getInt(_cursorIndexOfCustomlocale);
                    final long _tmpMusic;
                    _tmpMusic = _cursor.getLong(_cursorIndexOfCustommusic);
                    final int _tmpOperation;
                    _tmpOperation = _cursor.getInt(_cursorIndexOfCustomoperation);
                    final float _tmpOrigin;
                    _tmpOrigin = _cursor.getFloat(_cursorIndexOfCustomorigin);
                    final long _tmpScreen;
                    _tmpScreen = _cursor.getLong(_cursorIndexOfCustomscreen);
                    final String _tmpCustom_user;
                    if (_cursor.isNull(_cursorIndexOfCustomuser)) {
                        _tmpCustom_user = null;
                    } else {
                        _tmpCustom_user = _cursor.getString(_cursorIndexOfCustomuser);
                    }
                    final long _tmpOrchestral;
                    _tmpOrchestral = _cursor.getLong(_cursorIndexOfCustomorchestral);
                    _tmpCustomData = new CustomData(_tmpTimestamp_3,_tmpDescription,_tmpEpisodes,_tmpTeams,_tmpExtra,_tmpToggled,_tmpIndicator,_tmpLocale,_tmpMusic,_tmpOperation,_tmpOrigin,_tmpScreen,_tmpCustom_user,_tmpOrchestral);
                }
                final ConfigValues _tmpConfigValues;
                // The programming columns become a ConfigValues. Four of its seven fields are
                // booleans, so a row whose only non-NULL programming column is programmingglobal
                // yields false for all four flags and 0 for model and sports.
                if (_cursor.isNull(_cursorIndexOfProgrammingfavoritesTimestamp) && _cursor.isNull(_cursorIndexOfProgrammingglobal) && _cursor.isNull(_cursorIndexOfProgrammingprevSport) && _cursor.isNull(_cursorIndexOfProgrammingmodel) && _cursor.isNull(_cursorIndexOfProgrammingsports) && _cursor.isNull(_cursorIndexOfProgrammingsummary) && _cursor.isNull(_cursorIndexOfProgrammingfulfilled)) {
                    _tmpConfigValues = null;
                } else {
                    final boolean _tmpTimestamp_4;
                    final int _tmp_9;
                    _tmp_9 = _cursor.getInt(_cursorIndexOfProgrammingfavoritesTimestamp);
                    _tmpTimestamp_4 = _tmp_9 != 0;
                    final long _tmpGlobal;
                    _tmpGlobal = _cursor.getLong(_cursorIndexOfProgrammingglobal);
                    final boolean _tmpPrev_sport;
                    final int _tmp_10;
                    _tmp_10 = _cursor.getInt(_cursorIndexOfProgrammingprevSport);
                    _tmpPrev_sport = _tmp_10 != 0;
                    final int _tmpModel;
                    _tmpModel = _cursor.getInt(_cursorIndexOfProgrammingmodel);
                    final long _tmpSports;
                    _tmpSports = _cursor.getLong(_cursorIndexOfProgrammingsports);
                    final boolean _tmpSummary;
                    final int _tmp_11;
                    _tmp_11 = _cursor.getInt(_cursorIndexOfProgrammingsummary);
                    _tmpSummary = _tmp_11 != 0;
                    final boolean _tmpFulfilled;
                    final int _tmp_12;
                    _tmp_12 = _cursor.getInt(_cursorIndexOfProgrammingfulfilled);
                    _tmpFulfilled = _tmp_12 != 0;
                    _tmpConfigValues = new ConfigValues(_tmpTimestamp_4,_tmpGlobal,_tmpPrev_sport,_tmpModel,_tmpSports,_tmpSummary,_tmpFulfilled);
                }
                final MessageData _tmpMessageData;
                // MessageData is built from three columns. With only messagereminder set, the flag
                // reads false and disconnected reads 0.
                if (_cursor.isNull(_cursorIndexOfMessagefavoritesTimestamp) && _cursor.isNull(_cursorIndexOfMessagedisconnected) && _cursor.isNull(_cursorIndexOfMessagereminder)) {
                    _tmpMessageData = null;
                } else {
                    final boolean _tmpTimestamp_5;
                    final int _tmp_13;
                    _tmp_13 = _cursor.getInt(_cursorIndexOfMessagefavoritesTimestamp);
                    _tmpTimestamp_5 = _tmp_13 != 0;
                    final long _tmpDisconnected;
                    _tmpDisconnected = _cursor.getLong(_cursorIndexOfMessagedisconnected);
                    final long _tmpReminder;
                    _tmpReminder = _cursor.getLong(_cursorIndexOfMessagereminder);
                    // disconnected and reminder are both long, so swapping them would still
                    // compile. Their order must follow the MessageData constructor.
                    _tmpMessageData = new MessageData(_tmpTimestamp_5,_tmpDisconnected,_tmpReminder);
                }
                final AwardData _tmpAwardData;
                // The award group maps 17 columns into AwardData. Every field except
                // favorites_timestamp and suite is a long, so once the object exists none of its
                // fields is null.
                if (_cursor.isNull(_cursorIndexOfAwardfavoritesTimestamp) && _cursor.isNull(_cursorIndexOfAwardsolutions) && _cursor.isNull(_cursorIndexOfAwardSuite) && _cursor.isNull(_cursorIndexOfAwardBackupFreq) && _cursor.isNull(_cursorIndexOfAwardContraption) && _cursor.isNull(_cursorIndexOfAwardCoordinate) && _cursor.isNull(_cursorIndexOfAwardEncoding) && _cursor.isNull(_cursorIndexOfAwardEventType) && _cursor.isNull(_cursorIndexOfAwardJunkFiles) && _cursor.isNull(_cursorIndexOfAwardMiles) && _cursor.isNull(_cursorIndexOfAwardPerformance) && _cursor.isNull(_cursorIndexOfAwardQueries) && _cursor.isNull(_cursorIndexOfAwardReception) && _cursor.isNull(_cursorIndexOfAwardTarget) && _cursor.isNull(_cursorIndexOfAwardTransition) && _cursor.isNull(_cursorIndexOfAwardTruncation) && _cursor.isNull(_cursorIndexOfAwardSoundAnalysis)) {
                    _tmpAwardData = null;
                } else {
                    final boolean _tmpTimestamp_6;
                    final int _tmp_14;
                    _tmp_14 = _cursor.getInt(_cursorIndexOfAwardfavoritesTimestamp);
                    _tmpTimestamp_6 = _tmp_14 != 0;
                    final long _tmpSolutions;
                    _tmpSolutions = _cursor.getLong(_cursorIndexOfAwardsolutions);
                    final boolean _tmpSuite;
                    final int _tmp_15;
                    _tmp_15 = _cursor.getInt(_cursorIndexOfAwardSuite);
                    _tmpSuite = _tmp_15 != 0;
                    final long _tmpBackup_frequency;
                    _tmpBackup_frequency = _cursor.getLong(_cursorIndexOfAwardBackupFreq);
                    final long _tmpContraption;
                    _tmpContraption = _cursor.getLong(_cursorIndexOfAwardContraption);
                    final long _tmpCoordinate;
                    _tmpCoordinate = _cursor.getLong(_cursorIndexOfAwardCoordinate);
                    final long _tmpEncoding;
                    _tmpEncoding = _cursor.getLong(_cursorIndexOfAwardEncoding);
                    final long _tmpEvent_type;
                    _tmpEvent_type = _cursor.getLong(_cursorIndexOfAwardEventType);
                    final long _tmpJunk_files;
                    _tmpJunk_files = _cursor.getLong(_cursorIndexOfAwardJunkFiles);
                    final long _tmpMiles;
                    _tmpMiles = _cursor.getLong(_cursorIndexOfAwardMiles);
                    final long _tmpPerformance;
                    _tmpPerformance = _cursor.getLong(_cursorIndexOfAwardPerformance);
                    final long _tmpQueries;
                    _tmpQueries = _cursor.getLong(_cursorIndexOfAwardQueries);
                    final long _tmpReception;
                    _tmpReception = _cursor.getLong(_cursorIndexOfAwardReception);
                    final long _tmpTarget;
                    _tmpTarget = _cursor.getLong(_cursorIndexOfAwardTarget);
                    final long _tmpTransition;
                    _tmpTransition = _cursor.getLong(_cursorIndexOfAwardTransition);
                    final long _tmpTruncation;
                    _tmpTruncation = _cursor.getLong(_cursorIndexOfAwardTruncation);
                    final long _tmpSoundAnalysis;
                    _tmpSoundAnalysis = _cursor.getLong(_cursorIndexOfAwardSoundAnalysis);
                    // After the two leading flag and count values, fourteen long arguments follow
                    // suite in a row. A misordering among them would still compile, so this list
                    // is kept in exactly the column order of the lookups above.
                    _tmpAwardData = new AwardData(_tmpTimestamp_6,_tmpSolutions,_tmpSuite,_tmpBackup_frequency,_tmpContraption,_tmpCoordinate,_tmpEncoding,_tmpEvent_type,_tmpJunk_files,_tmpMiles,_tmpPerformance,_tmpQueries,_tmpReception,_tmpTarget,_tmpTransition,_tmpTruncation,_tmpSoundAnalysis);
                }
                final AppInfo _tmpAppInfo;
                // The swing columns become an AppInfo. Three of its four fields are strings read
                // with NULL checks. A row whose only non-NULL swing column is swingam_radio
                // therefore gives an AppInfo with false, that string and two nulls.
                if (_cursor.isNull(_cursorIndexOfSwingfavoritesTimestamp) && _cursor.isNull(_cursorIndexOfSwingamRadio) && _cursor.isNull(_cursorIndexOfSwingcharacteristic) && _cursor.isNull(_cursorIndexOfSwinglistenEverywhere)) {
                    _tmpAppInfo = null;
                } else {
                    final boolean _tmpTimestamp_7;
                    final int _tmp_16;
                    _tmp_16 = _cursor.getInt(_cursorIndexOfSwingfavoritesTimestamp);
                    _tmpTimestamp_7 = _tmp_16 != 0;
                    final String _tmpAm_radio;
                    if (_cursor.isNull(_cursorIndexOfSwingamRadio)) {
                        _tmpAm_radio = null;
                    } else {
                        _tmpAm_radio = _cursor.getString(_cursorIndexOfSwingamRadio);
                    }
                    final String _tmpCharacteristic;
                    if (_cursor.isNull(_cursorIndexOfSwingcharacteristic)) {
                        _tmpCharacteristic = null;
                    } else {
                        _tmpCharacteristic = _cursor.getString(_cursorIndexOfSwingcharacteristic);
                    }
                    final String _tmpListen_everywhere;
                    if (_cursor.isNull(_cursorIndexOfSwinglistenEverywhere)) {
                        _tmpListen_everywhere = null;
                    } else {
                        _tmpListen_everywhere = _cursor.getString(_cursorIndexOfSwinglistenEverywhere);
                    }
                    _tmpAppInfo = new AppInfo(_tmpTimestamp_7,_tmpAm_radio,_tmpCharacteristic,_tmpListen_everywhere);
                }
                // Each nested group can be null on its own. AppConfig receives the three top-level
                // values first, then the ten groups in the order their columns were listed above.
                _result = new AppConfig(_tmpActionAlarmNotificationDismiss,_tmpAddEventReminder,_tmpAddProgramReminder,_tmpDownloadData,_tmpFavorites_data,_tmpCalendarData,_tmpCityInfo,_tmpAttributes,_tmpCustomData,_tmpConfigValues,_tmpMessageData,_tmpAwardData,_tmpAppInfo);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // Runs on every exit, including a throw from a column lookup or a constructor. The
            // cursor is closed first, then the pooled query is released so a later acquire can
            // reuse it. _statement must not be touched after release.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Looks up the settings row whose action_alarm_notification_dismiss equals step, and returns
     * it or null when no row matches. The mapping below copies the one in
     * loadClosestByEventReminder; only the SQL and its binding differ.
     */
    @Override
    public AppConfig loadById(long step) {
        // IN with a single placeholder behaves as equality, so step 7 matches only rows whose key
        // is exactly 7. The query has no LIMIT. If several rows share the key, only the first one
        // the cursor yields is mapped and the rest are ignored.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM settings WHERE action_alarm_notification_dismiss IN (?)", 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, step);
        // The check runs before DBUtil.query, so a call made from a suspending transaction throws
        // before any cursor exists and only the pooled query needs releasing.
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            // This list of 89 names is identical to the one in the other two query methods. A
            // column added to the settings table has to be added in all three places, together
            // with its read further down, or that field will never be filled.
            final int _cursorIndexOfActionAlarmNotificationDismiss = CursorUtil.getColumnIndexOrThrow(_cursor, "action_alarm_notification_dismiss");
            final int _cursorIndexOfAddEventReminder = CursorUtil.getColumnIndexOrThrow(_cursor, "add_event_reminder");
            final int _cursorIndexOfAddProgramReminder = CursorUtil.getColumnIndexOrThrow(_cursor, "add_program_reminder");
            final int _cursorIndexOfDownloaddisable = CursorUtil.getColumnIndexOrThrow(_cursor, "downloaddisable");
            final int _cursorIndexOfDownloadlinks = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadlinks");
            final int _cursorIndexOfStationsfavoritesTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "stationsfavorites_timestamp");
            final int _cursorIndexOfCalendarsfavoritesTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "calendarsfavorites_timestamp");
            final int _cursorIndexOfCalendarserror = CursorUtil.getColumnIndexOrThrow(_cursor, "calendarserror");
            final int _cursorIndexOfCalendarspreference = CursorUtil.getColumnIndexOrThrow(_cursor, "calendarspreference");
            final int _cursorIndexOfCalendarsplayer = CursorUtil.getColumnIndexOrThrow(_cursor, "calendarsplayer");
            final int _cursorIndexOfCitiesfavoritesTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "citiesfavorites_timestamp");
            final int _cursorIndexOfCitiesbirth = CursorUtil.getColumnIndexOrThrow(_cursor, "citiesbirth");
            final int _cursorIndexOfCitiesfailed = CursorUtil.getColumnIndexOrThrow(_cursor, "citiesfailed");
            final int _cursorIndexOfCitiesfilter = CursorUtil.getColumnIndexOrThrow(_cursor, "citiesfilter");
            final int _cursorIndexOfCitiesbirthCity = CursorUtil.getColumnIndexOrThrow(_cursor, "citiesbirth_city");
            final int _cursorIndexOfCitiesnext = CursorUtil.getColumnIndexOrThrow(_cursor, "citiesnext");
            final int _cursorIndexOfCitiesoperations = CursorUtil.getColumnIndexOrThrow(_cursor, "citiesoperations");
            final int _cursorIndexOfCitiesprev = CursorUtil.getColumnIndexOrThrow(_cursor, "citiesprev");
            final int _cursorIndexOfCitiesstartup = CursorUtil.getColumnIndexOrThrow(_cursor, "citiesstartup");
            final int _cursorIndexOfCitiessawRadiosPage = CursorUtil.getColumnIndexOrThrow(_cursor, "citiessaw_radios_page");
            final int _cursorIndexOfCitiesappId = CursorUtil.getColumnIndexOrThrow(_cursor, "citiesappId");
            final int _cursorIndexOfAttributesfavoritesTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "attributesfavorites_timestamp");
            final int _cursorIndexOfAttributesplayer = CursorUtil.getColumnIndexOrThrow(_cursor, "attributesplayer");
            final int _cursorIndexOfAttributesterms = CursorUtil.getColumnIndexOrThrow(_cursor, "attributesterms");
            final int _cursorIndexOfAttributesaction = CursorUtil.getColumnIndexOrThrow(_cursor, "attributesaction");
            final int _cursorIndexOfAttributescounter = CursorUtil.getColumnIndexOrThrow(_cursor, "attributescounter");
            final int _cursorIndexOfAttributesduration = CursorUtil.getColumnIndexOrThrow(_cursor, "attributesduration");
            final int _cursorIndexOfAttributesfavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "attributesfavorite");
            final int _cursorIndexOfAttributesgenre = CursorUtil.getColumnIndexOrThrow(_cursor, "attributesgenre");
            final int _cursorIndexOfAttributesmedium = CursorUtil.getColumnIndexOrThrow(_cursor, "attributesmedium");
            final int _cursorIndexOfAttributesnetwork = CursorUtil.getColumnIndexOrThrow(_cursor, "attributesnetwork");
            final int _cursorIndexOfAttributesnotify = CursorUtil.getColumnIndexOrThrow(_cursor, "attributesnotify");
            final int _cursorIndexOfAttributesplayable = CursorUtil.getColumnIndexOrThrow(_cursor, "attributesplayable");
            final int _cursorIndexOfAttributessearch = CursorUtil.getColumnIndexOrThrow(_cursor, "attributessearch");
            final int _cursorIndexOfAttributessubscription = CursorUtil.getColumnIndexOrThrow(_cursor, "attributessubscription");
            final int _cursorIndexOfAttributesaddedTracks = CursorUtil.getColumnIndexOrThrow(_cursor, "attributesadded_tracks");
            final int _cursorIndexOfAttributesautoReverse = CursorUtil.getColumnIndexOrThrow(_cursor, "attributesauto_reverse");
            final int _cursorIndexOfAttributeshomeEntertainment = CursorUtil.getColumnIndexOrThrow(_cursor, "attributeshome_entertainment");
            final int _cursorIndexOfAttributesplayByPlay = CursorUtil.getColumnIndexOrThrow(_cursor, "attributesplay_by_play");
            final int _cursorIndexOfAttributestango = CursorUtil.getColumnIndexOrThrow(_cursor, "attributestango");
            final int _cursorIndexOfAttributesaudioCodec = CursorUtil.getColumnIndexOrThrow(_cursor, "attributesaudio_codec");
            final int _cursorIndexOfAttributesnationalSources = CursorUtil.getColumnIndexOrThrow(_cursor, "attributesnational_sources");
            final int _cursorIndexOfAttributestempo = CursorUtil.getColumnIndexOrThrow(_cursor, "attributestempo");
            final int _cursorIndexOfAttributestrueCrime = CursorUtil.getColumnIndexOrThrow(_cursor, "attributestrue_crime");
            final int _cursorIndexOfCustomfavoritesTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "customfavorites_timestamp");
            final int _cursorIndexOfCustomdescription = CursorUtil.getColumnIndexOrThrow(_cursor, "customdescription");
            final int _cursorIndexOfCustomepisodes = CursorUtil.getColumnIndexOrThrow(_cursor, "customepisodes");
            final int _cursorIndexOfCustomteams = CursorUtil.getColumnIndexOrThrow(_cursor, "customteams");
            final int _cursorIndexOfCustomextra = CursorUtil.getColumnIndexOrThrow(_cursor, "customextra");
            final int _cursorIndexOfCustomtoggled = CursorUtil.getColumnIndexOrThrow(_cursor, "customtoggled");
            final int _cursorIndexOfCustomindicator = CursorUtil.getColumnIndexOrThrow(_cursor, "customindicator");
            final int _cursorIndexOfCustomlocale = CursorUtil.getColumnIndexOrThrow(_cursor, "customlocale");
            final int _cursorIndexOfCustommusic = CursorUtil.getColumnIndexOrThrow(_cursor, "custommusic");
            final int _cursorIndexOfCustomoperation = CursorUtil.getColumnIndexOrThrow(_cursor, "customoperation");
            final int _cursorIndexOfCustomorigin = CursorUtil.getColumnIndexOrThrow(_cursor, "customorigin");
            final int _cursorIndexOfCustomscreen = CursorUtil.getColumnIndexOrThrow(_cursor, "customscreen");
            final int _cursorIndexOfCustomuser = CursorUtil.getColumnIndexOrThrow(_cursor, "customuser");
            final int _cursorIndexOfCustomorchestral = CursorUtil.getColumnIndexOrThrow(_cursor, "customorchestral");
            final int _cursorIndexOfProgrammingfavoritesTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "programmingfavorites_timestamp");
            final int _cursorIndexOfProgrammingglobal = CursorUtil.getColumnIndexOrThrow(_cursor, "programmingglobal");
            final int _cursorIndexOfProgrammingprevSport = CursorUtil.getColumnIndexOrThrow(_cursor, "programmingprev_sport");
            final int _cursorIndexOfProgrammingmodel = CursorUtil.getColumnIndexOrThrow(_cursor, "programmingmodel");
            final int _cursorIndexOfProgrammingsports = CursorUtil.getColumnIndexOrThrow(_cursor, "programmingsports");
            final int _cursorIndexOfProgrammingsummary = CursorUtil.getColumnIndexOrThrow(_cursor, "programmingsummary");
            final int _cursorIndexOfProgrammingfulfilled = CursorUtil.getColumnIndexOrThrow(_cursor, "programmingfulfilled");
            final int _cursorIndexOfMessagefavoritesTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "messagefavorites_timestamp");
            final int _cursorIndexOfMessagedisconnected = CursorUtil.getColumnIndexOrThrow(_cursor, "messagedisconnected");
            final int _cursorIndexOfMessagereminder = CursorUtil.getColumnIndexOrThrow(_cursor, "messagereminder");
            final int _cursorIndexOfAwardfavoritesTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "awardfavorites_timestamp");
            final int _cursorIndexOfAwardsolutions = CursorUtil.getColumnIndexOrThrow(_cursor, "awardsolutions");
            final int _cursorIndexOfAwardSuite = CursorUtil.getColumnIndexOrThrow(_cursor, "awardsuite");
            final int _cursorIndexOfAwardBackupFreq = CursorUtil.getColumnIndexOrThrow(_cursor, "awardbackup_frequency");
            final int _cursorIndexOfAwardContraption = CursorUtil.getColumnIndexOrThrow(_cursor, "awardcontraption");
            final int _cursorIndexOfAwardCoordinate = CursorUtil.getColumnIndexOrThrow(_cursor, "awardcoordinate");
            final int _cursorIndexOfAwardEncoding = CursorUtil.getColumnIndexOrThrow(_cursor, "awardencoding");
            final int _cursorIndexOfAwardEventType = CursorUtil.getColumnIndexOrThrow(_cursor, "awardevent_type");
            final int _cursorIndexOfAwardJunkFiles = CursorUtil.getColumnIndexOrThrow(_cursor, "awardjunk_files");
            final int _cursorIndexOfAwardMiles = CursorUtil.getColumnIndexOrThrow(_cursor, "awardmiles");
            final int _cursorIndexOfAwardPerformance = CursorUtil.getColumnIndexOrThrow(_cursor, "awardperformance");
            final int _cursorIndexOfAwardQueries = CursorUtil.getColumnIndexOrThrow(_cursor, "awardqueries");
            final int _cursorIndexOfAwardReception = CursorUtil.getColumnIndexOrThrow(_cursor, "awardreception");
            final int _cursorIndexOfAwardTarget = CursorUtil.getColumnIndexOrThrow(_cursor, "awardtarget");
            final int _cursorIndexOfAwardTransition = CursorUtil.getColumnIndexOrThrow(_cursor, "awardtransition");
            final int _cursorIndexOfAwardTruncation = CursorUtil.getColumnIndexOrThrow(_cursor, "awardtruncation");
            final int _cursorIndexOfAwardSoundAnalysis = CursorUtil.getColumnIndexOrThrow(_cursor, "awardsound_analysis");
            final int _cursorIndexOfSwingfavoritesTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "swingfavorites_timestamp");
            final int _cursorIndexOfSwingamRadio = CursorUtil.getColumnIndexOrThrow(_cursor, "swingam_radio");
            final int _cursorIndexOfSwingcharacteristic = CursorUtil.getColumnIndexOrThrow(_cursor, "swingcharacteristic");
            final int _cursorIndexOfSwinglistenEverywhere = CursorUtil.getColumnIndexOrThrow(_cursor, "swinglisten_everywhere");
            final AppConfig _result;
            // A fresh cursor is positioned before the first row, so no read may come before this
            // call. A false result means no row has the given key, and the method then returns
            // null.
            if (_cursor.moveToFirst()) {
                final long _tmpActionAlarmNotificationDismiss;
                _tmpActionAlarmNotificationDismiss = _cursor.getLong(_cursorIndexOfActionAlarmNotificationDismiss);
                final long _tmpAddEventReminder;
                _tmpAddEventReminder = _cursor.getLong(_cursorIndexOfAddEventReminder);
                final String _tmpAddProgramReminder;
                if (_cursor.isNull(_cursorIndexOfAddProgramReminder)) {
                    _tmpAddProgramReminder = null;
                } else {
                    _tmpAddProgramReminder = _cursor.getString(_cursorIndexOfAddProgramReminder);
                }
                final DownloadData _tmpDownloadData;
                // Same two-column rule as in loadClosestByEventReminder: a DownloadData exists if
                // either download column holds a value, and each of its strings may still be null
                // on its own.
                if (_cursor.isNull(_cursorIndexOfDownloaddisable) && _cursor.isNull(_cursorIndexOfDownloadlinks)) {
                    _tmpDownloadData = null;
                } else {
                    final String _tmpDownload1;
                    if (_cursor.isNull(_cursorIndexOfDownloaddisable)) {
                        _tmpDownload1 = null;
                    } else {
                        _tmpDownload1 = _cursor.getString(_cursorIndexOfDownloaddisable);
                    }
                    final String _tmpDownload2;
                    if (_cursor.isNull(_cursorIndexOfDownloadlinks)) {
                        _tmpDownload2 = null;
                    } else {
                        _tmpDownload2 = _cursor.getString(_cursorIndexOfDownloadlinks);
                    }
                    _tmpDownloadData = new DownloadData(_tmpDownload1,_tmpDownload2);
                }
                final FavoriteData _tmpFavorites_data;
                if (!_cursor.isNull(_cursorIndexOfStationsfavoritesTimestamp)) {
                    final boolean _tmpTimestamp1;
                    final int _tmp;
                    _tmp = _cursor.getInt(_cursorIndexOfStationsfavoritesTimestamp);
                    _tmpTimestamp1 = _tmp != 0;
                    _tmpFavorites_data = new FavoriteData(_tmpTimestamp1);
                } else {
                    _tmpFavorites_data = null;
                }
                final CalendarData _tmpCalendarData;
                // If calendarsplayer alone is non-NULL, the preference string is null while the
                // flag and error take false and 0. Callers cannot tell those from values actually
                // stored as false and 0.
                if (_cursor.isNull(_cursorIndexOfCalendarsfavoritesTimestamp) && _cursor.isNull(_cursorIndexOfCalendarserror) && _cursor.isNull(_cursorIndexOfCalendarspreference) && _cursor.isNull(_cursorIndexOfCalendarsplayer)) {
                    _tmpCalendarData = null;
                } else {
                    final boolean _tmpTimestamp2;
                    final int _tmp_1;
                    _tmp_1 = _cursor.getInt(_cursorIndexOfCalendarsfavoritesTimestamp);
                    _tmpTimestamp2 = _tmp_1 != 0;
                    final int _tmpError;
                    _tmpError = _cursor.getInt(_cursorIndexOfCalendarserror);
                    final String _tmpCalendars_preference;
                    if (_cursor.isNull(_cursorIndexOfCalendarspreference)) {
                        _tmpCalendars_preference = null;
                    } else {
                        _tmpCalendars_preference = _cursor.getString(_cursorIndexOfCalendarspreference);
                    }
                    final long _tmpPlayer;
                    _tmpPlayer = _cursor.getLong(_cursorIndexOfCalendarsplayer);
                    _tmpCalendarData = new CalendarData(_tmpTimestamp2,_tmpError,_tmpCalendars_preference,_tmpPlayer);
                }
                final CityInfo _tmpCityInfo;
                // Because the conditions are joined with &&, evaluation stops at the first
                // non-NULL cell. Only a fully NULL group costs all eleven isNull calls before
                // falling to null.
                if (_cursor.isNull(_cursorIndexOfCitiesfavoritesTimestamp) && _cursor.isNull(_cursorIndexOfCitiesbirth) && _cursor.isNull(_cursorIndexOfCitiesfailed) && _cursor.isNull(_cursorIndexOfCitiesfilter) && _cursor.isNull(_cursorIndexOfCitiesbirthCity) && _cursor.isNull(_cursorIndexOfCitiesnext) && _cursor.isNull(_cursorIndexOfCitiesoperations) && _cursor.isNull(_cursorIndexOfCitiesprev) && _cursor.isNull(_cursorIndexOfCitiesstartup) && _cursor.isNull(_cursorIndexOfCitiessawRadiosPage) && _cursor.isNull(_cursorIndexOfCitiesappId)) {
                    _tmpCityInfo = null;
                } else {
                    final boolean _tmpTimestamp_1;
                    final int _tmp_2;
                    _tmp_2 = _cursor.getInt(_cursorIndexOfCitiesfavoritesTimestamp);
                    _tmpTimestamp_1 = _tmp_2 != 0;
                    final long _tmpBirth;
                    _tmpBirth = _cursor.getLong(_cursorIndexOfCitiesbirth);
                    final long _tmpFailed;
                    _tmpFailed = _cursor.getLong(_cursorIndexOfCitiesfailed);
                    final long _tmpFilter;
                    _tmpFilter = _cursor.getLong(_cursorIndexOfCitiesfilter);
                    final int _tmpBirth_city;
                    _tmpBirth_city = _cursor.getInt(_cursorIndexOfCitiesbirthCity);
                    final long _tmpNext;
                    _tmpNext = _cursor.getLong(_cursorIndexOfCitiesnext);
                    final long _tmpOperations;
                    _tmpOperations = _cursor.getLong(_cursorIndexOfCitiesoperations);
                    final long _tmpCities_prev;
                    _tmpCities_prev = _cursor.getLong(_cursorIndexOfCitiesprev);
                    final int _tmpStartup;
                    _tmpStartup = _cursor.getInt(_cursorIndexOfCitiesstartup);
                    final String _tmpSaw_radios_page;
                    if (_cursor.isNull(_cursorIndexOfCitiessawRadiosPage)) {
                        _tmpSaw_radios_page = null;
                    } else {
                        _tmpSaw_radios_page = _cursor.getString(_cursorIndexOfCitiessawRadiosPage);
                    }
                    final String _tmpCities_app_id;
                    if (_cursor.isNull(_cursorIndexOfCitiesappId)) {
                        _tmpCities_app_id = null;
                    } else {
                        _tmpCities_app_id = _cursor.getString(_cursorIndexOfCitiesappId);
                    }
                    _tmpCityInfo = new CityInfo(_tmpTimestamp_1,_tmpBirth,_tmpFailed,_tmpFilter,_tmpBirth_city,_tmpNext,_tmpOperations,_tmpCities_prev,_tmpStartup,_tmpSaw_radios_page,_tmpCities_app_id);
                }
                final Attributes _tmpAttributes;
                // The same short-circuit applies across the 23 attribute columns. A group whose
                // first column, attributesfavorites_timestamp, is set needs only one isNull call
                // before the object is built.
                if (_cursor.isNull(_cursorIndexOfAttributesfavoritesTimestamp) && _cursor.isNull(_cursorIndexOfAttributesplayer) && _cursor.isNull(_cursorIndexOfAttributesterms) && _cursor.isNull(_cursorIndexOfAttributesaction) && _cursor.isNull(_cursorIndexOfAttributescounter) && _cursor.isNull(_cursorIndexOfAttributesduration) && _cursor.isNull(_cursorIndexOfAttributesfavorite) && _cursor.isNull(_cursorIndexOfAttributesgenre) && _cursor.isNull(_cursorIndexOfAttributesmedium) && _cursor.isNull(_cursorIndexOfAttributesnetwork) && _cursor.isNull(_cursorIndexOfAttributesnotify) && _cursor.isNull(_cursorIndexOfAttributesplayable) && _cursor.isNull(_cursorIndexOfAttributessearch) && _cursor.isNull(_cursorIndexOfAttributessubscription) && _cursor.isNull(_cursorIndexOfAttributesaddedTracks) && _cursor.isNull(_cursorIndexOfAttributesautoReverse) && _cursor.isNull(_cursorIndexOfAttributeshomeEntertainment) && _cursor.isNull(_cursorIndexOfAttributesplayByPlay) && _cursor.isNull(_cursorIndexOfAttributestango) && _cursor.isNull(_cursorIndexOfAttributesaudioCodec) && _cursor.isNull(_cursorIndexOfAttributesnationalSources) && _cursor.isNull(_cursorIndexOfAttributestempo) && _cursor.isNull(_cursorIndexOfAttributestrueCrime)) {
                    _tmpAttributes = null;
                } else {
                    final boolean _tmpTimestamp_2;
                    final int _tmp_3;
                    _tmp_3 = _cursor.getInt(_cursorIndexOfAttributesfavoritesTimestamp);
                    _tmpTimestamp_2 = _tmp_3 != 0;
                    final long _tmpPlayer_1;
                    _tmpPlayer_1 = _cursor.getLong(_cursorIndexOfAttributesplayer);
                    final boolean _tmpTerms;
                    final int _tmp_4;
                    _tmp_4 = _cursor.getInt(_cursorIndexOfAttributesterms);
                    _tmpTerms = _tmp_4 != 0;
                    final long _tmpAction;
                    _tmpAction = _cursor.getLong(_cursorIndexOfAttributesaction);
                    final long _tmpCounter;
                    _tmpCounter = _cursor.getLong(_cursorIndexOfAttributescounter);
                    final long _tmpDuration;
                    _tmpDuration = _cursor.getLong(_cursorIndexOfAttributesduration);
                    final float _tmpFavorite;
                    _tmpFavorite = _cursor.getFloat(_cursorIndexOfAttributesfavorite);
                    final int _tmpGenre;
                    _tmpGenre = _cursor.getInt(_cursorIndexOfAttributesgenre);
                    final long _tmpMedium;
                    _tmpMedium = _cursor.getLong(_cursorIndexOfAttributesmedium);
                    final long _tmpNetwork;
                    _tmpNetwork = _cursor.getLong(_cursorIndexOfAttributesnetwork);
                    final Integer _tmpNotify;
                    // A NULL notify stays null while a NULL genre or tempo in the same row reads
                    // as 0; code that reads Attributes needs a null check only on notify and
                    // playable.
                    if (_cursor.isNull(_cursorIndexOfAttributesnotify)) {
                        _tmpNotify = null;
                    } else {
                        _tmpNotify = _cursor.getInt(_cursorIndexOfAttributesnotify);
                    }
                    final Long _tmpPlayable;
                    if (_cursor.isNull(_cursorIndexOfAttributesplayable)) {
                        _tmpPlayable = null;
                    } else {
                        _tmpPlayable = _cursor.getLong(_cursorIndexOfAttributesplayable);
                    }
                    final long _tmpSearch;
                    _tmpSearch = _cursor.getLong(_cursorIndexOfAttributessearch);
                    final float _tmpSubscription;
                    _tmpSubscription = _cursor.getFloat(_cursorIndexOfAttributessubscription);
                    final long _tmpAdded_tracks;
                    _tmpAdded_tracks = _cursor.getLong(_cursorIndexOfAttributesaddedTracks);
                    final float _tmpAuto_reverse;
                    _tmpAuto_reverse = _cursor.getFloat(_cursorIndexOfAttributesautoReverse);
                    final long _tmpHome_entertainment;
                    _tmpHome_entertainment = _cursor.getLong(_cursorIndexOfAttributeshomeEntertainment);
                    final int _tmpPlay_by_play;
                    _tmpPlay_by_play = _cursor.getInt(_cursorIndexOfAttributesplayByPlay);
                    final boolean _tmpTango;
                    final int _tmp_5;
                    _tmp_5 = _cursor.getInt(_cursorIndexOfAttributestango);
                    _tmpTango = _tmp_5 != 0;
                    final long _tmpAudio_codec;
                    _tmpAudio_codec = _cursor.getLong(_cursorIndexOfAttributesaudioCodec);
                    final long _tmpNational_sources;
                    _tmpNational_sources = _cursor.getLong(_cursorIndexOfAttributesnationalSources);
                    final int _tmpTempo;
                    _tmpTempo = _cursor.getInt(_cursorIndexOfAttributestempo);
                    final long _tmpTrue_crime;
                    _tmpTrue_crime = _cursor.getLong(_cursorIndexOfAttributestrueCrime);
                    _tmpAttributes = new Attributes(_tmpTimestamp_2,_tmpPlayer_1,_tmpTerms,_tmpAction,_tmpCounter,_tmpDuration,_tmpFavorite,_tmpGenre,_tmpMedium,_tmpNetwork,_tmpNotify,_tmpPlayable,_tmpSearch,_tmpSubscription,_tmpAdded_tracks,_tmpAuto_reverse,_tmpHome_entertainment,_tmpPlay_by_play,_tmpTango,_tmpAudio_codec,_tmpNational_sources,_tmpTempo,_tmpTrue_crime);
                }
                final CustomData _tmpCustomData;
                // Fourteen custom columns must all be NULL for the group to be null. Otherwise the
                // three flags, the float origin and the longs are filled from their cells, with
                // NULL cells becoming false or 0.
                if (_cursor.isNull(_cursorIndexOfCustomfavoritesTimestamp) && _cursor.isNull(_cursorIndexOfCustomdescription) && _cursor.isNull(_cursorIndexOfCustomepisodes) && _cursor.isNull(_cursorIndexOfCustomteams) && _cursor.isNull(_cursorIndexOfCustomextra) && _cursor.isNull(_cursorIndexOfCustomtoggled) && _cursor.isNull(_cursorIndexOfCustomindicator) && _cursor.isNull(_cursorIndexOfCustomlocale) && _cursor.isNull(_cursorIndexOfCustommusic) && _cursor.isNull(_cursorIndexOfCustomoperation) && _cursor.isNull(_cursorIndexOfCustomorigin) && _cursor.isNull(_cursorIndexOfCustomscreen) && _cursor.isNull(_cursorIndexOfCustomuser) && _cursor.isNull(_cursorIndexOfCustomorchestral)) {
                    _tmpCustomData = null;
                } else {
                    final boolean _tmpTimestamp_3;
                    final int _tmp_6;
                    _tmp_6 = _cursor.getInt(_cursorIndexOfCustomfavoritesTimestamp);
                    _tmpTimestamp_3 = _tmp_6 != 0;
                    final boolean _tmpDescription;
                    final int _tmp_7;
                    _tmp_7 = _cursor.getInt(_cursorIndexOfCustomdescription);
                    _tmpDescription = _tmp_7 != 0;
                    final long _tmpEpisodes;
                    _tmpEpisodes = _cursor.getLong(_cursorIndexOfCustomepisodes);
                    final boolean _tmpTeams;
                    final int _tmp_8;
                    _tmp_8 = _cursor.getInt(_cursorIndexOfCustomteams);
                    _tmpTeams = _tmp_8 != 0;
                    final long _tmpExtra;
                    _tmpExtra = _cursor.getLong(_cursorIndexOfCustomextra);
                    final long _tmpToggled;
                    _tmpToggled = _cursor.getLong(_cursorIndexOfCustomtoggled);
                    final long _tmpIndicator;
                    _tmpIndicator = _cursor.getLong(_cursorIndexOfCustomindicator);
                    final int _tmpLocale;
                    _tmpLocale = _cursor.getInt(_cursorIndexOfCustomlocale);
                    final long _tmpMusic;
                    _tmpMusic = _cursor.getLong(_cursorIndexOfCustommusic);
                    final int _tmpOperation;
                    _tmpOperation = _cursor.getInt(_cursorIndexOfCustomoperation);
                    final float _tmpOrigin;
                    _tmpOrigin = _cursor.getFloat(_cursorIndexOfCustomorigin);
                    final long _tmpScreen;
                    _tmpScreen = _cursor.getLong(_cursorIndexOfCustomscreen);
                    final String _tmpCustom_user;
                    if (_cursor.isNull(_cursorIndexOfCustomuser)) {
                        _tmpCustom_user = null;
                    } else {
                        _tmpCustom_user = _cursor.getString(_cursorIndexOfCustomuser);
                    }
                    final long _tmpOrchestral;
                    _tmpOrchestral = _cursor.getLong(_cursorIndexOfCustomorchestral);
                    _tmpCustomData = new CustomData(_tmpTimestamp_3,_tmpDescription,_tmpEpisodes,_tmpTeams,_tmpExtra,_tmpToggled,_tmpIndicator,_tmpLocale,_tmpMusic,_tmpOperation,_tmpOrigin,_tmpScreen,_tmpCustom_user,_tmpOrchestral);
                }
                final ConfigValues _tmpConfigValues;
                // A row with any programming column set yields a ConfigValues whose flags
                // prev_sport, summary and fulfilled follow the nonzero-is-true rule, so a stored 5
                // in programmingsummary reads as true.
                if (_cursor.isNull(_cursorIndexOfProgrammingfavoritesTimestamp) && _cursor.isNull(_cursorIndexOfProgrammingglobal) && _cursor.isNull(_cursorIndexOfProgrammingprevSport) && _cursor.isNull(_cursorIndexOfProgrammingmodel) && _cursor.isNull(_cursorIndexOfProgrammingsports) && _cursor.isNull(_cursorIndexOfProgrammingsummary) && _cursor.isNull(_cursorIndexOfProgrammingfulfilled)) {
                    _tmpConfigValues = null;
                } else {
                    final boolean _tmpTimestamp_4;
                    final int _tmp_9;
                    _tmp_9 = _cursor.getInt(_cursorIndexOfProgrammingfavoritesTimestamp);
                    _tmpTimestamp_4 = _tmp_9 != 0;
                    final long _tmpGlobal;
                    _tmpGlobal = _cursor.getLong(_cursorIndexOfProgrammingglobal);
                    final boolean _tmpPrev_sport;
                    final int _tmp_10;
                    _tmp_10 = _cursor.getInt(_cursorIndexOfProgrammingprevSport);
                    _tmpPrev_sport = _tmp_10 != 0;
                    final int _tmpModel;
                    _tmpModel = _cursor.getInt(_cursorIndexOfProgrammingmodel);
                    final long _tmpSports;
                    _tmpSports = _cursor.getLong(_cursorIndexOfProgrammingsports);
                    final boolean _tmpSummary;
                    final int _tmp_11;
                    _tmp_11 = _cursor.getInt(_cursorIndexOfProgrammingsummary);
                    _tmpSummary = _tmp_11 != 0;
                    final boolean _tmpFulfilled;
                    final int _tmp_12;
                    _tmp_12 = _cursor.getInt(_cursorIndexOfProgrammingfulfilled);
                    _tmpFulfilled = _tmp_12 != 0;
                    _tmpConfigValues = new ConfigValues(_tmpTimestamp_4,_tmpGlobal,_tmpPrev_sport,_tmpModel,_tmpSports,_tmpSummary,_tmpFulfilled);
                }
                final MessageData _tmpMessageData;
                // With only messagedisconnected set, the MessageData carries false, that value and
                // 0 for reminder.
                if (_cursor.isNull(_cursorIndexOfMessagefavoritesTimestamp) && _cursor.isNull(_cursorIndexOfMessagedisconnected) && _cursor.isNull(_cursorIndexOfMessagereminder)) {
                    _tmpMessageData = null;
                } else {
                    final boolean _tmpTimestamp_5;
                    final int _tmp_13;
                    _tmp_13 = _cursor.getInt(_cursorIndexOfMessagefavoritesTimestamp);
                    _tmpTimestamp_5 = _tmp_13 != 0;
                    final long _tmpDisconnected;
                    _tmpDisconnected = _cursor.getLong(_cursorIndexOfMessagedisconnected);
                    final long _tmpReminder;
                    _tmpReminder = _cursor.getLong(_cursorIndexOfMessagereminder);
                    _tmpMessageData = new MessageData(_tmpTimestamp_5,_tmpDisconnected,_tmpReminder);
                }
                final AwardData _tmpAwardData;
                // Award columns are all read with getLong or getInt, so a row needs at least one
                // of the seventeen set before any AwardData exists; otherwise the group is null.
                if (_cursor.isNull(_cursorIndexOfAwardfavoritesTimestamp) && _cursor.isNull(_cursorIndexOfAwardsolutions) && _cursor.isNull(_cursorIndexOfAwardSuite) && _cursor.isNull(_cursorIndexOfAwardBackupFreq) && _cursor.isNull(_cursorIndexOfAwardContraption) && _cursor.isNull(_cursorIndexOfAwardCoordinate) && _cursor.isNull(_cursorIndexOfAwardEncoding) && _cursor.isNull(_cursorIndexOfAwardEventType) && _cursor.isNull(_cursorIndexOfAwardJunkFiles) && _cursor.isNull(_cursorIndexOfAwardMiles) && _cursor.isNull(_cursorIndexOfAwardPerformance) && _cursor.isNull(_cursorIndexOfAwardQueries) && _cursor.isNull(_cursorIndexOfAwardReception) && _cursor.isNull(_cursorIndexOfAwardTarget) && _cursor.isNull(_cursorIndexOfAwardTransition) && _cursor.isNull(_cursorIndexOfAwardTruncation) && _cursor.isNull(_cursorIndexOfAwardSoundAnalysis)) {
                    _tmpAwardData = null;
                } else {
                    final boolean _tmpTimestamp_6;
                    final int _tmp_14;
                    _tmp_14 = _cursor.getInt(_cursorIndexOfAwardfavoritesTimestamp);
                    _tmpTimestamp_6 = _tmp_14 != 0;
                    final long _tmpSolutions;
                    _tmpSolutions = _cursor.getLong(_cursorIndexOfAwardsolutions);
                    final boolean _tmpSuite;
                    final int _tmp_15;
                    _tmp_15 = _cursor.getInt(_cursorIndexOfAwardSuite);
                    _tmpSuite = _tmp_15 != 0;
                    final long _tmpBackup_frequency;
                    _tmpBackup_frequency = _cursor.getLong(_cursorIndexOfAwardBackupFreq);
                    final long _tmpContraption;
                    _tmpContraption = _cursor.getLong(_cursorIndexOfAwardContraption);
                    final long _tmpCoordinate;
                    _tmpCoordinate = _cursor.getLong(_cursorIndexOfAwardCoordinate);
                    final long _tmpEncoding;
                    _tmpEncoding = _cursor.getLong(_cursorIndexOfAwardEncoding);
                    final long _tmpEvent_type;
                    _tmpEvent_type = _cursor.getLong(_cursorIndexOfAwardEventType);
                    final long _tmpJunk_files;
                    _tmpJunk_files = _cursor.getLong(_cursorIndexOfAwardJunkFiles);
                    final long _tmpMiles;
                    _tmpMiles = _cursor.getLong(_cursorIndexOfAwardMiles);
                    final long _tmpPerformance;
                    _tmpPerformance = _cursor.getLong(_cursorIndexOfAwardPerformance);
                    final long _tmpQueries;
                    _tmpQueries = _cursor.getLong(_cursorIndexOfAwardQueries);
                    final long _tmpReception;
                    _tmpReception = _cursor.getLong(_cursorIndexOfAwardReception);
                    final long _tmpTarget;
                    _tmpTarget = _cursor.getLong(_cursorIndexOfAwardTarget);
                    final long _tmpTransition;
                    _tmpTransition = _cursor.getLong(_cursorIndexOfAwardTransition);
                    final long _tmpTruncation;
                    _tmpTruncation = _cursor.getLong(_cursorIndexOfAwardTruncation);
                    final long _tmpSoundAnalysis;
                    _tmpSoundAnalysis = _cursor.getLong(_cursorIndexOfAwardSoundAnalysis);
                    _tmpAwardData = new AwardData(_tmpTimestamp_6,_tmpSolutions,_tmpSuite,_tmpBackup_frequency,_tmpContraption,_tmpCoordinate,_tmpEncoding,_tmpEvent_type,_tmpJunk_files,_tmpMiles,_tmpPerformance,_tmpQueries,_tmpReception,_tmpTarget,_tmpTransition,_tmpTruncation,_tmpSoundAnalysis);
                }
                final AppInfo _tmpAppInfo;
                // AppInfo is dropped to null only when the timestamp flag and all three strings
                // are NULL; any single string present builds it.
                if (_cursor.isNull(_cursorIndexOfSwingfavoritesTimestamp) && _cursor.isNull(_cursorIndexOfSwingamRadio) && _cursor.isNull(_cursorIndexOfSwingcharacteristic) && _cursor.isNull(_cursorIndexOfSwinglistenEverywhere)) {
                    _tmpAppInfo = null;
                } else {
                    final boolean _tmpTimestamp_7;
                    final int _tmp_16;
                    _tmp_16 = _cursor.getInt(_cursorIndexOfSwingfavoritesTimestamp);
                    _tmpTimestamp_7 = _tmp_16 != 0;
                    final String _tmpAm_radio;
                    if (_cursor.isNull(_cursorIndexOfSwingamRadio)) {
                        _tmpAm_radio = null;
                    } else {
                        _tmpAm_radio = _cursor.getString(_cursorIndexOfSwingamRadio);
                    }
                    final String _tmpCharacteristic;
                    if (_cursor.isNull(_cursorIndexOfSwingcharacteristic)) {
                        _tmpCharacteristic = null;
                    } else {
                        _tmpCharacteristic = _cursor.getString(_cursorIndexOfSwingcharacteristic);
                    }
                    final String _tmpListen_everywhere;
                    if (_cursor.isNull(_cursorIndexOfSwinglistenEverywhere)) {
                        _tmpListen_everywhere = null;
                    } else {
                        _tmpListen_everywhere = _cursor.getString(_cursorIndexOfSwinglistenEverywhere);
                    }
                    _tmpAppInfo = new AppInfo(_tmpTimestamp_7,_tmpAm_radio,_tmpCharacteristic,_tmpListen_everywhere);
                }
                // Assembled exactly as in loadClosestByEventReminder. Changing the AppConfig
                // constructor means editing this call, that one and the one in
                // loadSettingsLimited.
                _result = new AppConfig(_tmpActionAlarmNotificationDismiss,_tmpAddEventReminder,_tmpAddProgramReminder,_tmpDownloadData,_tmpFavorites_data,_tmpCalendarData,_tmpCityInfo,_tmpAttributes,_tmpCustomData,_tmpConfigValues,_tmpMessageData,_tmpAwardData,_tmpAppInfo);
            } else {
                _result = null;
            }
            // Returned after the finally block has closed the cursor. The AppConfig holds only
            // values already read out of the cursor, so closing the cursor does not affect it.
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }


    /**
     * Runs the statement supplied by deleteStatement with id bound at position 1, inside a
     * transaction, and returns the count that executeUpdateDelete reports. A result of 0 means no
     * row was affected.
     */
    @Override
    public int deleteById(long id) {
        int result;
        // The check comes before acquire, so a failing check leaves no statement taken from
        // deleteStatement.
        database.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = this.deleteStatement.acquire();
        int _argIndex = 1;
        // Binding happens before the transaction starts. The statement keeps the bound value until
        // it is executed below.
        _stmt.bindLong(_argIndex, id);
        database.beginTransaction();
        try {
            // If executeUpdateDelete throws, result is never assigned, and the exception leaves
            // the method after the finally block. That block both ends the transaction without a
            // commit and hands the statement back.
            result = _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            // endTransaction comes before release, so the statement is handed back only after the
            // delete has been committed or rolled back.
            database.endTransaction();
            this.deleteStatement.release(_stmt);
        }
        return result;
    }

    @Override
    public int deleteByIdNoop(long id) { return 0; }

    /**
     * Deletes every row whose action_alarm_notification_dismiss appears in ids and returns the
     * number of rows removed. Unlike deleteById, it builds and compiles its SQL on each call,
     * because the number of placeholders depends on the list size.
     */
    @Override
    public int deleteByIds(List ids) {
        database.assertNotSuspendingTransaction();
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("DELETE FROM settings WHERE action_alarm_notification_dismiss IN (");
        final int _inputSize = ids.size();
        // Appends one ? per element, separated by commas. Example: three ids give DELETE FROM
        // settings WHERE action_alarm_notification_dismiss IN (?,?,?). An empty list gives IN (),
        // which SQLite accepts and which matches no row, so the method returns 0.
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // Compiled outside the transaction. SQLite caps how many host parameters one statement may
        // hold, so a very long list can make compilation fail before any row is touched.
        final SupportSQLiteStatement _stmt = database.compileStatement(_sql);
        int _argIndex = 1;
        // The raw list is cast to List<Long>. An element of another type throws ClassCastException
        // during this loop, before the transaction begins. Positions run from 1 to n in list
        // order.
        for (Long id : (List<Long>) ids) {
            // A null element binds SQL NULL. NULL never equals a key under IN, so that slot
            // removes nothing. Example: [4, null, 9] deletes only the rows keyed 4 and 9.
            if (id == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindLong(_argIndex, id);
            }
            _argIndex++;
        }
        database.beginTransaction();
        try {
            // The count is of rows removed, not of list entries. For example, [4, 4, 12] with one
            // row keyed 4 and no row keyed 12 returns 1, because the duplicate 4 matches the same
            // row.
            final int _result = _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
            return _result;
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Runs loadClosestByEventReminder for value inside a transaction and returns its row or null.
     * A failure in the query or the mapping skips setTransactionSuccessful, and endTransaction
     * then ends the transaction without committing.
     */
    @Override
    public BaseEntity loadClosestInTransaction(String key, long value) {
        database.beginTransaction();
        try {
            AppConfig _result = loadClosestByEventReminder(value);
            // The result is kept in a local while success is marked. The finally block ends the
            // transaction before the caller receives the object, which by then holds plain values
            // independent of the closed cursor.
            database.setTransactionSuccessful();
            return _result;
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Returns up to i settings rows as AppConfig objects, in whatever order the query yields them,
     * since there is no ORDER BY. It uses the same column list and group rules as the single-row
     * queries but maps every row instead of only the first.
     */
    @Override
    public List<AppConfig> loadSettingsLimited(int i) {
        // SQLite treats the bound limit as a maximum row count. 0 gives an empty list, 3 gives at
        // most three rows, and a negative value such as -1 removes the upper bound, so every row
        // is returned.
        final String _sql = "SELECT * FROM settings LIMIT ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // The int is widened to long for binding, so every int value, negatives included, reaches
        // SQLite unchanged.
        _statement.bindLong(_argIndex, (long) i);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            // Looked up once per call, not per row, so the per-row loop below does only indexed
            // reads however many rows come back. The names must stay identical to those in
            // loadClosestByEventReminder and loadById.
            final int _cursorIndexOfActionAlarmNotificationDismiss = CursorUtil.getColumnIndexOrThrow(_cursor, "action_alarm_notification_dismiss");
            final int _cursorIndexOfAddEventReminder = CursorUtil.getColumnIndexOrThrow(_cursor, "add_event_reminder");
            final int _cursorIndexOfAddProgramReminder = CursorUtil.getColumnIndexOrThrow(_cursor, "add_program_reminder");
            final int _cursorIndexOfDownloaddisable = CursorUtil.getColumnIndexOrThrow(_cursor, "downloaddisable");
            final int _cursorIndexOfDownloadlinks = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadlinks");
            final int _cursorIndexOfStationsfavoritesTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "stationsfavorites_timestamp");
            final int _cursorIndexOfCalendarsfavoritesTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "calendarsfavorites_timestamp");
            final int _cursorIndexOfCalendarserror = CursorUtil.getColumnIndexOrThrow(_cursor, "calendarserror");
            final int _cursorIndexOfCalendarspreference = CursorUtil.getColumnIndexOrThrow(_cursor, "calendarspreference");
            final int _cursorIndexOfCalendarsplayer = CursorUtil.getColumnIndexOrThrow(_cursor, "calendarsplayer");
            final int _cursorIndexOfCitiesfavoritesTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "citiesfavorites_timestamp");
            final int _cursorIndexOfCitiesbirth = CursorUtil.getColumnIndexOrThrow(_cursor, "citiesbirth");
            final int _cursorIndexOfCitiesfailed = CursorUtil.getColumnIndexOrThrow(_cursor, "citiesfailed");
            final int _cursorIndexOfCitiesfilter = CursorUtil.getColumnIndexOrThrow(_cursor, "citiesfilter");
            final int _cursorIndexOfCitiesbirthCity = CursorUtil.getColumnIndexOrThrow(_cursor, "citiesbirth_city");
            final int _cursorIndexOfCitiesnext = CursorUtil.getColumnIndexOrThrow(_cursor, "citiesnext");
            final int _cursorIndexOfCitiesoperations = CursorUtil.getColumnIndexOrThrow(_cursor, "citiesoperations");
            final int _cursorIndexOfCitiesprev = CursorUtil.getColumnIndexOrThrow(_cursor, "citiesprev");
            final int _cursorIndexOfCitiesstartup = CursorUtil.getColumnIndexOrThrow(_cursor, "citiesstartup");
            final int _cursorIndexOfCitiessawRadiosPage = CursorUtil.getColumnIndexOrThrow(_cursor, "citiessaw_radios_page");
            final int _cursorIndexOfCitiesappId = CursorUtil.getColumnIndexOrThrow(_cursor, "citiesappId");
            final int _cursorIndexOfAttributesfavoritesTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "attributesfavorites_timestamp");
            final int _cursorIndexOfAttributesplayer = CursorUtil.getColumnIndexOrThrow(_cursor, "attributesplayer");
            final int _cursorIndexOfAttributesterms = CursorUtil.getColumnIndexOrThrow(_cursor, "attributesterms");
            final int _cursorIndexOfAttributesaction = CursorUtil.getColumnIndexOrThrow(_cursor, "attributesaction");
            final int _cursorIndexOfAttributescounter = CursorUtil.getColumnIndexOrThrow(_cursor, "attributescounter");
            final int _cursorIndexOfAttributesduration = CursorUtil.getColumnIndexOrThrow(_cursor, "attributesduration");
            final int _cursorIndexOfAttributesfavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "attributesfavorite");
            final int _cursorIndexOfAttributesgenre = CursorUtil.getColumnIndexOrThrow(_cursor, "attributesgenre");
            final int _cursorIndexOfAttributesmedium = CursorUtil.getColumnIndexOrThrow(_cursor, "attributesmedium");
            final int _cursorIndexOfAttributesnetwork = CursorUtil.getColumnIndexOrThrow(_cursor, "attributesnetwork");
            final int _cursorIndexOfAttributesnotify = CursorUtil.getColumnIndexOrThrow(_cursor, "attributesnotify");
            final int _cursorIndexOfAttributesplayable = CursorUtil.getColumnIndexOrThrow(_cursor, "attributesplayable");
            final int _cursorIndexOfAttributessearch = CursorUtil.getColumnIndexOrThrow(_cursor, "attributessearch");
            final int _cursorIndexOfAttributessubscription = CursorUtil.getColumnIndexOrThrow(_cursor, "attributessubscription");
            final int _cursorIndexOfAttributesaddedTracks = CursorUtil.getColumnIndexOrThrow(_cursor, "attributesadded_tracks");
            final int _cursorIndexOfAttributesautoReverse = CursorUtil.getColumnIndexOrThrow(_cursor, "attributesauto_reverse");
            final int _cursorIndexOfAttributeshomeEntertainment = CursorUtil.getColumnIndexOrThrow(_cursor, "attributeshome_entertainment");
            final int _cursorIndexOfAttributesplayByPlay = CursorUtil.getColumnIndexOrThrow(_cursor, "attributesplay_by_play");
            final int _cursorIndexOfAttributestango = CursorUtil.getColumnIndexOrThrow(_cursor, "attributestango");
            final int _cursorIndexOfAttributesaudioCodec = CursorUtil.getColumnIndexOrThrow(_cursor, "attributesaudio_codec");
            final int _cursorIndexOfAttributesnationalSources = CursorUtil.getColumnIndexOrThrow(_cursor, "attributesnational_sources");
            final int _cursorIndexOfAttributestempo = CursorUtil.getColumnIndexOrThrow(_cursor, "attributestempo");
            final int _cursorIndexOfAttributestrueCrime = CursorUtil.getColumnIndexOrThrow(_cursor, "attributestrue_crime");
            final int _cursorIndexOfCustomfavoritesTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "customfavorites_timestamp");
            final int _cursorIndexOfCustomdescription = CursorUtil.getColumnIndexOrThrow(_cursor, "customdescription");
            final int _cursorIndexOfCustomepisodes = CursorUtil.getColumnIndexOrThrow(_cursor, "customepisodes");
            final int _cursorIndexOfCustomteams = CursorUtil.getColumnIndexOrThrow(_cursor, "customteams");
            final int _cursorIndexOfCustomextra = CursorUtil.getColumnIndexOrThrow(_cursor, "customextra");
            final int _cursorIndexOfCustomtoggled = CursorUtil.getColumnIndexOrThrow(_cursor, "customtoggled");
            final int _cursorIndexOfCustomindicator = CursorUtil.getColumnIndexOrThrow(_cursor, "customindicator");
            final int _cursorIndexOfCustomlocale = CursorUtil.getColumnIndexOrThrow(_cursor, "customlocale");
            final int _cursorIndexOfCustommusic = CursorUtil.getColumnIndexOrThrow(_cursor, "custommusic");
            final int _cursorIndexOfCustomoperation = CursorUtil.getColumnIndexOrThrow(_cursor, "customoperation");
            final int _cursorIndexOfCustomorigin = CursorUtil.getColumnIndexOrThrow(_cursor, "customorigin");
            final int _cursorIndexOfCustomscreen = CursorUtil.getColumnIndexOrThrow(_cursor, "customscreen");
            final int _cursorIndexOfCustomuser = CursorUtil.getColumnIndexOrThrow(_cursor, "customuser");
            final int _cursorIndexOfCustomorchestral = CursorUtil.getColumnIndexOrThrow(_cursor, "customorchestral");
            final int _cursorIndexOfProgrammingfavoritesTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "programmingfavorites_timestamp");
            final int _cursorIndexOfProgrammingglobal = CursorUtil.getColumnIndexOrThrow(_cursor, "programmingglobal");
            final int _cursorIndexOfProgrammingprevSport = CursorUtil.getColumnIndexOrThrow(_cursor, "programmingprev_sport");
            final int _cursorIndexOfProgrammingmodel = CursorUtil.getColumnIndexOrThrow(_cursor, "programmingmodel");
            final int _cursorIndexOfProgrammingsports = CursorUtil.getColumnIndexOrThrow(_cursor, "programmingsports");
            final int _cursorIndexOfProgrammingsummary = CursorUtil.getColumnIndexOrThrow(_cursor, "programmingsummary");
            final int _cursorIndexOfProgrammingfulfilled = CursorUtil.getColumnIndexOrThrow(_cursor, "programmingfulfilled");
            final int _cursorIndexOfMessagefavoritesTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "messagefavorites_timestamp");
            final int _cursorIndexOfMessagedisconnected = CursorUtil.getColumnIndexOrThrow(_cursor, "messagedisconnected");
            final int _cursorIndexOfMessagereminder = CursorUtil.getColumnIndexOrThrow(_cursor, "messagereminder");
            final int _cursorIndexOfAwardfavoritesTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "awardfavorites_timestamp");
            final int _cursorIndexOfAwardsolutions = CursorUtil.getColumnIndexOrThrow(_cursor, "awardsolutions");
            final int _cursorIndexOfAwardSuite = CursorUtil.getColumnIndexOrThrow(_cursor, "awardsuite");
            final int _cursorIndexOfAwardBackupFreq = CursorUtil.getColumnIndexOrThrow(_cursor, "awardbackup_frequency");
            final int _cursorIndexOfAwardContraption = CursorUtil.getColumnIndexOrThrow(_cursor, "awardcontraption");
            final int _cursorIndexOfAwardCoordinate = CursorUtil.getColumnIndexOrThrow(_cursor, "awardcoordinate");
            final int _cursorIndexOfAwardEncoding = CursorUtil.getColumnIndexOrThrow(_cursor, "awardencoding");
            final int _cursorIndexOfAwardEventType = CursorUtil.getColumnIndexOrThrow(_cursor, "awardevent_type");
            final int _cursorIndexOfAwardJunkFiles = CursorUtil.getColumnIndexOrThrow(_cursor, "awardjunk_files");
            final int _cursorIndexOfAwardMiles = CursorUtil.getColumnIndexOrThrow(_cursor, "awardmiles");
            final int _cursorIndexOfAwardPerformance = CursorUtil.getColumnIndexOrThrow(_cursor, "awardperformance");
            final int _cursorIndexOfAwardQueries = CursorUtil.getColumnIndexOrThrow(_cursor, "awardqueries");
            final int _cursorIndexOfAwardReception = CursorUtil.getColumnIndexOrThrow(_cursor, "awardreception");
            final int _cursorIndexOfAwardTarget = CursorUtil.getColumnIndexOrThrow(_cursor, "awardtarget");
            final int _cursorIndexOfAwardTransition = CursorUtil.getColumnIndexOrThrow(_cursor, "awardtransition");
            final int _cursorIndexOfAwardTruncation = CursorUtil.getColumnIndexOrThrow(_cursor, "awardtruncation");
            final int _cursorIndexOfAwardSoundAnalysis = CursorUtil.getColumnIndexOrThrow(_cursor, "awardsound_analysis");
            final int _cursorIndexOfSwingfavoritesTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "swingfavorites_timestamp");
            final int _cursorIndexOfSwingamRadio = CursorUtil.getColumnIndexOrThrow(_cursor, "swingam_radio");
            final int _cursorIndexOfSwingcharacteristic = CursorUtil.getColumnIndexOrThrow(_cursor, "swingcharacteristic");
            final int _cursorIndexOfSwinglistenEverywhere = CursorUtil.getColumnIndexOrThrow(_cursor, "swinglisten_everywhere");
            // The capacity comes from getCount, the number of rows in the result. The list still
            // grows if more items are added, so the figure is only a sizing hint.
            final List<AppConfig> _result = new ArrayList<AppConfig>(_cursor.getCount());
            // The cursor starts before the first row, so moveToNext visits each row exactly once
            // and returns false after the last, which ends the loop. An empty result skips the
            // body, and the method returns an empty list, never null.
            while (_cursor.moveToNext()) {
                // Declared inside the loop, so each row gets its own AppConfig and its own nested
                // objects. No object is shared between two list entries.
                final AppConfig _item;
                final long _tmpActionAlarmNotificationDismiss;
                _tmpActionAlarmNotificationDismiss = _cursor.getLong(_cursorIndexOfActionAlarmNotificationDismiss);
                final long _tmpAddEventReminder;
                _tmpAddEventReminder = _cursor.getLong(_cursorIndexOfAddEventReminder);
                final String _tmpAddProgramReminder;
                if (_cursor.isNull(_cursorIndexOfAddProgramReminder)) {
                    _tmpAddProgramReminder = null;
                } else {
                    _tmpAddProgramReminder = _cursor.getString(_cursorIndexOfAddProgramReminder);
                }
                final DownloadData _tmpDownloadData;
                // Group rules are applied per row. One row can carry a DownloadData while the next
                // row has null for the same group.
                if (_cursor.isNull(_cursorIndexOfDownloaddisable) && _cursor.isNull(_cursorIndexOfDownloadlinks)) {
                    _tmpDownloadData = null;
                } else {
                    final String _tmpDownload1;
                    if (_cursor.isNull(_cursorIndexOfDownloaddisable)) {
                        _tmpDownload1 = null;
                    } else {
                        _tmpDownload1 = _cursor.getString(_cursorIndexOfDownloaddisable);
                    }
                    final String _tmpDownload2;
                    if (_cursor.isNull(_cursorIndexOfDownloadlinks)) {
                        _tmpDownload2 = null;
                    } else {
                        _tmpDownload2 = _cursor.getString(_cursorIndexOfDownloadlinks);
                    }
                    _tmpDownloadData = new DownloadData(_tmpDownload1,_tmpDownload2);
                }
                final FavoriteData _tmpFavorites_data;
                // The single stations column decides FavoriteData row by row. A list of three rows
                // can hold FavoriteData, null and FavoriteData for the three items.
                if (!_cursor.isNull(_cursorIndexOfStationsfavoritesTimestamp)) {
                    final boolean _tmpTimestamp1;
                    final int _tmp;
                    _tmp = _cursor.getInt(_cursorIndexOfStationsfavoritesTimestamp);
                    _tmpTimestamp1 = _tmp != 0;
                    _tmpFavorites_data = new FavoriteData(_tmpTimestamp1);
                } else {
                    _tmpFavorites_data = null;
                }
                final CalendarData _tmpCalendarData;
                if (_cursor.isNull(_cursorIndexOfCalendarsfavoritesTimestamp) && _cursor.isNull(_cursorIndexOfCalendarserror) && _cursor.isNull(_cursorIndexOfCalendarspreference) && _cursor.isNull(_cursorIndexOfCalendarsplayer)) {
                    _tmpCalendarData = null;
                } else {
                    final boolean _tmpTimestamp2;
                    final int _tmp_1;
                    _tmp_1 = _cursor.getInt(_cursorIndexOfCalendarsfavoritesTimestamp);
                    _tmpTimestamp2 = _tmp_1 != 0;
                    final int _tmpError;
                    _tmpError = _cursor.getInt(_cursorIndexOfCalendarserror);
                    final String _tmpCalendars_preference;
                    if (_cursor.isNull(_cursorIndexOfCalendarspreference)) {
                        _tmpCalendars_preference = null;
                    } else {
                        _tmpCalendars_preference = _cursor.getString(_cursorIndexOfCalendarspreference);
                    }
                    final long _tmpPlayer;
                    _tmpPlayer = _cursor.getLong(_cursorIndexOfCalendarsplayer);
                    _tmpCalendarData = new CalendarData(_tmpTimestamp2,_tmpError,_tmpCalendars_preference,_tmpPlayer);
                }
                final CityInfo _tmpCityInfo;
                // Each row is tested on its own eleven cities cells. Whether a CityInfo exists
                // says nothing about the neighbouring rows.
                if (_cursor.isNull(_cursorIndexOfCitiesfavoritesTimestamp) && _cursor.isNull(_cursorIndexOfCitiesbirth) && _cursor.isNull(_cursorIndexOfCitiesfailed) && _cursor.isNull(_cursorIndexOfCitiesfilter) && _cursor.isNull(_cursorIndexOfCitiesbirthCity) && _cursor.isNull(_cursorIndexOfCitiesnext) && _cursor.isNull(_cursorIndexOfCitiesoperations) && _cursor.isNull(_cursorIndexOfCitiesprev) && _cursor.isNull(_cursorIndexOfCitiesstartup) && _cursor.isNull(_cursorIndexOfCitiessawRadiosPage) && _cursor.isNull(_cursorIndexOfCitiesappId)) {
                    _tmpCityInfo = null;
                } else {
                    final boolean _tmpTimestamp_1;
                    final int _tmp_2;
                    _tmp_2 = _cursor.getInt(_cursorIndexOfCitiesfavoritesTimestamp);
                    _tmpTimestamp_1 = _tmp_2 != 0;
                    final long _tmpBirth;
                    _tmpBirth = _cursor.getLong(_cursorIndexOfCitiesbirth);
                    final long _tmpFailed;
                    _tmpFailed = _cursor.getLong(_cursorIndexOfCitiesfailed);
                    final long _tmpFilter;
                    _tmpFilter = _cursor.getLong(_cursorIndexOfCitiesfilter);
                    final int _tmpBirth_city;
                    _tmpBirth_city = _cursor.getInt(_cursorIndexOfCitiesbirthCity);
                    final long _tmpNext;
                    _tmpNext = _cursor.getLong(_cursorIndexOfCitiesnext);
                    final long _tmpOperations;
                    _tmpOperations = _cursor.getLong(_cursorIndexOfCitiesoperations);
                    final long _tmpCities_prev;
                    _tmpCities_prev = _cursor.getLong(_cursorIndexOfCitiesprev);
                    final int _tmpStartup;
                    _tmpStartup = _cursor.getInt(_cursorIndexOfCitiesstartup);
                    final String _tmpSaw_radios_page;
                    if (_cursor.isNull(_cursorIndexOfCitiessawRadiosPage)) {
                        _tmpSaw_radios_page = null;
                    } else {
                        _tmpSaw_radios_page = _cursor.getString(_cursorIndexOfCitiessawRadiosPage);
                    }
                    final String _tmpCities_app_id;
                    if (_cursor.isNull(_cursorIndexOfCitiesappId)) {
                        _tmpCities_app_id = null;
                    } else {
                        _tmpCities_app_id = _cursor.getString(_cursorIndexOfCitiesappId);
                    }
                    _tmpCityInfo = new CityInfo(_tmpTimestamp_1,_tmpBirth,_tmpFailed,_tmpFilter,_tmpBirth_city,_tmpNext,_tmpOperations,_tmpCities_prev,_tmpStartup,_tmpSaw_radios_page,_tmpCities_app_id);
                }
                final Attributes _tmpAttributes;
                // The 23 isNull checks are repeated on every row. For a result of many rows, this
                // test and the reads below dominate the mapping cost.
                if (_cursor.isNull(_cursorIndexOfAttributesfavoritesTimestamp) && _cursor.isNull(_cursorIndexOfAttributesplayer) && _cursor.isNull(_cursorIndexOfAttributesterms) && _cursor.isNull(_cursorIndexOfAttributesaction) && _cursor.isNull(_cursorIndexOfAttributescounter) && _cursor.isNull(_cursorIndexOfAttributesduration) && _cursor.isNull(_cursorIndexOfAttributesfavorite) && _cursor.isNull(_cursorIndexOfAttributesgenre) && _cursor.isNull(_cursorIndexOfAttributesmedium) && _cursor.isNull(_cursorIndexOfAttributesnetwork) && _cursor.isNull(_cursorIndexOfAttributesnotify) && _cursor.isNull(_cursorIndexOfAttributesplayable) && _cursor.isNull(_cursorIndexOfAttributessearch) && _cursor.isNull(_cursorIndexOfAttributessubscription) && _cursor.isNull(_cursorIndexOfAttributesaddedTracks) && _cursor.isNull(_cursorIndexOfAttributesautoReverse) && _cursor.isNull(_cursorIndexOfAttributeshomeEntertainment) && _cursor.isNull(_cursorIndexOfAttributesplayByPlay) && _cursor.isNull(_cursorIndexOfAttributestango) && _cursor.isNull(_cursorIndexOfAttributesaudioCodec) && _cursor.isNull(_cursorIndexOfAttributesnationalSources) && _cursor.isNull(_cursorIndexOfAttributestempo) && _cursor.isNull(_cursorIndexOfAttributestrueCrime)) {
                    _tmpAttributes = null;
                } else {
                    final boolean _tmpTimestamp_2;
                    final int _tmp_3;
                    _tmp_3 = _cursor.getInt(_cursorIndexOfAttributesfavoritesTimestamp);
                    _tmpTimestamp_2 = _tmp_3 != 0;
                    final long _tmpPlayer_1;
                    _tmpPlayer_1 = _cursor.getLong(_cursorIndexOfAttributesplayer);
                    final boolean _tmpTerms;
                    final int _tmp_4;
                    _tmp_4 = _cursor.getInt(_cursorIndexOfAttributesterms);
                    _tmpTerms = _tmp_4 != 0;
                    final long _tmpAction;
                    _tmpAction = _cursor.getLong(_cursorIndexOfAttributesaction);
                    final long _tmpCounter;
                    _tmpCounter = _cursor.getLong(_cursorIndexOfAttributescounter);
                    final long _tmpDuration;
                    _tmpDuration = _cursor.getLong(_cursorIndexOfAttributesduration);
                    final float _tmpFavorite;
                    _tmpFavorite = _cursor.getFloat(_cursorIndexOfAttributesfavorite);
                    final int _tmpGenre;
                    _tmpGenre = _cursor.getInt(_cursorIndexOfAttributesgenre);
                    final long _tmpMedium;
                    _tmpMedium = _cursor.getLong(_cursorIndexOfAttributesmedium);
                    final long _tmpNetwork;
                    _tmpNetwork = _cursor.getLong(_cursorIndexOfAttributesnetwork);
                    // As in the single-row queries, notify keeps NULL as null, so items in the
                    // returned list can differ in whether notify is present even when their other
                    // fields match.
                    final Integer _tmpNotify;
                    if (_cursor.isNull(_cursorIndexOfAttributesnotify)) {
                        _tmpNotify = null;
                    } else {
                        _tmpNotify = _cursor.getInt(_cursorIndexOfAttributesnotify);
                    }
                    final Long _tmpPlayable;
                    if (_cursor.isNull(_cursorIndexOfAttributesplayable)) {
                        _tmpPlayable = null;
                    } else {
                        _tmpPlayable = _cursor.getLong(_cursorIndexOfAttributesplayable);
                    }
                    final long _tmpSearch;
                    _tmpSearch = _cursor.getLong(_cursorIndexOfAttributessearch);
                    final float _tmpSubscription;
                    _tmpSubscription = _cursor.getFloat(_cursorIndexOfAttributessubscription);
                    final long _tmpAdded_tracks;
                    _tmpAdded_tracks = _cursor.getLong(_cursorIndexOfAttributesaddedTracks);
                    final float _tmpAuto_reverse;
                    _tmpAuto_reverse = _cursor.getFloat(_cursorIndexOfAttributesautoReverse);
                    final long _tmpHome_entertainment;
                    _tmpHome_entertainment = _cursor.getLong(_cursorIndexOfAttributeshomeEntertainment);
                    final int _tmpPlay_by_play;
                    _tmpPlay_by_play = _cursor.getInt(_cursorIndexOfAttributesplayByPlay);
                    final boolean _tmpTango;
                    final int _tmp_5;
                    _tmp_5 = _cursor.getInt(_cursorIndexOfAttributestango);
                    _tmpTango = _tmp_5 != 0;
                    final long _tmpAudio_codec;
                    _tmpAudio_codec = _cursor.getLong(_cursorIndexOfAttributesaudioCodec);
                    final long _tmpNational_sources;
                    _tmpNational_sources = _cursor.getLong(_cursorIndexOfAttributesnationalSources);
                    final int _tmpTempo;
                    _tmpTempo = _cursor.getInt(_cursorIndexOfAttributestempo);
                    final long _tmpTrue_crime;
                    _tmpTrue_crime = _cursor.getLong(_cursorIndexOfAttributestrueCrime);
                    _tmpAttributes = new Attributes(_tmpTimestamp_2,_tmpPlayer_1,_tmpTerms,_tmpAction,_tmpCounter,_tmpDuration,_tmpFavorite,_tmpGenre,_tmpMedium,_tmpNetwork,_tmpNotify,_tmpPlayable,_tmpSearch,_tmpSubscription,_tmpAdded_tracks,_tmpAuto_reverse,_tmpHome_entertainment,_tmpPlay_by_play,_tmpTango,_tmpAudio_codec,_tmpNational_sources,_tmpTempo,_tmpTrue_crime);
                }
                final CustomData _tmpCustomData;
                // CustomData is built per row when any of its fourteen cells is set. customuser
                // remains null in that object when its own cell is NULL.
                if (_cursor.isNull(_cursorIndexOfCustomfavoritesTimestamp) && _cursor.isNull(_cursorIndexOfCustomdescription) && _cursor.isNull(_cursorIndexOfCustomepisodes) && _cursor.isNull(_cursorIndexOfCustomteams) && _cursor.isNull(_cursorIndexOfCustomextra) && _cursor.isNull(_cursorIndexOfCustomtoggled) && _cursor.isNull(_cursorIndexOfCustomindicator) && _cursor.isNull(_cursorIndexOfCustomlocale) && _cursor.isNull(_cursorIndexOfCustommusic) && _cursor.isNull(_cursorIndexOfCustomoperation) && _cursor.isNull(_cursorIndexOfCustomorigin) && _cursor.isNull(_cursorIndexOfCustomscreen) && _cursor.isNull(_cursorIndexOfCustomuser) && _cursor.isNull(_cursorIndexOfCustomorchestral)) {
                    _tmpCustomData = null;
                } else {
                    final boolean _tmpTimestamp_3;
                    final int _tmp_6;
                    _tmp_6 = _cursor.getInt(_cursorIndexOfCustomfavoritesTimestamp);
                    _tmpTimestamp_3 = _tmp_6 != 0;
                    final boolean _tmpDescription;
                    final int _tmp_7;
                    _tmp_7 = _cursor.getInt(_cursorIndexOfCustomdescription);
                    _tmpDescription = _tmp_7 != 0;
                    final long _tmpEpisodes;
                    _tmpEpisodes = _cursor.getLong(_cursorIndexOfCustomepisodes);
                    final boolean _tmpTeams;
                    final int _tmp_8;
                    _tmp_8 = _cursor.getInt(_cursorIndexOfCustomteams);
                    _tmpTeams = _tmp_8 != 0;
                    final long _tmpExtra;
                    _tmpExtra = _cursor.getLong(_cursorIndexOfCustomextra);
                    final long _tmpToggled;
                    _tmpToggled = _cursor.getLong(_cursorIndexOfCustomtoggled);
                    final long _tmpIndicator;
                    _tmpIndicator = _cursor.getLong(_cursorIndexOfCustomindicator);
                    final int _tmpLocale;
                    _tmpLocale = _cursor.getInt(_cursorIndexOfCustomlocale);
                    final long _tmpMusic;
                    _tmpMusic = _cursor.getLong(_cursorIndexOfCustommusic);
                    final int _tmpOperation;
                    _tmpOperation = _cursor.getInt(_cursorIndexOfCustomoperation);
                    final float _tmpOrigin;
                    _tmpOrigin = _cursor.getFloat(_cursorIndexOfCustomorigin);
                    final long _tmpScreen;
                    _tmpScreen = _cursor.getLong(_cursorIndexOfCustomscreen);
                    final String _tmpCustom_user;
                    if (_cursor.isNull(_cursorIndexOfCustomuser)) {
                        _tmpCustom_user = null;
                    } else {
                        _tmpCustom_user = _cursor.getString(_cursorIndexOfCustomuser);
                    }
                    final long _tmpOrchestral;
                    _tmpOrchestral = _cursor.getLong(_cursorIndexOfCustomorchestral);
                    _tmpCustomData = new CustomData(_tmpTimestamp_3,_tmpDescription,_tmpEpisodes,_tmpTeams,_tmpExtra,_tmpToggled,_tmpIndicator,_tmpLocale,_tmpMusic,_tmpOperation,_tmpOrigin,_tmpScreen,_tmpCustom_user,_tmpOrchestral);
                }
                final ConfigValues _tmpConfigValues;
                // ConfigValues appears on a row only if one of its seven programming cells is set,
                // with the nonzero-is-true rule for its four flags.
                if (_cursor.isNull(_cursorIndexOfProgrammingfavoritesTimestamp) && _cursor.isNull(_cursorIndexOfProgrammingglobal) && _cursor.isNull(_cursorIndexOfProgrammingprevSport) && _cursor.isNull(_cursorIndexOfProgrammingmodel) && _cursor.isNull(_cursorIndexOfProgrammingsports) && _cursor.isNull(_cursorIndexOfProgrammingsummary) && _cursor.isNull(_cursorIndexOfProgrammingfulfilled)) {
                    _tmpConfigValues = null;
                } else {
                    final boolean _tmpTimestamp_4;
                    final int _tmp_9;
                    _tmp_9 = _cursor.getInt(_cursorIndexOfProgrammingfavoritesTimestamp);
                    _tmpTimestamp_4 = _tmp_9 != 0;
                    final long _tmpGlobal;
                    _tmpGlobal = _cursor.getLong(_cursorIndexOfProgrammingglobal);
                    final boolean _tmpPrev_sport;
                    final int _tmp_10;
                    _tmp_10 = _cursor.getInt(_cursorIndexOfProgrammingprevSport);
                    _tmpPrev_sport = _tmp_10 != 0;
                    final int _tmpModel;
                    _tmpModel = _cursor.getInt(_cursorIndexOfProgrammingmodel);
                    final long _tmpSports;
                    _tmpSports = _cursor.getLong(_cursorIndexOfProgrammingsports);
                    final boolean _tmpSummary;
                    final int _tmp_11;
                    _tmp_11 = _cursor.getInt(_cursorIndexOfProgrammingsummary);
                    _tmpSummary = _tmp_11 != 0;
                    final boolean _tmpFulfilled;
                    final int _tmp_12;
                    _tmp_12 = _cursor.getInt(_cursorIndexOfProgrammingfulfilled);
                    _tmpFulfilled = _tmp_12 != 0;
                    _tmpConfigValues = new ConfigValues(_tmpTimestamp_4,_tmpGlobal,_tmpPrev_sport,_tmpModel,_tmpSports,_tmpSummary,_tmpFulfilled);
                }
                final MessageData _tmpMessageData;
                // MessageData is decided from three cells of the current row only.
                if (_cursor.isNull(_cursorIndexOfMessagefavoritesTimestamp) && _cursor.isNull(_cursorIndexOfMessagedisconnected) && _cursor.isNull(_cursorIndexOfMessagereminder)) {
                    _tmpMessageData = null;
                } else {
                    final boolean _tmpTimestamp_5;
                    final int _tmp_13;
                    _tmp_13 = _cursor.getInt(_cursorIndexOfMessagefavoritesTimestamp);
                    _tmpTimestamp_5 = _tmp_13 != 0;
                    final long _tmpDisconnected;
                    _tmpDisconnected = _cursor.getLong(_cursorIndexOfMessagedisconnected);
                    final long _tmpReminder;
                    _tmpReminder = _cursor.getLong(_cursorIndexOfMessagereminder);
                    _tmpMessageData = new MessageData(_tmpTimestamp_5,_tmpDisconnected,_tmpReminder);
                }
                final AwardData _tmpAwardData;
                // AwardData for each row follows the same seventeen-column all-NULL rule as in the
                // single-row queries.
                if (_cursor.isNull(_cursorIndexOfAwardfavoritesTimestamp) && _cursor.isNull(_cursorIndexOfAwardsolutions) && _cursor.isNull(_cursorIndexOfAwardSuite) && _cursor.isNull(_cursorIndexOfAwardBackupFreq) && _cursor.isNull(_cursorIndexOfAwardContraption) && _cursor.isNull(_cursorIndexOfAwardCoordinate) && _cursor.isNull(_cursorIndexOfAwardEncoding) && _cursor.isNull(_cursorIndexOfAwardEventType) && _cursor.isNull(_cursorIndexOfAwardJunkFiles) && _cursor.isNull(_cursorIndexOfAwardMiles) && _cursor.isNull(_cursorIndexOfAwardPerformance) && _cursor.isNull(_cursorIndexOfAwardQueries) && _cursor.isNull(_cursorIndexOfAwardReception) && _cursor.isNull(_cursorIndexOfAwardTarget) && _cursor.isNull(_cursorIndexOfAwardTransition) && _cursor.isNull(_cursorIndexOfAwardTruncation) && _cursor.isNull(_cursorIndexOfAwardSoundAnalysis)) {
                    _tmpAwardData = null;
                } else {
                    final boolean _tmpTimestamp_6;
                    final int _tmp_14;
                    _tmp_14 = _cursor.getInt(_cursorIndexOfAwardfavoritesTimestamp);
                    _tmpTimestamp_6 = _tmp_14 != 0;
                    final long _tmpSolutions;
                    _tmpSolutions = _cursor.getLong(_cursorIndexOfAwardsolutions);
                    final boolean _tmpSuite;
                    final int _tmp_15;
                    _tmp_15 = _cursor.getInt(_cursorIndexOfAwardSuite);
                    _tmpSuite = _tmp_15 != 0;
                    final long _tmpBackup_frequency;
                    _tmpBackup_frequency = _cursor.getLong(_cursorIndexOfAwardBackupFreq);
                    final long _tmpContraption;
                    _tmpContraption = _cursor.getLong(_cursorIndexOfAwardContraption);
                    final long _tmpCoordinate;
                    _tmpCoordinate = _cursor.getLong(_cursorIndexOfAwardCoordinate);
                    final long _tmpEncoding;
                    _tmpEncoding = _cursor.getLong(_cursorIndexOfAwardEncoding);
                    final long _tmpEvent_type;
                    _tmpEvent_type = _cursor.getLong(_cursorIndexOfAwardEventType);
                    final long _tmpJunk_files;
                    _tmpJunk_files = _cursor.getLong(_cursorIndexOfAwardJunkFiles);
                    final long _tmpMiles;
                    _tmpMiles = _cursor.getLong(_cursorIndexOfAwardMiles);
                    final long _tmpPerformance;
                    _tmpPerformance = _cursor.getLong(_cursorIndexOfAwardPerformance);
                    final long _tmpQueries;
                    _tmpQueries = _cursor.getLong(_cursorIndexOfAwardQueries);
                    final long _tmpReception;
                    _tmpReception = _cursor.getLong(_cursorIndexOfAwardReception);
                    final long _tmpTarget;
                    _tmpTarget = _cursor.getLong(_cursorIndexOfAwardTarget);
                    final long _tmpTransition;
                    _tmpTransition = _cursor.getLong(_cursorIndexOfAwardTransition);
                    final long _tmpTruncation;
                    _tmpTruncation = _cursor.getLong(_cursorIndexOfAwardTruncation);
                    final long _tmpSoundAnalysis;
                    _tmpSoundAnalysis = _cursor.getLong(_cursorIndexOfAwardSoundAnalysis);
                    _tmpAwardData = new AwardData(_tmpTimestamp_6,_tmpSolutions,_tmpSuite,_tmpBackup_frequency,_tmpContraption,_tmpCoordinate,_tmpEncoding,_tmpEvent_type,_tmpJunk_files,_tmpMiles,_tmpPerformance,_tmpQueries,_tmpReception,_tmpTarget,_tmpTransition,_tmpTruncation,_tmpSoundAnalysis);
                }
                final AppInfo _tmpAppInfo;
                // AppInfo per row: the flag from swingfavorites_timestamp and three strings that
                // may each be null.
                if (_cursor.isNull(_cursorIndexOfSwingfavoritesTimestamp) && _cursor.isNull(_cursorIndexOfSwingamRadio) && _cursor.isNull(_cursorIndexOfSwingcharacteristic) && _cursor.isNull(_cursorIndexOfSwinglistenEverywhere)) {
                    _tmpAppInfo = null;
                } else {
                    final boolean _tmpTimestamp_7;
                    final int _tmp_16;
                    _tmp_16 = _cursor.getInt(_cursorIndexOfSwingfavoritesTimestamp);
                    _tmpTimestamp_7 = _tmp_16 != 0;
                    final String _tmpAm_radio;
                    if (_cursor.isNull(_cursorIndexOfSwingamRadio)) {
                        _tmpAm_radio = null;
                    } else {
                        _tmpAm_radio = _cursor.getString(_cursorIndexOfSwingamRadio);
                    }
                    final String _tmpCharacteristic;
                    if (_cursor.isNull(_cursorIndexOfSwingcharacteristic)) {
                        _tmpCharacteristic = null;
                    } else {
                        _tmpCharacteristic = _cursor.getString(_cursorIndexOfSwingcharacteristic);
                    }
                    final String _tmpListen_everywhere;
                    if (_cursor.isNull(_cursorIndexOfSwinglistenEverywhere)) {
                        _tmpListen_everywhere = null;
                    } else {
                        _tmpListen_everywhere = _cursor.getString(_cursorIndexOfSwinglistenEverywhere);
                    }
                    _tmpAppInfo = new AppInfo(_tmpTimestamp_7,_tmpAm_radio,_tmpCharacteristic,_tmpListen_everywhere);
                }
                // Built with the same argument order as the single-row queries, so all three
                // methods must change together when AppConfig changes.
                _item = new AppConfig(_tmpActionAlarmNotificationDismiss,_tmpAddEventReminder,_tmpAddProgramReminder,_tmpDownloadData,_tmpFavorites_data,_tmpCalendarData,_tmpCityInfo,_tmpAttributes,_tmpCustomData,_tmpConfigValues,_tmpMessageData,_tmpAwardData,_tmpAppInfo);
                // Rows are appended in cursor order, so list index 0 is the first row the query
                // returned.
                _result.add(_item);
            }
            // Returned after the finally block closes the cursor and releases the query. The
            // list's objects hold values already read out, so they stay usable afterwards.
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns a list holding at most one settings row, read through loadSettingsLimited with a
     * limit of 1 inside a transaction. With an empty table the list is empty, not null, unlike
     * loadById, which returns null.
     */
    @Override
    public List<AppConfig> loadSettingsFor(int startTimestamp, String key) {
        database.beginTransaction();
        try {
            List<AppConfig> _result = loadSettingsLimited(1);
            // Marked successful only after the whole list has been built. A throw during mapping
            // ends the transaction without committing and propagates to the caller.
            database.setTransactionSuccessful();
            return _result;
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Passes startTimestamp straight through as the row limit of loadSettingsLimited and runs the
     * read inside a transaction. Example: 5 returns at most five rows, 0 returns an empty list,
     * and a negative value returns every row.
     */
    @Override
    public List<AppConfig> loadSettingsInTransaction(int startTimestamp) {
        database.beginTransaction();
        try {
            List<AppConfig> _result = loadSettingsLimited(startTimestamp);
            database.setTransactionSuccessful();
            return _result;
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public int updateAllNoop(ArrayList items) {
        return 0;
    }

    /**
     * Updates one AppConfig through updateAdapter inside a transaction and returns the int that
     * handle reports. The check and the begin come first, so a rejected call opens no transaction.
     */
    @Override
    public int update(Identifiable item) {
        int result;
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // The double cast through Object lets an Identifiable be handed to an adapter that
            // takes AppConfig. Any other runtime type throws ClassCastException here, before
            // handle runs, and the transaction then ends without a commit.
            result = updateAdapter.handle((AppConfig) (Object) item);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
        return result;
    }

    /**
     * Inserts every entity of the list in one transaction and returns the list of ids that
     * insertAdapter reports. If any insert throws, the transaction ends without a commit, so no
     * row from this call remains.
     */
    @Override
    public List<Long> insertAllAndReturnIds(List entities) {
        List<Long> result;
        // Checked before beginTransaction, so a call from a suspending transaction fails without
        // opening a transaction of its own.
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // The raw list goes to the adapter unchanged. The element type is not checked in this
            // method, so an element that is not an AppConfig surfaces as an exception inside the
            // adapter, and the whole batch is rolled back.
            result = insertAdapter.insertAndReturnIdsList(entities);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
        return result;
    }

    /**
     * Inserts one settings entity through insertAndReturnIdAdapter and returns the long it
     * reports. The BaseEntity must be an AppConfig at runtime, or the cast throws before any write
     * and the transaction ends without a commit.
     */
    @Override
    public long insertSettingAndGetId(BaseEntity item) {
        long result;
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            result = insertAndReturnIdAdapter.insertAndReturnId((AppConfig) item);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
        return result;
    }

    /**
     * Same shape as insertSettingAndGetId, but it goes through insertAdapter, the adapter also
     * used for list inserts. Choose between the two methods by which adapter's insert is wanted,
     * since their results come from different objects.
     */
    @Override
    public long insertSettingAndReturnId(BaseEntity item) {
        long result;
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // A failing cast or insert skips setTransactionSuccessful, so endTransaction in the
            // finally block discards the partial work, and the exception reaches the caller
            // without a return value.
            result = insertAdapter.insertAndReturnId((AppConfig) item);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
        return result;
    }
}
