/*
 * Supplies the schema hooks that Room's open helper runs for the tunes database: it creates
 * fifteen application tables with their indexes and the room_master_table row, drops those fifteen
 * tables, runs callback hooks at drop, create and open time, and checks an opened file against the
 * expected layout. createAllTables and onValidateSchema describe the same tables, columns,
 * nullability and indexes in the same order, so a change to one must be mirrored in the other or
 * every open reports a mismatch. The held TunesDatabase_Impl is the only shared state.
 * dropAllTables, onCreate and onOpen read callback lists from it, and onOpen also hands it the
 * opened handle and sets up its invalidation tracker.
 */
package app.data;

import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;

import b2.e_2;

import com.garlano.mytunerlib.TunesDatabase_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

/**
 * Creates, drops and validates the tables of the tunes database.
 */
public final class RoomSchemaCallback extends RoomOpenHelper.Delegate {
    /**
     * The database object whose callback lists and invalidation tracker the lifecycle hooks below
     * use. It is final and set once in the constructor, so every hook works against the same
     * instance. None of the hooks check it for null, so a null argument fails at the first hook
     * that reads it.
     */
    public final TunesDatabase_Impl tunesDatabase;

    /**
     * Binds this delegate to one database instance. Room's open helper calls the overridden hooks
     * on it when the underlying SQLite file is created, opened, migrated or validated.
     */
    public RoomSchemaCallback(TunesDatabase_Impl tunesDatabase) {
        // Passes 45 to RoomOpenHelper.Delegate as the schema version this delegate describes. If
        // the table definitions below change, this value and the matching migrations have to move
        // together with them.
        super(45);
        this.tunesDatabase = tunesDatabase;
    }

    /**
     * Runs on a brand-new file, before onCreate. It issues DDL for fifteen tables, and each table
     * is followed at once by its indexes, so an index never refers to a table that does not exist
     * yet. Every statement uses IF NOT EXISTS, so running it again over a file that already has
     * these objects does nothing. It also means that an existing table with a different column
     * list is left as it is. Only onValidateSchema would catch that.
     */
    @Override
    public void createAllTables(SupportSQLiteDatabase db) {
        // Every table uses action_alarm_notification_dismiss as an INTEGER PRIMARY KEY
        // AUTOINCREMENT. SQLite records the highest id in sqlite_sequence and does not reuse ids
        // of deleted rows. For example, after ids 1 to 3 are inserted and 3 is deleted, the next
        // insert gets 4, not 3. In this table, five REAL columns (edit through image) are the only
        // nullable ones.
        db.execSQL("CREATE TABLE IF NOT EXISTS `file` (`action_alarm_notification_dismiss` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `add_favorite` INTEGER NOT NULL, `alarm` INTEGER NOT NULL, `clicked` REAL NOT NULL, `device` REAL NOT NULL, `dismiss` TEXT NOT NULL, `edit` REAL, `enabled` REAL, `format` REAL, `history` REAL, `image` REAL, `hardware_model` INTEGER NOT NULL, `add_program_reminder` TEXT NOT NULL)");
        // A plain index on the primary-key column. It appears again in the index set that
        // onValidateSchema expects for this table, so it cannot be removed here without removing
        // it there too.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_file_action_alarm_notification_dismiss` ON `file` (`action_alarm_notification_dismiss`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_file_alarm` ON `file` (`alarm`)");
        // The unique key mixes an INTEGER with two REAL columns. Duplicates are judged by exact
        // floating-point equality, so 1.0 and 1.0000001 in clicked count as different keys, and
        // both rows insert.
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_file_alarm_clicked_device` ON `file` (`alarm`, `clicked`, `device`)");
        // All fifteen columns of countries are NOT NULL. Because of that, the six-column unique
        // index below never meets the SQLite rule that lets NULLs slip past uniqueness. Any two
        // rows that agree on all six key columns conflict.
        db.execSQL("CREATE TABLE IF NOT EXISTS `countries` (`action_alarm_notification_dismiss` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `custom_radios` TEXT NOT NULL, `artist_display_name` TEXT NOT NULL, `extra_calendar_id` TEXT NOT NULL, `error_description` TEXT NOT NULL, `alarm_start` TEXT NOT NULL, `artist_artwork` TEXT NOT NULL, `team_name` TEXT NOT NULL, `artist_name` INTEGER NOT NULL, `country_preferences` TEXT NOT NULL, `country_station` INTEGER NOT NULL, `country_type` INTEGER NOT NULL, `add_event_reminder` INTEGER NOT NULL, `add_program_reminder` TEXT NOT NULL, `rate_yes` TEXT NOT NULL)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_countries_action_alarm_notification_dismiss` ON `countries` (`action_alarm_notification_dismiss`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_countries_add_program_reminder` ON `countries` (`add_program_reminder`)");
        // SQLite builds this composite index in the listed column order, starting with
        // add_event_reminder. Lookups that filter on a leading prefix of these columns can use it,
        // while a lookup on rate_yes alone cannot. The same six names and order are expected by
        // onValidateSchema.
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_countries_add_event_reminder_team_name_alarm_start_artist_artwork_artist_name_rate_yes` ON `countries` (`add_event_reminder`, `team_name`, `alarm_start`, `artist_artwork`, `artist_name`, `rate_yes`)");
        // The smallest table, with five columns, and it has no unique index. Rows can repeat in
        // every column except the autoincrement key.
        db.execSQL("CREATE TABLE IF NOT EXISTS `start` (`action_alarm_notification_dismiss` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `blurred` INTEGER NOT NULL, `add_event_reminder` INTEGER NOT NULL, `episode` INTEGER NOT NULL, `add_program_reminder` TEXT NOT NULL)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_start_action_alarm_notification_dismiss` ON `start` (`action_alarm_notification_dismiss`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_start_add_program_reminder` ON `start` (`add_program_reminder`)");
        // Four of this table's columns are nullable: bundle, delete, details, item and started.
        // delete is an SQL keyword but is quoted with backticks here, so SQLite accepts it as a
        // column name.
        db.execSQL("CREATE TABLE IF NOT EXISTS `store` (`action_alarm_notification_dismiss` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `add_event_reminder` INTEGER NOT NULL, `bundle` TEXT, `delete` TEXT, `details` INTEGER, `dividers` TEXT NOT NULL, `item` INTEGER, `searched` INTEGER NOT NULL, `external` INTEGER NOT NULL, `headline` INTEGER NOT NULL, `started` TEXT, `hardware_model` INTEGER NOT NULL, `add_program_reminder` TEXT NOT NULL)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_store_action_alarm_notification_dismiss` ON `store` (`action_alarm_notification_dismiss`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_store_external` ON `store` (`external`)");
        // SQLite treats NULLs in a UNIQUE index as distinct from each other. Two rows with the
        // same dividers, external and searched values and a NULL bundle therefore both insert.
        // Uniqueness only binds once bundle, delete and details are all non-null.
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_store_dividers_external_searched_bundle_delete_details` ON `store` (`dividers`, `external`, `searched`, `bundle`, `delete`, `details`)");
        // Like most of the tables that follow, this one carries the genre_id,
        // filter_selected_origin, add_event_reminder, add_program_reminder, hardware_model and
        // image_id columns. Each is declared NOT NULL and gets separate indexes on
        // add_program_reminder and add_event_reminder.
        db.execSQL("CREATE TABLE IF NOT EXISTS `exceptions` (`action_alarm_notification_dismiss` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `backups` TEXT NOT NULL, `filter_selected_origin` TEXT NOT NULL, `genre_id` INTEGER NOT NULL, `add_event_reminder` INTEGER NOT NULL, `add_program_reminder` TEXT NOT NULL, `hardware_model` INTEGER NOT NULL, `image_id` INTEGER NOT NULL, `times` INTEGER NOT NULL)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_exceptions_action_alarm_notification_dismiss` ON `exceptions` (`action_alarm_notification_dismiss`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_exceptions_add_program_reminder` ON `exceptions` (`add_program_reminder`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_exceptions_add_event_reminder` ON `exceptions` (`add_event_reminder`)");
        // All three key columns are NOT NULL, so at most one row can exist for any given genre_id,
        // backups and filter_selected_origin combination.
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_exceptions_genre_id_backups_filter_selected_origin` ON `exceptions` (`genre_id`, `backups`, `filter_selected_origin`)");
        // sleep and preferences are the only nullable columns besides none of the key. They sit at
        // the end of the unique index below, so the NULL-distinct rule applies to them.
        db.execSQL("CREATE TABLE IF NOT EXISTS `radio` (`action_alarm_notification_dismiss` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `filter_selected_origin` TEXT NOT NULL, `genre_id` INTEGER NOT NULL, `sleep` TEXT, `preferences` TEXT, `add_event_reminder` INTEGER NOT NULL, `add_program_reminder` TEXT NOT NULL, `hardware_model` INTEGER NOT NULL, `image_id` INTEGER NOT NULL)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_radio_action_alarm_notification_dismiss` ON `radio` (`action_alarm_notification_dismiss`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_radio_add_program_reminder` ON `radio` (`add_program_reminder`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_radio_add_event_reminder` ON `radio` (`add_event_reminder`)");
        // For example, two rows with genre_id 7, the same filter_selected_origin and preferences
        // NULL do not conflict, because NULL never equals NULL in a SQLite unique index. With
        // preferences 'a' and sleep 'b' in both rows, the second insert fails.
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_radio_genre_id_filter_selected_origin_preferences_sleep` ON `radio` (`genre_id`, `filter_selected_origin`, `preferences`, `sleep`)");
        // Five nullable columns: inserted, integrity, production, retail and yesterday. Four of
        // them are part of the unique key below, and production is the one that is not.
        db.execSQL("CREATE TABLE IF NOT EXISTS `sequence` (`action_alarm_notification_dismiss` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `filter_selected_origin` TEXT NOT NULL, `genre_id` INTEGER NOT NULL, `add_program_reminder` TEXT NOT NULL, `identify` TEXT NOT NULL, `inserted` INTEGER, `integrity` INTEGER, `production` INTEGER, `retail` TEXT, `yesterday` TEXT, `add_event_reminder` INTEGER NOT NULL, `hardware_model` INTEGER NOT NULL, `image_id` INTEGER NOT NULL)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_sequence_action_alarm_notification_dismiss` ON `sequence` (`action_alarm_notification_dismiss`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_sequence_add_program_reminder` ON `sequence` (`add_program_reminder`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_sequence_add_event_reminder` ON `sequence` (`add_event_reminder`)");
        // Only genre_id and identify in this key are NOT NULL. A row with any of integrity,
        // inserted, retail or yesterday set to NULL escapes the uniqueness check entirely.
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_sequence_genre_id_identify_integrity_inserted_retail_yesterday` ON `sequence` (`genre_id`, `identify`, `integrity`, `inserted`, `retail`, `yesterday`)");
        // Every column is NOT NULL, so the three-column unique key below holds for every row.
        db.execSQL("CREATE TABLE IF NOT EXISTS `suppress` (`action_alarm_notification_dismiss` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `filter_selected_origin` TEXT NOT NULL, `genre_id` INTEGER NOT NULL, `breach_report` INTEGER NOT NULL, `add_event_reminder` INTEGER NOT NULL, `add_program_reminder` TEXT NOT NULL, `hardware_model` INTEGER NOT NULL, `image_id` INTEGER NOT NULL)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_suppress_action_alarm_notification_dismiss` ON `suppress` (`action_alarm_notification_dismiss`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_suppress_add_program_reminder` ON `suppress` (`add_program_reminder`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_suppress_add_event_reminder` ON `suppress` (`add_event_reminder`)");
        // breach_report is an INTEGER key part. Rows differing only there, for example 0 and 1,
        // are separate keys.
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_suppress_genre_id_filter_selected_origin_breach_report` ON `suppress` (`genre_id`, `filter_selected_origin`, `breach_report`)");
        // share is the only nullable column here. It is the last part of the five-column unique
        // key below, so rows with share NULL are never rejected by that index.
        db.execSQL("CREATE TABLE IF NOT EXISTS `equalizer` (`action_alarm_notification_dismiss` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `filter_selected_origin` TEXT NOT NULL, `genre_id` INTEGER NOT NULL, `add_program_reminder` TEXT NOT NULL, `artwork` TEXT NOT NULL, `ignore` TEXT NOT NULL, `add_event_reminder` INTEGER NOT NULL, `hardware_model` INTEGER NOT NULL, `image_id` INTEGER NOT NULL, `share` TEXT)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_equalizer_action_alarm_notification_dismiss` ON `equalizer` (`action_alarm_notification_dismiss`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_equalizer_add_program_reminder` ON `equalizer` (`add_program_reminder`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_equalizer_add_event_reminder` ON `equalizer` (`add_event_reminder`)");
        // artwork and ignore are TEXT NOT NULL key parts, compared with SQLite's default BINARY
        // collation. 'A' and 'a' therefore count as different values.
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_equalizer_genre_id_filter_selected_origin_artwork_ignore_share` ON `equalizer` (`genre_id`, `filter_selected_origin`, `artwork`, `ignore`, `share`)");
        // This table holds only the columns shared by the genre-keyed tables, with no extra
        // columns of its own.
        db.execSQL("CREATE TABLE IF NOT EXISTS `traffic` (`action_alarm_notification_dismiss` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `filter_selected_origin` TEXT NOT NULL, `genre_id` INTEGER NOT NULL, `add_event_reminder` INTEGER NOT NULL, `add_program_reminder` TEXT NOT NULL, `hardware_model` INTEGER NOT NULL, `image_id` INTEGER NOT NULL)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_traffic_action_alarm_notification_dismiss` ON `traffic` (`action_alarm_notification_dismiss`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_traffic_add_program_reminder` ON `traffic` (`add_program_reminder`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_traffic_add_event_reminder` ON `traffic` (`add_event_reminder`)");
        // The narrowest of the genre-keyed unique keys: one row per genre_id and
        // filter_selected_origin pair. Both columns are NOT NULL.
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_traffic_genre_id_filter_selected_origin` ON `traffic` (`genre_id`, `filter_selected_origin`)");
        // team_name and stopped are the only nullable columns. Neither is part of any index.
        db.execSQL("CREATE TABLE IF NOT EXISTS `circuit` (`action_alarm_notification_dismiss` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `problem` INTEGER NOT NULL, `add_event_reminder` INTEGER NOT NULL, `computed` INTEGER NOT NULL, `team_name` TEXT, `stopped` TEXT, `add_program_reminder` TEXT NOT NULL)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_circuit_action_alarm_notification_dismiss` ON `circuit` (`action_alarm_notification_dismiss`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_circuit_add_program_reminder` ON `circuit` (`add_program_reminder`)");
        // A unique index over a single column, add_event_reminder. Since the column is NOT NULL,
        // the table can hold at most one row per add_event_reminder value.
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_circuit_add_event_reminder` ON `circuit` (`add_event_reminder`)");
        // sans_serif_medium is an INTEGER NOT NULL column that also forms part of the unique key
        // below.
        db.execSQL("CREATE TABLE IF NOT EXISTS `home_screen` (`action_alarm_notification_dismiss` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `sans_serif_medium` INTEGER NOT NULL, `filter_selected_origin` TEXT NOT NULL, `genre_id` INTEGER NOT NULL, `add_event_reminder` INTEGER NOT NULL, `add_program_reminder` TEXT NOT NULL, `hardware_model` INTEGER NOT NULL, `image_id` INTEGER NOT NULL)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_home_screen_action_alarm_notification_dismiss` ON `home_screen` (`action_alarm_notification_dismiss`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_home_screen_add_program_reminder` ON `home_screen` (`add_program_reminder`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_home_screen_add_event_reminder` ON `home_screen` (`add_event_reminder`)");
        // The key order is genre_id, then sans_serif_medium, then filter_selected_origin. That
        // order differs from the column order of the table, and onValidateSchema expects this same
        // order.
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_home_screen_genre_id_sans_serif_medium_filter_selected_origin` ON `home_screen` (`genre_id`, `sans_serif_medium`, `filter_selected_origin`)");
        // The widest table, with 89 columns. Most are INTEGER NOT NULL, and attributesfavorite,
        // attributessubscription, attributesauto_reverse and customorigin are REAL NOT NULL. The
        // nullable ones are calendarspreference, attributesnotify, attributesplayable and the four
        // swing columns. It has no unique index.
        db.execSQL("CREATE TABLE IF NOT EXISTS `settings` (`action_alarm_notification_dismiss` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `add_event_reminder` INTEGER NOT NULL, `add_program_reminder` TEXT NOT NULL, `downloaddisable` TEXT NOT NULL, `downloadlinks` TEXT NOT NULL, `stationsfavorites_timestamp` INTEGER NOT NULL, `calendarsfavorites_timestamp` INTEGER NOT NULL, `calendarserror` INTEGER NOT NULL, `calendarspreference` TEXT, `calendarsplayer` INTEGER NOT NULL, `citiesfavorites_timestamp` INTEGER NOT NULL, `citiesbirth` INTEGER NOT NULL, `citiesfailed` INTEGER NOT NULL, `citiesfilter` INTEGER NOT NULL, `citiesbirth_city` INTEGER NOT NULL, `citiesnext` INTEGER NOT NULL, `citiesoperations` INTEGER NOT NULL, `citiesprev` INTEGER NOT NULL, `citiesstartup` INTEGER NOT NULL, `citiessaw_radios_page` TEXT NOT NULL, `citiesappId` TEXT NOT NULL, `attributesfavorites_timestamp` INTEGER NOT NULL, `attributesplayer` INTEGER NOT NULL, `attributesterms` INTEGER NOT NULL, `attributesaction` INTEGER NOT NULL, `attributescounter` INTEGER NOT NULL, `attributesduration` INTEGER NOT NULL, `attributesfavorite` REAL NOT NULL, `attributesgenre` INTEGER NOT NULL, `attributesmedium` INTEGER NOT NULL, `attributesnetwork` INTEGER NOT NULL, `attributesnotify` INTEGER, `attributesplayable` INTEGER, `attributessearch` INTEGER NOT NULL, `attributessubscription` REAL NOT NULL, `attributesadded_tracks` INTEGER NOT NULL, `attributesauto_reverse` REAL NOT NULL, `attributeshome_entertainment` INTEGER NOT NULL, `attributesplay_by_play` INTEGER NOT NULL, `attributestango` INTEGER NOT NULL, `attributesaudio_codec` INTEGER NOT NULL, `attributesnational_sources` INTEGER NOT NULL, `attributestempo` INTEGER NOT NULL, `attributestrue_crime` INTEGER NOT NULL, `customfavorites_timestamp` INTEGER NOT NULL, `customdescription` INTEGER NOT NULL, `customepisodes` INTEGER NOT NULL, `customteams` INTEGER NOT NULL, `customextra` INTEGER NOT NULL, `customtoggled` INTEGER NOT NULL, `customindicator` INTEGER NOT NULL, `customlocale` INTEGER NOT NULL, `custommusic` INTEGER NOT NULL, `customoperation` INTEGER NOT NULL, `customorigin` REAL NOT NULL, `customscreen` INTEGER NOT NULL, `customuser` TEXT NOT NULL, `customorchestral` INTEGER NOT NULL, `programmingfavorites_timestamp` INTEGER NOT NULL, `programmingglobal` INTEGER NOT NULL, `programmingprev_sport` INTEGER NOT NULL, `programmingmodel` INTEGER NOT NULL, `programmingsports` INTEGER NOT NULL, `programmingsummary` INTEGER NOT NULL, `programmingfulfilled` INTEGER NOT NULL, `messagefavorites_timestamp` INTEGER NOT NULL, `messagedisconnected` INTEGER NOT NULL, `messagereminder` INTEGER NOT NULL, `awardfavorites_timestamp` INTEGER NOT NULL, `awardsolutions` INTEGER NOT NULL, `awardsuite` INTEGER NOT NULL, `awardbackup_frequency` INTEGER NOT NULL, `awardcontraption` INTEGER NOT NULL, `awardcoordinate` INTEGER NOT NULL, `awardencoding` INTEGER NOT NULL, `awardevent_type` INTEGER NOT NULL, `awardjunk_files` INTEGER NOT NULL, `awardmiles` INTEGER NOT NULL, `awardperformance` INTEGER NOT NULL, `awardqueries` INTEGER NOT NULL, `awardreception` INTEGER NOT NULL, `awardtarget` INTEGER NOT NULL, `awardtransition` INTEGER NOT NULL, `awardtruncation` INTEGER NOT NULL, `awardsound_analysis` INTEGER NOT NULL, `swingfavorites_timestamp` INTEGER, `swingam_radio` TEXT, `swingcharacteristic` TEXT, `swinglisten_everywhere` TEXT)");
        // The only index on settings, on its primary-key column. onValidateSchema expects exactly
        // one index for this table.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_settings_action_alarm_notification_dismiss` ON `settings` (`action_alarm_notification_dismiss`)");
        // The shared genre-keyed columns plus airplay, which is TEXT NOT NULL and not indexed.
        db.execSQL("CREATE TABLE IF NOT EXISTS `dub` (`action_alarm_notification_dismiss` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `filter_selected_origin` TEXT NOT NULL, `genre_id` INTEGER NOT NULL, `add_event_reminder` INTEGER NOT NULL, `add_program_reminder` TEXT NOT NULL, `hardware_model` INTEGER NOT NULL, `image_id` INTEGER NOT NULL, `airplay` TEXT NOT NULL)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_dub_action_alarm_notification_dismiss` ON `dub` (`action_alarm_notification_dismiss`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_dub_add_program_reminder` ON `dub` (`add_program_reminder`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_dub_add_event_reminder` ON `dub` (`add_event_reminder`)");
        // This unique key has the same two columns as the one on traffic, but SQLite indexes are
        // per table, so the two tables never conflict with each other.
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_dub_genre_id_filter_selected_origin` ON `dub` (`genre_id`, `filter_selected_origin`)");
        // address is the only TEXT column besides add_program_reminder. Every column here is NOT
        // NULL.
        db.execSQL("CREATE TABLE IF NOT EXISTS `navigation` (`action_alarm_notification_dismiss` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `changed` INTEGER NOT NULL, `address` TEXT NOT NULL, `burst` INTEGER NOT NULL, `add_event_reminder` INTEGER NOT NULL, `add_program_reminder` TEXT NOT NULL)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_navigation_action_alarm_notification_dismiss` ON `navigation` (`action_alarm_notification_dismiss`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_navigation_add_program_reminder` ON `navigation` (`add_program_reminder`)");
        // As on circuit, a single-column unique index: at most one row per add_event_reminder
        // value.
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_navigation_add_event_reminder` ON `navigation` (`add_event_reminder`)");
        // Room's bookkeeping table. dropAllTables does not remove it, and onValidateSchema does
        // not check it.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE against a fixed primary-key id keeps a single row. Re-running
        // createAllTables overwrites that row instead of adding a second one.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'c2860b2969baa8cc304d6ed057c4b34c')");
    }

    /**
     * Removes the fifteen application tables and leaves room_master_table in place. It then lets
     * the callbacks react with the same handle. The drops come before the callbacks, so a callback
     * sees the file without these tables.
     */
    @Override
    public void dropAllTables(SupportSQLiteDatabase db) {
        // IF EXISTS makes each drop a no-op when the table is missing, so a partially created file
        // can still be cleared. SQLite drops a table's indexes together with the table.
        db.execSQL("DROP TABLE IF EXISTS `file`");
        db.execSQL("DROP TABLE IF EXISTS `countries`");
        db.execSQL("DROP TABLE IF EXISTS `start`");
        db.execSQL("DROP TABLE IF EXISTS `store`");
        db.execSQL("DROP TABLE IF EXISTS `exceptions`");
        db.execSQL("DROP TABLE IF EXISTS `radio`");
        db.execSQL("DROP TABLE IF EXISTS `sequence`");
        db.execSQL("DROP TABLE IF EXISTS `suppress`");
        db.execSQL("DROP TABLE IF EXISTS `equalizer`");
        db.execSQL("DROP TABLE IF EXISTS `traffic`");
        db.execSQL("DROP TABLE IF EXISTS `circuit`");
        db.execSQL("DROP TABLE IF EXISTS `home_screen`");
        db.execSQL("DROP TABLE IF EXISTS `settings`");
        db.execSQL("DROP TABLE IF EXISTS `dub`");
        db.execSQL("DROP TABLE IF EXISTS `navigation`");
        // When the accessor returns null, the loop is skipped and no callback is called. The size
        // is read once before the loop, so the loop count is fixed at that moment.
        if (TunesDatabase_Impl.getCallbackHandlers(this.tunesDatabase) != null) {
            int _size = TunesDatabase_Impl.getCallbackList(this.tunesDatabase).size();
            // Each entry is cast to RoomDatabase.Callback and receives the handle through b, in
            // list order from index 0 upward.
            for (int _i = 0; _i < _size; _i++) {
                ((RoomDatabase.Callback) TunesDatabase_Impl.getCallbackRegistry(this.tunesDatabase).get(_i)).b(db);
            }
        }
    }

    /**
     * Runs after createAllTables has built the schema on a new file. It does no DDL of its own and
     * only passes the handle to each callback the database exposes.
     */
    @Override
    public void onCreate(SupportSQLiteDatabase db) {
        // Same guard as in dropAllTables. A null from the accessor means no callback runs.
        // Otherwise the count is read once and entries are called from index 0 through a.
        if (TunesDatabase_Impl.getCallbackItems(this.tunesDatabase) != null) {
            int _size = TunesDatabase_Impl.getCallbackListeners(this.tunesDatabase).size();
            for (int _i = 0; _i < _size; _i++) {
                ((RoomDatabase.Callback) TunesDatabase_Impl.getCallbackQueue(this.tunesDatabase).get(_i)).a(db);
            }
        }
    }

    /**
     * Runs each time the file is opened, after any create or migration. The order matters: the
     * database object receives the handle first, its invalidation tracker is set up against that
     * same handle next, and only then do callbacks run through c.
     */
    @Override
    public void onOpen(SupportSQLiteDatabase db) {
        // Stores the opened handle on the database object before anything else reads from it, so
        // the tracker setup and callbacks below operate on the live file.
        TunesDatabase_Impl.setDatabase(this.tunesDatabase, db);
        // Initialized with the opened handle on every open, after setDatabase and before any
        // callback runs.
        TunesDatabase_Impl.initInvalidationTracker(this.tunesDatabase, db);
        // Callbacks run last, once the handle and tracker are in place. A null accessor result
        // skips them, and otherwise entries are called in order from index 0.
        if (TunesDatabase_Impl.getCallbacks(this.tunesDatabase) != null) {
            int _size = TunesDatabase_Impl.getCallbackEntries(this.tunesDatabase).size();
            for (int _i = 0; _i < _size; _i++) {
                ((RoomDatabase.Callback) TunesDatabase_Impl.getCallbackSet(this.tunesDatabase).get(_i)).c(db);
            }
        }
    }

    /**
     * Room calls this before it applies migration steps to an existing file. Here it only
     * delegates to b2.b_2.b with the same handle.
     */
    @Override
    public void onPreMigrate(SupportSQLiteDatabase db) {
        b2.b_2.b(db);
    }

    /**
     * Deliberately left without actions, so nothing runs after migrations complete.
     */
    @Override
    public void onPostMigrate(SupportSQLiteDatabase db) {
    }

    /**
     * Checks the opened file against the expected layout, table by table, in the same order as
     * createAllTables. For each table it builds the expected column map, foreign-key set and index
     * set, reads the actual description with e_2.a, and compares the two with equals. The first
     * mismatch returns a failing result at once, and later tables are not checked.
     * room_master_table is not checked.
     */
    @Override
    public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
        // The map capacity, 13, matches the number of columns of file in createAllTables. Each a_2
        // carries the column name, its SQL type, a flag that is true exactly where the DDL says
        // NOT NULL, a value that is 1 only for the primary-key column and 0 otherwise, a null and
        // a trailing 1.
        final HashMap<String, e_2.a_2> _columnsFile = new HashMap<String, e_2.a_2>(13);
        // The primary-key entry: INTEGER, flagged true like the NOT NULL columns, with 1 in the
        // fourth position. Every other column in every table passes 0 there.
        _columnsFile.put("action_alarm_notification_dismiss", new e_2.a_2("action_alarm_notification_dismiss", "INTEGER", true, 1, null, 1));
        _columnsFile.put("add_favorite", new e_2.a_2("add_favorite", "INTEGER", true, 0, null, 1));
        _columnsFile.put("alarm", new e_2.a_2("alarm", "INTEGER", true, 0, null, 1));
        _columnsFile.put("clicked", new e_2.a_2("clicked", "REAL", true, 0, null, 1));
        _columnsFile.put("device", new e_2.a_2("device", "REAL", true, 0, null, 1));
        _columnsFile.put("dismiss", new e_2.a_2("dismiss", "TEXT", true, 0, null, 1));
        // From edit onward, the five REAL columns pass false. This matches their lack of NOT NULL
        // in the DDL, so changing nullability in one place without the other fails validation.
        _columnsFile.put("edit", new e_2.a_2("edit", "REAL", false, 0, null, 1));
        _columnsFile.put("enabled", new e_2.a_2("enabled", "REAL", false, 0, null, 1));
        _columnsFile.put("format", new e_2.a_2("format", "REAL", false, 0, null, 1));
        _columnsFile.put("history", new e_2.a_2("history", "REAL", false, 0, null, 1));
        _columnsFile.put("image", new e_2.a_2("image", "REAL", false, 0, null, 1));
        _columnsFile.put("hardware_model", new e_2.a_2("hardware_model", "INTEGER", true, 0, null, 1));
        _columnsFile.put("add_program_reminder", new e_2.a_2("add_program_reminder", "TEXT", true, 0, null, 1));
        // No table here declares foreign keys. Each expected foreign-key set is empty, which
        // matches DDL containing no REFERENCES clauses.
        final HashSet _foreignKeysFile = new HashSet(0);
        // The expected indexes of file. Each e_3 carries the index name, whether it is unique, its
        // column list in order and a matching list of sort orders, all ASC.
        final HashSet<e_2.e_3> _indicesFile = new HashSet<e_2.e_3>(3);
        _indicesFile.add(new e_2.e_3("index_file_action_alarm_notification_dismiss", false, Arrays.asList("action_alarm_notification_dismiss"), Arrays.asList("ASC")));
        _indicesFile.add(new e_2.e_3("index_file_alarm", false, Arrays.asList("alarm"), Arrays.asList("ASC")));
        // The unique flag is true only for the index created with CREATE UNIQUE INDEX. Column
        // order alarm, clicked, device must match the DDL.
        _indicesFile.add(new e_2.e_3("index_file_alarm_clicked_device", true, Arrays.asList("alarm", "clicked", "device"), Arrays.asList("ASC", "ASC", "ASC")));
        // Combines table name, columns, foreign keys and indexes into the expected description
        // that is compared below.
        final e_2 _infoFile = new e_2("file", _columnsFile, _foreignKeysFile, _indicesFile);
        // Reads what the open file actually contains for the table named file, using the same
        // handle Room passed in.
        final e_2 _existingFile = e_2.a(db, "file");
        // equals decides the result. When the two differ in any way, validation stops here.
        if (! _infoFile.equals(_existingFile)) {
            // A failing result carries a message made of the table name with a class name in
            // parentheses, then the expected and found descriptions as strings on separate lines.
            // This lets the mismatch be read from the message alone.
            return new RoomOpenHelper.ValidationResult(false, "file(com.garlano.mytunerlib.File).\n"
                    + " Expected:\n" + _infoFile + "\n"
                    + " Found:\n" + _existingFile);
        }
        // Capacity 15 matches the fifteen columns of countries. All of them pass true for the
        // non-null flag, in line with the all-NOT NULL DDL.
        final HashMap<String, e_2.a_2> _columnsCountries = new HashMap<String, e_2.a_2>(15);
        _columnsCountries.put("action_alarm_notification_dismiss", new e_2.a_2("action_alarm_notification_dismiss", "INTEGER", true, 1, null, 1));
        _columnsCountries.put("custom_radios", new e_2.a_2("custom_radios", "TEXT", true, 0, null, 1));
        _columnsCountries.put("artist_display_name", new e_2.a_2("artist_display_name", "TEXT", true, 0, null, 1));
        _columnsCountries.put("extra_calendar_id", new e_2.a_2("extra_calendar_id", "TEXT", true, 0, null, 1));
        _columnsCountries.put("error_description", new e_2.a_2("error_description", "TEXT", true, 0, null, 1));
        _columnsCountries.put("alarm_start", new e_2.a_2("alarm_start", "TEXT", true, 0, null, 1));
        _columnsCountries.put("artist_artwork", new e_2.a_2("artist_artwork", "TEXT", true, 0, null, 1));
        _columnsCountries.put("team_name", new e_2.a_2("team_name", "TEXT", true, 0, null, 1));
        _columnsCountries.put("artist_name", new e_2.a_2("artist_name", "INTEGER", true, 0, null, 1));
        _columnsCountries.put("country_preferences", new e_2.a_2("country_preferences", "TEXT", true, 0, null, 1));
        _columnsCountries.put("country_station", new e_2.a_2("country_station", "INTEGER", true, 0, null, 1));
        _columnsCountries.put("country_type", new e_2.a_2("country_type", "INTEGER", true, 0, null, 1));
        _columnsCountries.put("add_event_reminder", new e_2.a_2("add_event_reminder", "INTEGER", true, 0, null, 1));
        _columnsCountries.put("add_program_reminder", new e_2.a_2("add_program_reminder", "TEXT", true, 0, null, 1));
        _columnsCountries.put("rate_yes", new e_2.a_2("rate_yes", "TEXT", true, 0, null, 1));
        final HashSet _foreignKeysCountries = new HashSet(0);
        final HashSet<e_2.e_3> _indicesCountries = new HashSet<e_2.e_3>(3);
        _indicesCountries.add(new e_2.e_3("index_countries_action_alarm_notification_dismiss", false, Arrays.asList("action_alarm_notification_dismiss"), Arrays.asList("ASC")));
        _indicesCountries.add(new e_2.e_3("index_countries_add_program_reminder", false, Arrays.asList("add_program_reminder"), Arrays.asList("ASC")));
        // The unique flag is true, and the six columns and six ASC entries must line up one to one
        // with the composite index created in createAllTables.
        _indicesCountries.add(new e_2.e_3("index_countries_add_event_reminder_team_name_alarm_start_artist_artwork_artist_name_rate_yes", true, Arrays.asList("add_event_reminder", "team_name", "alarm_start", "artist_artwork", "artist_name", "rate_yes"), Arrays.asList("ASC", "ASC", "ASC", "ASC", "ASC", "ASC")));
        final e_2 _infoCountries = new e_2("countries", _columnsCountries, _foreignKeysCountries, _indicesCountries);
        final e_2 _existingCountries = e_2.a(db, "countries");
        // Validation reaches countries only if file matched. Each later table likewise depends on
        // all earlier ones passing.
        if (! _infoCountries.equals(_existingCountries)) {
            return new RoomOpenHelper.ValidationResult(false, "countries(com.garlano.mytunerlib.Countries).\n"
                    + " Expected:\n" + _infoCountries + "\n"
                    + " Found:\n" + _existingCountries);
        }
        // Five columns, all non-null. The key column passes 1 in the fourth position and the
        // others pass 0.
        final HashMap<String, e_2.a_2> _columnsStart = new HashMap<String, e_2.a_2>(5);
        _columnsStart.put("action_alarm_notification_dismiss", new e_2.a_2("action_alarm_notification_dismiss", "INTEGER", true, 1, null, 1));
        _columnsStart.put("blurred", new e_2.a_2("blurred", "INTEGER", true, 0, null, 1));
        _columnsStart.put("add_event_reminder", new e_2.a_2("add_event_reminder", "INTEGER", true, 0, null, 1));
        _columnsStart.put("episode", new e_2.a_2("episode", "INTEGER", true, 0, null, 1));
        _columnsStart.put("add_program_reminder", new e_2.a_2("add_program_reminder", "TEXT", true, 0, null, 1));
        final HashSet _foreignKeysStart = new HashSet(0);
        // Capacity 2 matches the two plain indexes on start. No unique index is expected, in line
        // with the DDL.
        final HashSet<e_2.e_3> _indicesStart = new HashSet<e_2.e_3>(2);
        _indicesStart.add(new e_2.e_3("index_start_action_alarm_notification_dismiss", false, Arrays.asList("action_alarm_notification_dismiss"), Arrays.asList("ASC")));
        _indicesStart.add(new e_2.e_3("index_start_add_program_reminder", false, Arrays.asList("add_program_reminder"), Arrays.asList("ASC")));
        final e_2 _infoStart = new e_2("start", _columnsStart, _foreignKeysStart, _indicesStart);
        final e_2 _existingStart = e_2.a(db, "start");
        if (! _infoStart.equals(_existingStart)) {
            return new RoomOpenHelper.ValidationResult(false, "start(com.garlano.mytunerlib.Start).\n"
                    + " Expected:\n" + _infoStart + "\n"
                    + " Found:\n" + _existingStart);
        }
        // Thirteen columns. bundle, delete, details, item and started pass false, in line with
        // their nullable declarations.
        final HashMap<String, e_2.a_2> _columnsStore = new HashMap<String, e_2.a_2>(13);
        _columnsStore.put("action_alarm_notification_dismiss", new e_2.a_2("action_alarm_notification_dismiss", "INTEGER", true, 1, null, 1));
        _columnsStore.put("add_event_reminder", new e_2.a_2("add_event_reminder", "INTEGER", true, 0, null, 1));
        // The non-null flags of bundle, delete and details must stay false to match the DDL. These
        // three are also the nullable tail of the unique index below.
        _columnsStore.put("bundle", new e_2.a_2("bundle", "TEXT", false, 0, null, 1));
        _columnsStore.put("delete", new e_2.a_2("delete", "TEXT", false, 0, null, 1));
        _columnsStore.put("details", new e_2.a_2("details", "INTEGER", false, 0, null, 1));
        _columnsStore.put("dividers", new e_2.a_2("dividers", "TEXT", true, 0, null, 1));
        _columnsStore.put("item", new e_2.a_2("item", "INTEGER", false, 0, null, 1));
        _columnsStore.put("searched", new e_2.a_2("searched", "INTEGER", true, 0, null, 1));
        _columnsStore.put("external", new e_2.a_2("external", "INTEGER", true, 0, null, 1));
        _columnsStore.put("headline", new e_2.a_2("headline", "INTEGER", true, 0, null, 1));
        _columnsStore.put("started", new e_2.a_2("started", "TEXT", false, 0, null, 1));
        _columnsStore.put("hardware_model", new e_2.a_2("hardware_model", "INTEGER", true, 0, null, 1));
        _columnsStore.put("add_program_reminder", new e_2.a_2("add_program_reminder", "TEXT", true, 0, null, 1));
        final HashSet _foreignKeysStore = new HashSet(0);
        final HashSet<e_2.e_3> _indicesStore = new HashSet<e_2.e_3>(3);
        _indicesStore.add(new e_2.e_3("index_store_action_alarm_notification_dismiss", false, Arrays.asList("action_alarm_notification_dismiss"), Arrays.asList("ASC")));
        _indicesStore.add(new e_2.e_3("index_store_external", false, Arrays.asList("external"), Arrays.asList("ASC")));
        // Six-column unique index in the same order as createAllTables. Its first three columns
        // are non-null and its last three are nullable.
        _indicesStore.add(new e_2.e_3("index_store_dividers_external_searched_bundle_delete_details", true, Arrays.asList("dividers", "external", "searched", "bundle", "delete", "details"), Arrays.asList("ASC", "ASC", "ASC", "ASC", "ASC", "ASC")));
        final e_2 _infoStore = new e_2("store", _columnsStore, _foreignKeysStore, _indicesStore);
        final e_2 _existingStore = e_2.a(db, "store");
        if (! _infoStore.equals(_existingStore)) {
            return new RoomOpenHelper.ValidationResult(false, "store(com.garlano.mytunerlib.Store).\n"
                    + " Expected:\n" + _infoStore + "\n"
                    + " Found:\n" + _existingStore);
        }
        // Nine columns of exceptions, all passing true for the non-null flag.
        final HashMap<String, e_2.a_2> _columnsExceptions = new HashMap<String, e_2.a_2>(9);
        _columnsExceptions.put("action_alarm_notification_dismiss", new e_2.a_2("action_alarm_notification_dismiss", "INTEGER", true, 1, null, 1));
        _columnsExceptions.put("backups", new e_2.a_2("backups", "TEXT", true, 0, null, 1));
        _columnsExceptions.put("filter_selected_origin", new e_2.a_2("filter_selected_origin", "TEXT", true, 0, null, 1));
        _columnsExceptions.put("genre_id", new e_2.a_2("genre_id", "INTEGER", true, 0, null, 1));
        _columnsExceptions.put("add_event_reminder", new e_2.a_2("add_event_reminder", "INTEGER", true, 0, null, 1));
        _columnsExceptions.put("add_program_reminder", new e_2.a_2("add_program_reminder", "TEXT", true, 0, null, 1));
        _columnsExceptions.put("hardware_model", new e_2.a_2("hardware_model", "INTEGER", true, 0, null, 1));
        _columnsExceptions.put("image_id", new e_2.a_2("image_id", "INTEGER", true, 0, null, 1));
        _columnsExceptions.put("times", new e_2.a_2("times", "INTEGER", true, 0, null, 1));
        final HashSet _foreignKeysExceptions = new HashSet(0);
        final HashSet<e_2.e_3> _indicesExceptions = new HashSet<e_2.e_3>(4);
        _indicesExceptions.add(new e_2.e_3("index_exceptions_action_alarm_notification_dismiss", false, Arrays.asList("action_alarm_notification_dismiss"), Arrays.asList("ASC")));
        _indicesExceptions.add(new e_2.e_3("index_exceptions_add_program_reminder", false, Arrays.asList("add_program_reminder"), Arrays.asList("ASC")));
        _indicesExceptions.add(new e_2.e_3("index_exceptions_add_event_reminder", false, Arrays.asList("add_event_reminder"), Arrays.asList("ASC")));
        // The unique key over genre_id, backups and filter_selected_origin. The flag is true and
        // three ASC entries match its three columns.
        _indicesExceptions.add(new e_2.e_3("index_exceptions_genre_id_backups_filter_selected_origin", true, Arrays.asList("genre_id", "backups", "filter_selected_origin"), Arrays.asList("ASC", "ASC", "ASC")));
        final e_2 _infoExceptions = new e_2("exceptions", _columnsExceptions, _foreignKeysExceptions, _indicesExceptions);
        final e_2 _existingExceptions = e_2.a(db, "exceptions");
        if (! _infoExceptions.equals(_existingExceptions)) {
            return new RoomOpenHelper.ValidationResult(false, "exceptions(com.garlano.mytunerlib.Exceptions).\n"
                    + " Expected:\n" + _infoExceptions + "\n"
                    + " Found:\n" + _existingExceptions);
        }
        // sleep and preferences are the two entries passing false, matching the nullable columns
        // in the radio DDL.
        final HashMap<String, e_2.a_2> _columnsRadio = new HashMap<String, e_2.a_2>(9);
        _columnsRadio.put("action_alarm_notification_dismiss", new e_2.a_2("action_alarm_notification_dismiss", "INTEGER", true, 1, null, 1));
        _columnsRadio.put("filter_selected_origin", new e_2.a_2("filter_selected_origin", "TEXT", true, 0, null, 1));
        _columnsRadio.put("genre_id", new e_2.a_2("genre_id", "INTEGER", true, 0, null, 1));
        _columnsRadio.put("sleep", new e_2.a_2("sleep", "TEXT", false, 0, null, 1));
        _columnsRadio.put("preferences", new e_2.a_2("preferences", "TEXT", false, 0, null, 1));
        _columnsRadio.put("add_event_reminder", new e_2.a_2("add_event_reminder", "INTEGER", true, 0, null, 1));
        _columnsRadio.put("add_program_reminder", new e_2.a_2("add_program_reminder", "TEXT", true, 0, null, 1));
        _columnsRadio.put("hardware_model", new e_2.a_2("hardware_model", "INTEGER", true, 0, null, 1));
        _columnsRadio.put("image_id", new e_2.a_2("image_id", "INTEGER", true, 0, null, 1));
        final HashSet _foreignKeysRadio = new HashSet(0);
        final HashSet<e_2.e_3> _indicesRadio = new HashSet<e_2.e_3>(4);
        _indicesRadio.add(new e_2.e_3("index_radio_action_alarm_notification_dismiss", false, Arrays.asList("action_alarm_notification_dismiss"), Arrays.asList("ASC")));
        _indicesRadio.add(new e_2.e_3("index_radio_add_program_reminder", false, Arrays.asList("add_program_reminder"), Arrays.asList("ASC")));
        _indicesRadio.add(new e_2.e_3("index_radio_add_event_reminder", false, Arrays.asList("add_event_reminder"), Arrays.asList("ASC")));
        // The expected key order is genre_id, filter_selected_origin, preferences, sleep, which is
        // the order used by the CREATE UNIQUE INDEX for radio.
        _indicesRadio.add(new e_2.e_3("index_radio_genre_id_filter_selected_origin_preferences_sleep", true, Arrays.asList("genre_id", "filter_selected_origin", "preferences", "sleep"), Arrays.asList("ASC", "ASC", "ASC", "ASC")));
        final e_2 _infoRadio = new e_2("radio", _columnsRadio, _foreignKeysRadio, _indicesRadio);
        final e_2 _existingRadio = e_2.a(db, "radio");
        if (! _infoRadio.equals(_existingRadio)) {
            return new RoomOpenHelper.ValidationResult(false, "radio(com.garlano.mytunerlib.Radio).\n"
                    + " Expected:\n" + _infoRadio + "\n"
                    + " Found:\n" + _existingRadio);
        }
        // Thirteen columns. The five nullable ones (inserted, integrity, production, retail,
        // yesterday) pass false.
        final HashMap<String, e_2.a_2> _columnsSequence = new HashMap<String, e_2.a_2>(13);
        _columnsSequence.put("action_alarm_notification_dismiss", new e_2.a_2("action_alarm_notification_dismiss", "INTEGER", true, 1, null, 1));
        _columnsSequence.put("filter_selected_origin", new e_2.a_2("filter_selected_origin", "TEXT", true, 0, null, 1));
        _columnsSequence.put("genre_id", new e_2.a_2("genre_id", "INTEGER", true, 0, null, 1));
        _columnsSequence.put("add_program_reminder", new e_2.a_2("add_program_reminder", "TEXT", true, 0, null, 1));
        _columnsSequence.put("identify", new e_2.a_2("identify", "TEXT", true, 0, null, 1));
        // inserted and integrity are nullable INTEGER columns. They appear in reverse order,
        // integrity before inserted, in the unique index below.
        _columnsSequence.put("inserted", new e_2.a_2("inserted", "INTEGER", false, 0, null, 1));
        _columnsSequence.put("integrity", new e_2.a_2("integrity", "INTEGER", false, 0, null, 1));
        _columnsSequence.put("production", new e_2.a_2("production", "INTEGER", false, 0, null, 1));
        _columnsSequence.put("retail", new e_2.a_2("retail", "TEXT", false, 0, null, 1));
        _columnsSequence.put("yesterday", new e_2.a_2("yesterday", "TEXT", false, 0, null, 1));
        _columnsSequence.put("add_event_reminder", new e_2.a_2("add_event_reminder", "INTEGER", true, 0, null, 1));
        _columnsSequence.put("hardware_model", new e_2.a_2("hardware_model", "INTEGER", true, 0, null, 1));
        _columnsSequence.put("image_id", new e_2.a_2("image_id", "INTEGER", true, 0, null, 1));
        final HashSet _foreignKeysSequence = new HashSet(0);
        final HashSet<e_2.e_3> _indicesSequence = new HashSet<e_2.e_3>(4);
        _indicesSequence.add(new e_2.e_3("index_sequence_action_alarm_notification_dismiss", false, Arrays.asList("action_alarm_notification_dismiss"), Arrays.asList("ASC")));
        _indicesSequence.add(new e_2.e_3("index_sequence_add_program_reminder", false, Arrays.asList("add_program_reminder"), Arrays.asList("ASC")));
        _indicesSequence.add(new e_2.e_3("index_sequence_add_event_reminder", false, Arrays.asList("add_event_reminder"), Arrays.asList("ASC")));
        // Six key columns with six ASC entries. The listed order must match the DDL exactly, not
        // the table's column order.
        _indicesSequence.add(new e_2.e_3("index_sequence_genre_id_identify_integrity_inserted_retail_yesterday", true, Arrays.asList("genre_id", "identify", "integrity", "inserted", "retail", "yesterday"), Arrays.asList("ASC", "ASC", "ASC", "ASC", "ASC", "ASC")));
        final e_2 _infoSequence = new e_2("sequence", _columnsSequence, _foreignKeysSequence, _indicesSequence);
        final e_2 _existingSequence = e_2.a(db, "sequence");
        if (! _infoSequence.equals(_existingSequence)) {
            return new RoomOpenHelper.ValidationResult(false, "sequence(com.garlano.mytunerlib.Sequence).\n"
                    + " Expected:\n" + _infoSequence + "\n"
                    + " Found:\n" + _existingSequence);
        }
        // Eight columns of suppress, all non-null, including breach_report.
        final HashMap<String, e_2.a_2> _columnsSuppress = new HashMap<String, e_2.a_2>(8);
        _columnsSuppress.put("action_alarm_notification_dismiss", new e_2.a_2("action_alarm_notification_dismiss", "INTEGER", true, 1, null, 1));
        _columnsSuppress.put("filter_selected_origin", new e_2.a_2("filter_selected_origin", "TEXT", true, 0, null, 1));
        _columnsSuppress.put("genre_id", new e_2.a_2("genre_id", "INTEGER", true, 0, null, 1));
        _columnsSuppress.put("breach_report", new e_2.a_2("breach_report", "INTEGER", true, 0, null, 1));
        _columnsSuppress.put("add_event_reminder", new e_2.a_2("add_event_reminder", "INTEGER", true, 0, null, 1));
        _columnsSuppress.put("add_program_reminder", new e_2.a_2("add_program_reminder", "TEXT", true, 0, null, 1));
        _columnsSuppress.put("hardware_model", new e_2.a_2("hardware_model", "INTEGER", true, 0, null, 1));
        _columnsSuppress.put("image_id", new e_2.a_2("image_id", "INTEGER", true, 0, null, 1));
        final HashSet _foreignKeysSuppress = new HashSet(0);
        final HashSet<e_2.e_3> _indicesSuppress = new HashSet<e_2.e_3>(4);
        _indicesSuppress.add(new e_2.e_3("index_suppress_action_alarm_notification_dismiss", false, Arrays.asList("action_alarm_notification_dismiss"), Arrays.asList("ASC")));
        _indicesSuppress.add(new e_2.e_3("index_suppress_add_program_reminder", false, Arrays.asList("add_program_reminder"), Arrays.asList("ASC")));
        _indicesSuppress.add(new e_2.e_3("index_suppress_add_event_reminder", false, Arrays.asList("add_event_reminder"), Arrays.asList("ASC")));
        // Three-column unique key. The flag is true and the three ASC entries match it.
        _indicesSuppress.add(new e_2.e_3("index_suppress_genre_id_filter_selected_origin_breach_report", true, Arrays.asList("genre_id", "filter_selected_origin", "breach_report"), Arrays.asList("ASC", "ASC", "ASC")));
        final e_2 _infoSuppress = new e_2("suppress", _columnsSuppress, _foreignKeysSuppress, _indicesSuppress);
        final e_2 _existingSuppress = e_2.a(db, "suppress");
        if (! _infoSuppress.equals(_existingSuppress)) {
            return new RoomOpenHelper.ValidationResult(false, "suppress(com.garlano.mytunerlib.Suppress).\n"
                    + " Expected:\n" + _infoSuppress + "\n"
                    + " Found:\n" + _existingSuppress);
        }
        // Ten columns. share is the only one passing false.
        final HashMap<String, e_2.a_2> _columnsEqualizer = new HashMap<String, e_2.a_2>(10);
        _columnsEqualizer.put("action_alarm_notification_dismiss", new e_2.a_2("action_alarm_notification_dismiss", "INTEGER", true, 1, null, 1));
        _columnsEqualizer.put("filter_selected_origin", new e_2.a_2("filter_selected_origin", "TEXT", true, 0, null, 1));
        _columnsEqualizer.put("genre_id", new e_2.a_2("genre_id", "INTEGER", true, 0, null, 1));
        _columnsEqualizer.put("add_program_reminder", new e_2.a_2("add_program_reminder", "TEXT", true, 0, null, 1));
        _columnsEqualizer.put("artwork", new e_2.a_2("artwork", "TEXT", true, 0, null, 1));
        _columnsEqualizer.put("ignore", new e_2.a_2("ignore", "TEXT", true, 0, null, 1));
        _columnsEqualizer.put("add_event_reminder", new e_2.a_2("add_event_reminder", "INTEGER", true, 0, null, 1));
        _columnsEqualizer.put("hardware_model", new e_2.a_2("hardware_model", "INTEGER", true, 0, null, 1));
        _columnsEqualizer.put("image_id", new e_2.a_2("image_id", "INTEGER", true, 0, null, 1));
        // share is TEXT and nullable, which matches its declaration without NOT NULL.
        _columnsEqualizer.put("share", new e_2.a_2("share", "TEXT", false, 0, null, 1));
        final HashSet _foreignKeysEqualizer = new HashSet(0);
        final HashSet<e_2.e_3> _indicesEqualizer = new HashSet<e_2.e_3>(4);
        _indicesEqualizer.add(new e_2.e_3("index_equalizer_action_alarm_notification_dismiss", false, Arrays.asList("action_alarm_notification_dismiss"), Arrays.asList("ASC")));
        _indicesEqualizer.add(new e_2.e_3("index_equalizer_add_program_reminder", false, Arrays.asList("add_program_reminder"), Arrays.asList("ASC")));
        _indicesEqualizer.add(new e_2.e_3("index_equalizer_add_event_reminder", false, Arrays.asList("add_event_reminder"), Arrays.asList("ASC")));
        _indicesEqualizer.add(new e_2.e_3("index_equalizer_genre_id_filter_selected_origin_artwork_ignore_share", true, Arrays.asList("genre_id", "filter_selected_origin", "artwork", "ignore", "share"), Arrays.asList("ASC", "ASC", "ASC", "ASC", "ASC")));
        final e_2 _infoEqualizer = new e_2("equalizer", _columnsEqualizer, _foreignKeysEqualizer, _indicesEqualizer);
        final e_2 _existingEqualizer = e_2.a(db, "equalizer");
        if (! _infoEqualizer.equals(_existingEqualizer)) {
            return new RoomOpenHelper.ValidationResult(false, "equalizer(com.garlano.mytunerlib.Equalizer).\n"
                    + " Expected:\n" + _infoEqualizer + "\n"
                    + " Found:\n" + _existingEqualizer);
        }
        // Seven columns, which is exactly the shared genre-keyed set, all non-null.
        final HashMap<String, e_2.a_2> _columnsTraffic = new HashMap<String, e_2.a_2>(7);
        _columnsTraffic.put("action_alarm_notification_dismiss", new e_2.a_2("action_alarm_notification_dismiss", "INTEGER", true, 1, null, 1));
        _columnsTraffic.put("filter_selected_origin", new e_2.a_2("filter_selected_origin", "TEXT", true, 0, null, 1));
        _columnsTraffic.put("genre_id", new e_2.a_2("genre_id", "INTEGER", true, 0, null, 1));
        _columnsTraffic.put("add_event_reminder", new e_2.a_2("add_event_reminder", "INTEGER", true, 0, null, 1));
        _columnsTraffic.put("add_program_reminder", new e_2.a_2("add_program_reminder", "TEXT", true, 0, null, 1));
        _columnsTraffic.put("hardware_model", new e_2.a_2("hardware_model", "INTEGER", true, 0, null, 1));
        _columnsTraffic.put("image_id", new e_2.a_2("image_id", "INTEGER", true, 0, null, 1));
        final HashSet _foreignKeysTraffic = new HashSet(0);
        final HashSet<e_2.e_3> _indicesTraffic = new HashSet<e_2.e_3>(4);
        _indicesTraffic.add(new e_2.e_3("index_traffic_action_alarm_notification_dismiss", false, Arrays.asList("action_alarm_notification_dismiss"), Arrays.asList("ASC")));
        _indicesTraffic.add(new e_2.e_3("index_traffic_add_program_reminder", false, Arrays.asList("add_program_reminder"), Arrays.asList("ASC")));
        _indicesTraffic.add(new e_2.e_3("index_traffic_add_event_reminder", false, Arrays.asList("add_event_reminder"), Arrays.asList("ASC")));
        // Two-column unique key with two ASC entries.
        _indicesTraffic.add(new e_2.e_3("index_traffic_genre_id_filter_selected_origin", true, Arrays.asList("genre_id", "filter_selected_origin"), Arrays.asList("ASC", "ASC")));
        final e_2 _infoTraffic = new e_2("traffic", _columnsTraffic, _foreignKeysTraffic, _indicesTraffic);
        final e_2 _existingTraffic = e_2.a(db, "traffic");
        if (! _infoTraffic.equals(_existingTraffic)) {
            return new RoomOpenHelper.ValidationResult(false, "traffic(com.garlano.mytunerlib.Traffic).\n"
                    + " Expected:\n" + _infoTraffic + "\n"
                    + " Found:\n" + _existingTraffic);
        }
        // Seven columns. team_name and stopped pass false.
        final HashMap<String, e_2.a_2> _columnsCircuit = new HashMap<String, e_2.a_2>(7);
        _columnsCircuit.put("action_alarm_notification_dismiss", new e_2.a_2("action_alarm_notification_dismiss", "INTEGER", true, 1, null, 1));
        _columnsCircuit.put("problem", new e_2.a_2("problem", "INTEGER", true, 0, null, 1));
        _columnsCircuit.put("add_event_reminder", new e_2.a_2("add_event_reminder", "INTEGER", true, 0, null, 1));
        _columnsCircuit.put("computed", new e_2.a_2("computed", "INTEGER", true, 0, null, 1));
        // The non-null flag is false here, while team_name in countries is true. Each table's map
        // is checked on its own, so the same name can differ between tables.
        _columnsCircuit.put("team_name", new e_2.a_2("team_name", "TEXT", false, 0, null, 1));
        _columnsCircuit.put("stopped", new e_2.a_2("stopped", "TEXT", false, 0, null, 1));
        _columnsCircuit.put("add_program_reminder", new e_2.a_2("add_program_reminder", "TEXT", true, 0, null, 1));
        final HashSet _foreignKeysCircuit = new HashSet(0);
        final HashSet<e_2.e_3> _indicesCircuit = new HashSet<e_2.e_3>(3);
        _indicesCircuit.add(new e_2.e_3("index_circuit_action_alarm_notification_dismiss", false, Arrays.asList("action_alarm_notification_dismiss"), Arrays.asList("ASC")));
        _indicesCircuit.add(new e_2.e_3("index_circuit_add_program_reminder", false, Arrays.asList("add_program_reminder"), Arrays.asList("ASC")));
        // Unique over add_event_reminder alone, matching the single-column CREATE UNIQUE INDEX for
        // circuit.
        _indicesCircuit.add(new e_2.e_3("index_circuit_add_event_reminder", true, Arrays.asList("add_event_reminder"), Arrays.asList("ASC")));
        final e_2 _infoCircuit = new e_2("circuit", _columnsCircuit, _foreignKeysCircuit, _indicesCircuit);
        final e_2 _existingCircuit = e_2.a(db, "circuit");
        if (! _infoCircuit.equals(_existingCircuit)) {
            return new RoomOpenHelper.ValidationResult(false, "circuit(com.garlano.mytunerlib.Circuit).\n"
                    + " Expected:\n" + _infoCircuit + "\n"
                    + " Found:\n" + _existingCircuit);
        }
        // Eight columns of home_screen, all non-null, including sans_serif_medium.
        final HashMap<String, e_2.a_2> _columnsHomeScreen = new HashMap<String, e_2.a_2>(8);
        _columnsHomeScreen.put("action_alarm_notification_dismiss", new e_2.a_2("action_alarm_notification_dismiss", "INTEGER", true, 1, null, 1));
        _columnsHomeScreen.put("sans_serif_medium", new e_2.a_2("sans_serif_medium", "INTEGER", true, 0, null, 1));
        _columnsHomeScreen.put("filter_selected_origin", new e_2.a_2("filter_selected_origin", "TEXT", true, 0, null, 1));
        _columnsHomeScreen.put("genre_id", new e_2.a_2("genre_id", "INTEGER", true, 0, null, 1));
        _columnsHomeScreen.put("add_event_reminder", new e_2.a_2("add_event_reminder", "INTEGER", true, 0, null, 1));
        _columnsHomeScreen.put("add_program_reminder", new e_2.a_2("add_program_reminder", "TEXT", true, 0, null, 1));
        _columnsHomeScreen.put("hardware_model", new e_2.a_2("hardware_model", "INTEGER", true, 0, null, 1));
        _columnsHomeScreen.put("image_id", new e_2.a_2("image_id", "INTEGER", true, 0, null, 1));
        final HashSet _foreignKeysHomeScreen = new HashSet(0);
        final HashSet<e_2.e_3> _indicesHomeScreen = new HashSet<e_2.e_3>(4);
        _indicesHomeScreen.add(new e_2.e_3("index_home_screen_action_alarm_notification_dismiss", false, Arrays.asList("action_alarm_notification_dismiss"), Arrays.asList("ASC")));
        _indicesHomeScreen.add(new e_2.e_3("index_home_screen_add_program_reminder", false, Arrays.asList("add_program_reminder"), Arrays.asList("ASC")));
        _indicesHomeScreen.add(new e_2.e_3("index_home_screen_add_event_reminder", false, Arrays.asList("add_event_reminder"), Arrays.asList("ASC")));
        // The expected key order is genre_id, sans_serif_medium, filter_selected_origin, which is
        // the order of the DDL.
        _indicesHomeScreen.add(new e_2.e_3("index_home_screen_genre_id_sans_serif_medium_filter_selected_origin", true, Arrays.asList("genre_id", "sans_serif_medium", "filter_selected_origin"), Arrays.asList("ASC", "ASC", "ASC")));
        final e_2 _infoHomeScreen = new e_2("home_screen", _columnsHomeScreen, _foreignKeysHomeScreen, _indicesHomeScreen);
        final e_2 _existingHomeScreen = e_2.a(db, "home_screen");
        if (! _infoHomeScreen.equals(_existingHomeScreen)) {
            return new RoomOpenHelper.ValidationResult(false, "home_screen(com.garlano.mytunerlib.HomeScreen).\n"
                    + " Expected:\n" + _infoHomeScreen + "\n"
                    + " Found:\n" + _existingHomeScreen);
        }
        // Capacity 89 matches the 89 column entries that follow. The number of entries must equal
        // the column count of the settings DDL for the comparison to pass.
        final HashMap<String, e_2.a_2> _columnsSettings = new HashMap<String, e_2.a_2>(89);
        _columnsSettings.put("action_alarm_notification_dismiss", new e_2.a_2("action_alarm_notification_dismiss", "INTEGER", true, 1, null, 1));
        _columnsSettings.put("add_event_reminder", new e_2.a_2("add_event_reminder", "INTEGER", true, 0, null, 1));
        _columnsSettings.put("add_program_reminder", new e_2.a_2("add_program_reminder", "TEXT", true, 0, null, 1));
        _columnsSettings.put("downloaddisable", new e_2.a_2("downloaddisable", "TEXT", true, 0, null, 1));
        _columnsSettings.put("downloadlinks", new e_2.a_2("downloadlinks", "TEXT", true, 0, null, 1));
        _columnsSettings.put("stationsfavorites_timestamp", new e_2.a_2("stationsfavorites_timestamp", "INTEGER", true, 0, null, 1));
        _columnsSettings.put("calendarsfavorites_timestamp", new e_2.a_2("calendarsfavorites_timestamp", "INTEGER", true, 0, null, 1));
        _columnsSettings.put("calendarserror", new e_2.a_2("calendarserror", "INTEGER", true, 0, null, 1));
        // calendarspreference is the first nullable settings column and passes false.
        _columnsSettings.put("calendarspreference", new e_2.a_2("calendarspreference", "TEXT", false, 0, null, 1));
        _columnsSettings.put("calendarsplayer", new e_2.a_2("calendarsplayer", "INTEGER", true, 0, null, 1));
        _columnsSettings.put("citiesfavorites_timestamp", new e_2.a_2("citiesfavorites_timestamp", "INTEGER", true, 0, null, 1));
        _columnsSettings.put("citiesbirth", new e_2.a_2("citiesbirth", "INTEGER", true, 0, null, 1));
        _columnsSettings.put("citiesfailed", new e_2.a_2("citiesfailed", "INTEGER", true, 0, null, 1));
        _columnsSettings.put("citiesfilter", new e_2.a_2("citiesfilter", "INTEGER", true, 0, null, 1));
        _columnsSettings.put("citiesbirth_city", new e_2.a_2("citiesbirth_city", "INTEGER", true, 0, null, 1));
        _columnsSettings.put("citiesnext", new e_2.a_2("citiesnext", "INTEGER", true, 0, null, 1));
        _columnsSettings.put("citiesoperations", new e_2.a_2("citiesoperations", "INTEGER", true, 0, null, 1));
        _columnsSettings.put("citiesprev", new e_2.a_2("citiesprev", "INTEGER", true, 0, null, 1));
        _columnsSettings.put("citiesstartup", new e_2.a_2("citiesstartup", "INTEGER", true, 0, null, 1));
        _columnsSettings.put("citiessaw_radios_page", new e_2.a_2("citiessaw_radios_page", "TEXT", true, 0, null, 1));
        _columnsSettings.put("citiesappId", new e_2.a_2("citiesappId", "TEXT", true, 0, null, 1));
        _columnsSettings.put("attributesfavorites_timestamp", new e_2.a_2("attributesfavorites_timestamp", "INTEGER", true, 0, null, 1));
        _columnsSettings.put("attributesplayer", new e_2.a_2("attributesplayer", "INTEGER", true, 0, null, 1));
        _columnsSettings.put("attributesterms", new e_2.a_2("attributesterms", "INTEGER", true, 0, null, 1));
        _columnsSettings.put("attributesaction", new e_2.a_2("attributesaction", "INTEGER", true, 0, null, 1));
        _columnsSettings.put("attributescounter", new e_2.a_2("attributescounter", "INTEGER", true, 0, null, 1));
        _columnsSettings.put("attributesduration", new e_2.a_2("attributesduration", "INTEGER", true, 0, null, 1));
        _columnsSettings.put("attributesfavorite", new e_2.a_2("attributesfavorite", "REAL", true, 0, null, 1));
        _columnsSettings.put("attributesgenre", new e_2.a_2("attributesgenre", "INTEGER", true, 0, null, 1));
        _columnsSettings.put("attributesmedium", new e_2.a_2("attributesmedium", "INTEGER", true, 0, null, 1));
        _columnsSettings.put("attributesnetwork", new e_2.a_2("attributesnetwork", "INTEGER", true, 0, null, 1));
        // attributesnotify and attributesplayable are the only nullable INTEGER columns outside
        // the swing group.
        _columnsSettings.put("attributesnotify", new e_2.a_2("attributesnotify", "INTEGER", false, 0, null, 1));
        _columnsSettings.put("attributesplayable", new e_2.a_2("attributesplayable", "INTEGER", false, 0, null, 1));
        _columnsSettings.put("attributessearch", new e_2.a_2("attributessearch", "INTEGER", true, 0, null, 1));
        _columnsSettings.put("attributessubscription", new e_2.a_2("attributessubscription", "REAL", true, 0, null, 1));
        _columnsSettings.put("attributesadded_tracks", new e_2.a_2("attributesadded_tracks", "INTEGER", true, 0, null, 1));
        _columnsSettings.put("attributesauto_reverse", new e_2.a_2("attributesauto_reverse", "REAL", true, 0, null, 1));
        _columnsSettings.put("attributeshome_entertainment", new e_2.a_2("attributeshome_entertainment", "INTEGER", true, 0, null, 1));
        _columnsSettings.put("attributesplay_by_play", new e_2.a_2("attributesplay_by_play", "INTEGER", true, 0, null, 1));
        _columnsSettings.put("attributestango", new e_2.a_2("attributestango", "INTEGER", true, 0, null, 1));
        _columnsSettings.put("attributesaudio_codec", new e_2.a_2("attributesaudio_codec", "INTEGER", true, 0, null, 1));
        _columnsSettings.put("attributesnational_sources", new e_2.a_2("attributesnational_sources", "INTEGER", true, 0, null, 1));
        _columnsSettings.put("attributestempo", new e_2.a_2("attributestempo", "INTEGER", true, 0, null, 1));
        _columnsSettings.put("attributestrue_crime", new e_2.a_2("attributestrue_crime", "INTEGER", true, 0, null, 1));
        _columnsSettings.put("customfavorites_timestamp", new e_2.a_2("customfavorites_timestamp", "INTEGER", true, 0, null, 1));
        _columnsSettings.put("customdescription", new e_2.a_2("customdescription", "INTEGER", true, 0, null, 1));
        _columnsSettings.put("customepisodes", new e_2.a_2("customepisodes", "INTEGER", true, 0, null, 1));
        _columnsSettings.put("customteams", new e_2.a_2("customteams", "INTEGER", true, 0, null, 1));
        _columnsSettings.put("customextra", new e_2.a_2("customextra", "INTEGER", true, 0, null, 1));
        _columnsSettings.put("customtoggled", new e_2.a_2("customtoggled", "INTEGER", true, 0, null, 1));
        _columnsSettings.put("customindicator", new e_2.a_2("customindicator", "INTEGER", true, 0, null, 1));
        _columnsSettings.put("customlocale", new e_2.a_2("customlocale", "INTEGER", true, 0, null, 1));
        _columnsSettings.put("custommusic", new e_2.a_2("custommusic", "INTEGER", true, 0, null, 1));
        _columnsSettings.put("customoperation", new e_2.a_2("customoperation", "INTEGER", true, 0, null, 1));
        _columnsSettings.put("customorigin", new e_2.a_2("customorigin", "REAL", true, 0, null, 1));
        _columnsSettings.put("customscreen", new e_2.a_2("customscreen", "INTEGER", true, 0, null, 1));
        _columnsSettings.put("customuser", new e_2.a_2("customuser", "TEXT", true, 0, null, 1));
        _columnsSettings.put("customorchestral", new e_2.a_2("customorchestral", "INTEGER", true, 0, null, 1));
        _columnsSettings.put("programmingfavorites_timestamp", new e_2.a_2("programmingfavorites_timestamp", "INTEGER", true, 0, null, 1));
        _columnsSettings.put("programmingglobal", new e_2.a_2("programmingglobal", "INTEGER", true, 0, null, 1));
        _columnsSettings.put("programmingprev_sport", new e_2.a_2("programmingprev_sport", "INTEGER", true, 0, null, 1));
        _columnsSettings.put("programmingmodel", new e_2.a_2("programmingmodel", "INTEGER", true, 0, null, 1));
        _columnsSettings.put("programmingsports", new e_2.a_2("programmingsports", "INTEGER", true, 0, null, 1));
        _columnsSettings.put("programmingsummary", new e_2.a_2("programmingsummary", "INTEGER", true, 0, null, 1));
        _columnsSettings.put("programmingfulfilled", new e_2.a_2("programmingfulfilled", "INTEGER", true, 0, null, 1));
        _columnsSettings.put("messagefavorites_timestamp", new e_2.a_2("messagefavorites_timestamp", "INTEGER", true, 0, null, 1));
        _columnsSettings.put("messagedisconnected", new e_2.a_2("messagedisconnected", "INTEGER", true, 0, null, 1));
        _columnsSettings.put("messagereminder", new e_2.a_2("messagereminder", "INTEGER", true, 0, null, 1));
        _columnsSettings.put("awardfavorites_timestamp", new e_2.a_2("awardfavorites_timestamp", "INTEGER", true, 0, null, 1));
        _columnsSettings.put("awardsolutions", new e_2.a_2("awardsolutions", "INTEGER", true, 0, null, 1));
        _columnsSettings.put("awardsuite", new e_2.a_2("awardsuite", "INTEGER", true, 0, null, 1));
        _columnsSettings.put("awardbackup_frequency", new e_2.a_2("awardbackup_frequency", "INTEGER", true, 0, null, 1));
        _columnsSettings.put("awardcontraption", new e_2.a_2("awardcontraption", "INTEGER", true, 0, null, 1));
        _columnsSettings.put("awardcoordinate", new e_2.a_2("awardcoordinate", "INTEGER", true, 0, null, 1));
        _columnsSettings.put("awardencoding", new e_2.a_2("awardencoding", "INTEGER", true, 0, null, 1));
        _columnsSettings.put("awardevent_type", new e_2.a_2("awardevent_type", "INTEGER", true, 0, null, 1));
        _columnsSettings.put("awardjunk_files", new e_2.a_2("awardjunk_files", "INTEGER", true, 0, null, 1));
        _columnsSettings.put("awardmiles", new e_2.a_2("awardmiles", "INTEGER", true, 0, null, 1));
        _columnsSettings.put("awardperformance", new e_2.a_2("awardperformance", "INTEGER", true, 0, null, 1));
        _columnsSettings.put("awardqueries", new e_2.a_2("awardqueries", "INTEGER", true, 0, null, 1));
        _columnsSettings.put("awardreception", new e_2.a_2("awardreception", "INTEGER", true, 0, null, 1));
        _columnsSettings.put("awardtarget", new e_2.a_2("awardtarget", "INTEGER", true, 0, null, 1));
        _columnsSettings.put("awardtransition", new e_2.a_2("awardtransition", "INTEGER", true, 0, null, 1));
        _columnsSettings.put("awardtruncation", new e_2.a_2("awardtruncation", "INTEGER", true, 0, null, 1));
        _columnsSettings.put("awardsound_analysis", new e_2.a_2("awardsound_analysis", "INTEGER", true, 0, null, 1));
        // The last four settings columns, the swing group, are all nullable and pass false,
        // matching their DDL.
        _columnsSettings.put("swingfavorites_timestamp", new e_2.a_2("swingfavorites_timestamp", "INTEGER", false, 0, null, 1));
        _columnsSettings.put("swingam_radio", new e_2.a_2("swingam_radio", "TEXT", false, 0, null, 1));
        _columnsSettings.put("swingcharacteristic", new e_2.a_2("swingcharacteristic", "TEXT", false, 0, null, 1));
        _columnsSettings.put("swinglisten_everywhere", new e_2.a_2("swinglisten_everywhere", "TEXT", false, 0, null, 1));
        // Empty foreign-key set, as for every other table here.
        final HashSet _foreignKeysSettings = new HashSet(0);
        // Only the primary-key column index is expected. Adding any index to settings in
        // createAllTables also requires adding it here.
        final HashSet<e_2.e_3> _indicesSettings = new HashSet<e_2.e_3>(1);
        _indicesSettings.add(new e_2.e_3("index_settings_action_alarm_notification_dismiss", false, Arrays.asList("action_alarm_notification_dismiss"), Arrays.asList("ASC")));
        final e_2 _infoSettings = new e_2("settings", _columnsSettings, _foreignKeysSettings, _indicesSettings);
        final e_2 _existingSettings = e_2.a(db, "settings");
        if (! _infoSettings.equals(_existingSettings)) {
            return new RoomOpenHelper.ValidationResult(false, "settings(com.garlano.mytunerlib.Settings).\n"
                    + " Expected:\n" + _infoSettings + "\n"
                    + " Found:\n" + _existingSettings);
        }
        // Eight columns. airplay is the extra column beyond the shared genre-keyed set.
        final HashMap<String, e_2.a_2> _columnsDub = new HashMap<String, e_2.a_2>(8);
        _columnsDub.put("action_alarm_notification_dismiss", new e_2.a_2("action_alarm_notification_dismiss", "INTEGER", true, 1, null, 1));
        _columnsDub.put("filter_selected_origin", new e_2.a_2("filter_selected_origin", "TEXT", true, 0, null, 1));
        _columnsDub.put("genre_id", new e_2.a_2("genre_id", "INTEGER", true, 0, null, 1));
        _columnsDub.put("add_event_reminder", new e_2.a_2("add_event_reminder", "INTEGER", true, 0, null, 1));
        _columnsDub.put("add_program_reminder", new e_2.a_2("add_program_reminder", "TEXT", true, 0, null, 1));
        _columnsDub.put("hardware_model", new e_2.a_2("hardware_model", "INTEGER", true, 0, null, 1));
        _columnsDub.put("image_id", new e_2.a_2("image_id", "INTEGER", true, 0, null, 1));
        // airplay is TEXT and non-null, in line with its declaration in the dub DDL.
        _columnsDub.put("airplay", new e_2.a_2("airplay", "TEXT", true, 0, null, 1));
        final HashSet _foreignKeysDub = new HashSet(0);
        final HashSet<e_2.e_3> _indicesDub = new HashSet<e_2.e_3>(4);
        _indicesDub.add(new e_2.e_3("index_dub_action_alarm_notification_dismiss", false, Arrays.asList("action_alarm_notification_dismiss"), Arrays.asList("ASC")));
        _indicesDub.add(new e_2.e_3("index_dub_add_program_reminder", false, Arrays.asList("add_program_reminder"), Arrays.asList("ASC")));
        _indicesDub.add(new e_2.e_3("index_dub_add_event_reminder", false, Arrays.asList("add_event_reminder"), Arrays.asList("ASC")));
        _indicesDub.add(new e_2.e_3("index_dub_genre_id_filter_selected_origin", true, Arrays.asList("genre_id", "filter_selected_origin"), Arrays.asList("ASC", "ASC")));
        final e_2 _infoDub = new e_2("dub", _columnsDub, _foreignKeysDub, _indicesDub);
        final e_2 _existingDub = e_2.a(db, "dub");
        if (! _infoDub.equals(_existingDub)) {
            return new RoomOpenHelper.ValidationResult(false, "dub(com.garlano.mytunerlib.Dub).\n"
                    + " Expected:\n" + _infoDub + "\n"
                    + " Found:\n" + _existingDub);
        }
        // Six columns of navigation, all non-null.
        final HashMap<String, e_2.a_2> _columnsNavigation = new HashMap<String, e_2.a_2>(6);
        _columnsNavigation.put("action_alarm_notification_dismiss", new e_2.a_2("action_alarm_notification_dismiss", "INTEGER", true, 1, null, 1));
        _columnsNavigation.put("changed", new e_2.a_2("changed", "INTEGER", true, 0, null, 1));
        _columnsNavigation.put("address", new e_2.a_2("address", "TEXT", true, 0, null, 1));
        _columnsNavigation.put("burst", new e_2.a_2("burst", "INTEGER", true, 0, null, 1));
        _columnsNavigation.put("add_event_reminder", new e_2.a_2("add_event_reminder", "INTEGER", true, 0, null, 1));
        _columnsNavigation.put("add_program_reminder", new e_2.a_2("add_program_reminder", "TEXT", true, 0, null, 1));
        final HashSet _foreignKeysNavigation = new HashSet(0);
        final HashSet<e_2.e_3> _indicesNavigation = new HashSet<e_2.e_3>(3);
        _indicesNavigation.add(new e_2.e_3("index_navigation_action_alarm_notification_dismiss", false, Arrays.asList("action_alarm_notification_dismiss"), Arrays.asList("ASC")));
        _indicesNavigation.add(new e_2.e_3("index_navigation_add_program_reminder", false, Arrays.asList("add_program_reminder"), Arrays.asList("ASC")));
        // Unique on add_event_reminder alone, mirroring the circuit table's single-column unique
        // index.
        _indicesNavigation.add(new e_2.e_3("index_navigation_add_event_reminder", true, Arrays.asList("add_event_reminder"), Arrays.asList("ASC")));
        final e_2 _infoNavigation = new e_2("navigation", _columnsNavigation, _foreignKeysNavigation, _indicesNavigation);
        final e_2 _existingNavigation = e_2.a(db, "navigation");
        if (! _infoNavigation.equals(_existingNavigation)) {
            return new RoomOpenHelper.ValidationResult(false, "navigation(com.garlano.mytunerlib.Navigation).\n"
                    + " Expected:\n" + _infoNavigation + "\n"
                    + " Found:\n" + _existingNavigation);
        }
        // Reached only when all fifteen tables matched their expected descriptions. The success
        // result carries no message.
        return new RoomOpenHelper.ValidationResult(true, null);
    }
}
