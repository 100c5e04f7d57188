package app.alarms

import A5.CitiesConfig
import A5.SyncMarker
import A7.PlaybackStatsParser
import A7.RemoteProfileService
import B5.MessageConfig
import C5.ChangeEvent
import C5.CustomConfig
import E6.EditProgress
import E6.LocationPayload
import E7.SourceState
import F5.UserAccount
import F6.ChangePayload
import G6.SyncJson
import G6.SyncRequest
import G7.PlaybackStats
import G7.PrimaryLayout
import G7.SecondaryLayout
import G7.TertiaryLayout
import I6.ListItemPayload
import J7.PackageManagerCompat
import K6.ApiClient
import Q5.PlayerState
import U6.AutomaticOrigin
import U6.Origin
import U6.PlaybackMode
import U6.PrimaryMode
import U6.SecondaryMode
import U6.TertiaryMode
import V6.QueryEvent
import V6.TimedEvent
import Y6.AwardConfig
import Z6.EntriesRequest
import android.content.Context
import android.os.Build
import androidx.room.RoomSQLiteQuery
import b2.CursorUtil
import b2.DBUtil
import b7.ConfigRequest
import b7.EntryPayload
import c6.AppDatabase
import c7.ListEvent
import com.garlano.mytunerlib.d.NoDataException
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive
import d6.PreferenceStore
import d7.ClientProfile
import h6.DataSources
import i6.VersionInfo
import app.tunes.core.SecondaryState
import k6.ProgrammingConfig
import l6.AppConfig
import l6.AttributesConfig
import l6.KeyEncoder
import l6.LocalRecordType
import l6.LocationEvent
import l6.PendingEntry
import l6.Record
import m6.CalendarsConfig
import n6.SessionDetail
import n6.SessionRecord
import app.grouping.RecordGrouping
import app.grouping.RecordType
import p5.MediaEvent
import q5.PurchaseRecord
import q5.RequestLog
import app.priority.ActionEvent
import app.priority.CounterEvent
import app.priority.Priority
import app.model2.ScreenEvent
import app.lazy.RemoteValues
import t5.ErrorReporter
import t5.TimeUtils
import u7.EventGroup
import u7.KeyTable
import v7.EventPayload
import v7.MediaPayload
import app.network.ApiFailure
import app.network.ApiResult
import app.network.ApiSuccess
import app.network.ListPayload
import app.network.Outcome
import app.network.OutcomeFailure
import app.network.OutcomeSuccess
import app.network.UserRef
import app.monitor.CounterPayload
import app.monitor.ModeController
import app.homescreen.ModePayload
import app.homescreen.QueryPayload
import app.navigation.CounterRecord
import app.navigation.SequenceRecord
import app.navigation.SequenceRecordType
import x7.RecordSync
import y5.ActionPayload
import y5.PingRequest
import y5.PurchasePayload
import y5.ScreenPayload
import y5.StatusRequest
import y6.Outcomes
import z5.StationsConfig
import java.util.Locale
import java.util.UUID
import kotlin.math.abs
import kotlinx.coroutines.delay
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withTimeoutOrNull

class AppDataRepository(
    val context: Context,
    val userData: AppConfig,
    component: SettingsHolder,
    val player: PlayerState,
    isEnabled: Boolean,
    val authTokenProvider: ClientProfile,
) : DataRepository {

    /**
     * Volatile so that an id set by one coroutine thread is seen by the others.
     */
    @Volatile
    var cachedSessionId: String? = null

    val component: DataSources = component

    val requestService: ApiClient by lazy { ApiClient(context) }

    /**
     * Read from userData once, on first access; later reads reuse that value.
     */
    val citiesConfig: CitiesConfig by lazy { userData.citiesConfig }

    val versionLabel: String by lazy { userData.versionInfo.versionName }

    val sendLock: Mutex by lazy { Mutex() }

    /**
     * Evaluated on every send, so the priority reflects the player state at that moment.
     */
    val prioritySupplier: () -> Priority = { Priority.from(player) }

    val database: AppDatabase
        get() = (component as SettingsHolder).database

    override suspend fun syncFavorites(limit: Long): ApiResult {
        val daos = database.pendingEntryDaos()
        val date = TimeUtils.formatDate(limit)
        // This limit caps the number of grouped rows returned, not the number of pending ids
        // uploaded.
        val maxRows = citiesConfig.limit
        val dao = daos.reader
        // The GROUP BY folds every pending row for one date into one result row: COUNT gives how
        // many were merged, GROUP_CONCAT joins their ids with commas, and MIN/MAX give the first
        // and last times. The `*` columns come from a single row of each group. LIMIT caps the
        // number of groups, not raw rows.
        val query = RoomSQLiteQuery.acquire(
            "\n        SELECT COUNT(action_alarm_notification_dismiss) AS command_stream,\n                GROUP_CONCAT(action_alarm_notification_dismiss, ',') AS alarm_iv,\n                MIN(add_event_reminder) AS connecting,\n                MAX(add_event_reminder) AS country_code,\n                *\n        FROM countries WHERE add_program_reminder = ? GROUP BY add_program_reminder, rate_yes, artist_display_name, extra_calendar_id\n        LIMIT ?\n        ",
            2,
        )
        // With a null date, the `= ?` comparison matches no row in SQL, so the call ends in the
        // empty-ids failure below without any network request.
        if (date == null) {
            query.bindNull(1)
        } else {
            query.bindString(1, date)
        }
        query.bindLong(2, maxRows.toLong())
        dao.database.assertNotSuspendingTransaction()
        val cursor = DBUtil.query(dao.database, query, false, null)
        val entries: ArrayList<PendingEntry>
        try {
            val countIndex = CursorUtil.getColumnIndexOrThrow(cursor, "command_stream")
            val idsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "alarm_iv")
            val firstTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "connecting")
            val lastTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "country_code")
            val idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "action_alarm_notification_dismiss")
            val extraIndex = CursorUtil.getColumnIndexOrThrow(cursor, "custom_radios")
            val categoryIndex = CursorUtil.getColumnIndexOrThrow(cursor, "artist_display_name")
            val groupIndex = CursorUtil.getColumnIndexOrThrow(cursor, "extra_calendar_id")
            val descriptionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "error_description")
            val labelIndex = CursorUtil.getColumnIndexOrThrow(cursor, "alarm_start")
            val detailIndex = CursorUtil.getColumnIndexOrThrow(cursor, "artist_artwork")
            val tagIndex = CursorUtil.getColumnIndexOrThrow(cursor, "team_name")
            val typeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "artist_name")
            val sourceIndex = CursorUtil.getColumnIndexOrThrow(cursor, "country_preferences")
            val enabledIndex = CursorUtil.getColumnIndexOrThrow(cursor, "country_station")
            val visibleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "country_type")
            val dateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "add_program_reminder")
            val variantIndex = CursorUtil.getColumnIndexOrThrow(cursor, "rate_yes")
            entries = ArrayList(cursor.count)
            while (cursor.moveToNext()) {
                val count = cursor.getInt(countIndex)
                val joinedIds = if (cursor.isNull(idsIndex)) null else cursor.getString(idsIndex)
                // This turns the comma-joined GROUP_CONCAT string back into the list of row ids
                // that were merged into this group; "3,7,9" gives three ids. Those ids are what
                // gets deleted after a successful upload.
                val ids = dao.idConverter.fromString(joinedIds)
                val firstTime = cursor.getLong(firstTimeIndex)
                val lastTime = cursor.getLong(lastTimeIndex)
                val id = cursor.getLong(idIndex)
                val extra = if (cursor.isNull(extraIndex)) null else cursor.getString(extraIndex)
                val category = if (cursor.isNull(categoryIndex)) null else cursor.getString(categoryIndex)
                val group = if (cursor.isNull(groupIndex)) null else cursor.getString(groupIndex)
                val description = if (cursor.isNull(descriptionIndex)) null else cursor.getString(descriptionIndex)
                val label = if (cursor.isNull(labelIndex)) null else cursor.getString(labelIndex)
                val detail = if (cursor.isNull(detailIndex)) null else cursor.getString(detailIndex)
                val tag = if (cursor.isNull(tagIndex)) null else cursor.getString(tagIndex)
                val type = cursor.getInt(typeIndex)
                val source = if (cursor.isNull(sourceIndex)) null else cursor.getString(sourceIndex)
                val enabled = cursor.getInt(enabledIndex) != 0
                val visible = cursor.getInt(visibleIndex) != 0
                val entryDate = if (cursor.isNull(dateIndex)) null else cursor.getString(dateIndex)
                val variant = if (cursor.isNull(variantIndex)) null else cursor.getString(variantIndex)
                entries.add(
                    PendingEntry(
                        id, ids, category, label, detail, type, entryDate, count, firstTime, lastTime,
                        source, enabled, visible, extra, description, group, variant, tag,
                    ),
                )
            }
        } finally {
            // The cursor is closed and the query returned to Room's pool even if a column lookup
            // throws.
            cursor.close()
            query.release()
        }
        // Only ids read by this query are collected. Rows written after the query are not in the
        // list, so they survive the delete and go out on a later call.
        val pendingIds = ArrayList<Long>()
        for (entry in entries) {
            pendingIds.addAll(entry.ids)
        }
        // Nothing is pending, so this failure is returned without a network request.
        if (pendingIds.isEmpty()) {
            return ApiFailure(0L, IllegalArgumentException(), System.currentTimeMillis(), "", null)
        }
        val holder = component as SettingsHolder
        // The persistent device id is created once and shared between threads.
        var deviceId = holder.deviceId
        // Double-checked init: the second read inside the lock stops two threads from both
        // generating an id. The id is committed to preferences before it is published on the
        // holder, so later process starts reuse the same value.
        if (deviceId == null) {
            synchronized(holder.lock) {
                deviceId = holder.deviceId
                if (deviceId == null) {
                    val store = holder.preferences as PreferenceStore
                    var stored = store.prefs.getString(store.deviceIdKey, null)
                    if (stored == null) {
                        stored = UUID.randomUUID().toString()
                        val writer = holder.preferences as PreferenceStore
                        writer.prefs.edit().putString(writer.deviceIdKey, stored).commit()
                    }
                    holder.deviceId = stored
                    deviceId = stored
                }
            }
        }
        val keyTable = KeyTable()
        val model = Build.MODEL
        val manufacturer = Build.MANUFACTURER
        val payloads = ArrayList<EntryPayload>(entries.size)
        for (entry in entries) {
            payloads.add(
                EntryPayload(
                    entry.category,
                    entry.label,
                    entry.detail,
                    entry.type,
                    entry.date,
                    entry.count,
                    entry.firstTime,
                    entry.lastTime,
                    entry.source,
                    entry.isEnabled,
                    entry.isVisible,
                    deviceId,
                    entry.description,
                    entry.group,
                    entry.variant,
                    entry.tag,
                    manufacturer,
                    model,
                ),
            )
        }
        val request = EntriesRequest(payloads, keyTable)
        val result = sendRequest(prioritySupplier(), request)
        if (result is ApiSuccess) {
            // Rows are removed only on ApiSuccess. On any failure they stay in the table and are
            // read again by the next call.
            database.pendingEntryDaos().writer.deleteAll(pendingIds)
        }
        return result
    }

    /**
     * Returns a "purchase_failed" record only when the status flag is true and text is present; a
     * null flag gives null. The record is returned, not stored. The two timestamps bracket the
     * status request.
     */
    override suspend fun checkPurchaseStatus(
        runnable: Origin,
        delay: PlaybackMode,
    ): PurchaseRecord? {
        val currentTimeMills = System.currentTimeMillis()
        val result = fetchPurchaseResult()
        val flag = result?.flag
        val text = result?.text
        return if (flag == true && text != null) {
            PurchaseRecord(text, "purchase_failed", currentTimeMills, System.currentTimeMillis(), runnable, delay)
        } else {
            null
        }
    }

    /**
     * Sends StatusRequest, which sendRequest exempts from creating purchase records, so this call
     * only reads.
     */
    override suspend fun fetchPurchaseResult(): EditProgress? {
        val result = sendRequest(prioritySupplier(), StatusRequest)
        return parseEditProgressJson(result)
    }

    /**
     * Any failure from the profile service gives an empty list. Success gives at most one entry.
     */
    override suspend fun loadUserProfile(): List<UserRef> {
        val profileService = (component as SettingsHolder).profileService
        val response = (profileService as RemoteProfileService).loadProfile()
        val account = when (response) {
            is OutcomeFailure -> null
            is OutcomeSuccess -> response.value
        } as UserAccount?
        return listOfNotNull(account?.let { UserRef(it.identifier(), it.displayName()) })
    }

    fun findCounterAt(time: Long): Int? {
        val counter = findRecord(time, CounterRecord.TYPE, null) as CounterRecord?
        return counter?.value
    }

    override suspend fun collectPendingEvents(
        networkUid: Long,
        batchSize: Int,
        overrides: Long,
        maxRetries: Int,
        size: Long,
        attemptCount: Long,
        events: ArrayList<Record>,
        append: GroupKeyResolver,
    ): List<ApiResult> {
        val results = ArrayList<ApiResult>()
        // Batches sent from here are never anonymized, so query text and change labels are
        // included.
        val anonymize = false
        // The ping gates everything. If it fails, its result is the only entry returned and no
        // events are sent.
        val status = requestService.execute(PingRequest())
        if (status is ApiSuccess) {
            // One KeyTable is shared by every batch of this call, so a key encoded in one batch
            // keeps the same entry in later ones.
            val keyTable = KeyTable()
            // The timeout bounds the whole batch loop. On expiry, the results already added stay
            // in the list and are returned. A batch cancelled mid-request adds nothing, and the
            // remaining batches are not sent in this call.
            withTimeoutOrNull(overrides) {
                val pending = filterBefore(networkUid, events)
                // chunked requires batchSize > 0. Each batch gets one first attempt plus up to
                // maxRetries retries, waiting attemptCount ms before each retry; maxRetries = 2
                // means at most 3 sends. After each batch, the loop waits size ms.
                for (batch in pending.chunked(batchSize)) {
                    var attempt = 0
                    var result = executeSync(prioritySupplier(), batch, keyTable, anonymize, append)
                    while (result is ApiFailure && attempt < maxRetries) {
                        attempt++
                        delay(attemptCount)
                        result = executeSync(prioritySupplier(), batch, keyTable, anonymize, append)
                    }
                    results.add(result)
                    delay(size)
                }
            }
        } else {
            results.add(status)
        }
        return results
    }

    suspend fun getSessionId(maxAgeMillis: Long): String? {
        val cached = cachedSessionId
        // An id held in memory is returned without checking its age. maxAgeMillis only applies to
        // the copy in preferences.
        if (cached != null) {
            return cached
        }
        val store = (component as SettingsHolder).preferences as PreferenceStore
        // Long.MAX_VALUE marks a missing timestamp. Without a saved time, the stored id is not
        // reused and a new one is fetched.
        val savedAt = store.prefs.getLong(store.identifierTimeKey, Long.MAX_VALUE)
            .takeIf { it != Long.MAX_VALUE }
        val age = savedAt?.let { System.currentTimeMillis() - it }
        val saved = store.prefs.getString(store.identifierKey(), null)
        val sessionId = if (saved != null && age != null && age <= maxAgeMillis) {
            saved
        } else {
            // The fetch is bounded by a timeout. On timeout or a null result, nothing is stored or
            // cached and null is returned, so the next call tries again.
            val fetched = withTimeoutOrNull(2027L) { authTokenProvider.fetchSessionId() }
            if (fetched != null) {
                store.prefs.edit().putString(store.identifierKey(), fetched).commit()
                store.prefs.edit().putLong(store.identifierTimeKey, System.currentTimeMillis()).commit()
            }
            fetched
        }
        // Only a non-null id is cached, so a failed fetch is never remembered.
        if (sessionId != null) {
            cachedSessionId = sessionId
        }
        return sessionId
    }

    /**
     * Mirror of checkPurchaseStatus: requires the flag to be false and yields "previous_radio". A
     * null flag gives null here too.
     */
    suspend fun checkPurchaseCleared(
        runnable: Origin,
        delay: PlaybackMode,
    ): PurchaseRecord? {
        val currentTimeMills = System.currentTimeMillis()
        val result = fetchPurchaseResult()
        val flag = result?.flag
        val text = result?.text
        return if (flag == false && text != null) {
            PurchaseRecord(text, "previous_radio", currentTimeMills, System.currentTimeMillis(), runnable, delay)
        } else {
            null
        }
    }

    /**
     * Returns null on a failed request or an empty body. Only reading the package info is guarded.
     * Malformed JSON, or a value of the wrong type, throws from Gson here.
     */
    suspend fun fetchAppConfig(profile: ClientProfile): AppConfig? {
        var versionName = ""
        val result = sendRequest(
            prioritySupplier(),
            ConfigRequest(RemoteValues.get("saw_musics_page"), RemoteValues.get("device_token")),
        )
        return when (result) {
            is ApiSuccess -> {
                val body = result.body
                if (body != null) {
                    try {
                        val packageManager = context.packageManager
                        if (packageManager != null) {
                            val info = PackageManagerCompat.getPackageInfo(packageManager, context.packageName, 0)
                            if (info != null) {
                                val name = info.versionName
                                if (name != null) {
                                    versionName = name
                                }
                            }
                        }
                    } catch (e: Exception) {
                        // The version name stays empty when the package info can't be read.
                    }
                    val packageName = context.packageName
                    val versionInfo = VersionInfo(versionName, packageName)
                    val json = JsonParser.parseString(body).asJsonObject
                    val now = System.currentTimeMillis()

                    // Each missing section becomes a config with all fields null. Each missing
                    // field inside a present section becomes null.
                    val stationsJson = SyncJson.optElement(json, "stations")?.asJsonObject
                    val stations = if (stationsJson != null) {
                        val enabled = SyncJson.optElement(stationsJson, "favorites_timestamp")?.asBoolean
                        StationsConfig(enabled)
                    } else {
                        StationsConfig(null)
                    }

                    val calendarsJson = SyncJson.optElement(json, "calendars")?.asJsonObject
                    val calendars = if (calendarsJson != null) {
                        val enabled = SyncJson.optElement(calendarsJson, "favorites_timestamp")?.asBoolean
                        val error = SyncJson.optElement(calendarsJson, "error")?.asInt
                        val preference = SyncJson.optElement(calendarsJson, "preference")?.asString
                        val playerValue = SyncJson.optElement(calendarsJson, "player")?.asLong
                        CalendarsConfig(enabled, error, preference, playerValue)
                    } else {
                        CalendarsConfig(null, null, null, null)
                    }

                    val attributesJson = SyncJson.optElement(json, "attributes")?.asJsonObject
                    val attributes = if (attributesJson != null) {
                        val enabled = SyncJson.optElement(attributesJson, "favorites_timestamp")?.asBoolean
                        val playerValue = SyncJson.optElement(attributesJson, "player")?.asLong
                        val terms = SyncJson.optElement(attributesJson, "terms")?.asBoolean
                        val action = SyncJson.optElement(attributesJson, "action")?.asLong
                        val counter = SyncJson.optElement(attributesJson, "counter")?.asLong
                        val duration = SyncJson.optElement(attributesJson, "duration")?.asLong
                        val favorite = SyncJson.optElement(attributesJson, "favorite")?.asFloat
                        val genre = SyncJson.optElement(attributesJson, "genre")?.asInt
                        val medium = SyncJson.optElement(attributesJson, "medium")?.asLong
                        val network = SyncJson.optElement(attributesJson, "network")?.asLong
                        val notify = SyncJson.optElement(attributesJson, "notify")?.asInt
                        val playable = SyncJson.optElement(attributesJson, "playable")?.asLong
                        val search = SyncJson.optElement(attributesJson, "search")?.asLong
                        val subscription = SyncJson.optElement(attributesJson, "subscription")?.asFloat
                        val addedTracks = SyncJson.optElement(attributesJson, "added_tracks")?.asLong
                        val autoReverse = SyncJson.optElement(attributesJson, "auto_reverse")?.asFloat
                        val homeEntertainment = SyncJson.optElement(attributesJson, "home_entertainment")?.asLong
                        val playByPlay = SyncJson.optElement(attributesJson, "play_by_play")?.asInt
                        val tango = SyncJson.optElement(attributesJson, "tango")?.asBoolean
                        val audioCodec = SyncJson.optElement(attributesJson, "audio_codec")?.asLong
                        val nationalSources = SyncJson.optElement(attributesJson, "national_sources")?.asLong
                        val tempo = SyncJson.optElement(attributesJson, "tempo")?.asInt
                        val trueCrime = SyncJson.optElement(attributesJson, "true_crime")?.asLong
                        AttributesConfig(
                            playerValue, terms, action, counter, duration, favorite, genre, medium, network,
                            notify, playable, search, subscription, addedTracks, autoReverse, homeEntertainment,
                            playByPlay, tango, audioCodec, nationalSources, tempo, trueCrime, enabled,
                        )
                    } else {
                        AttributesConfig(
                            null, null, null, null, null, null, null, null, null, null, null, null, null, null,
                            null, null, null, null, null, null, null, null, null,
                        )
                    }

                    val citiesJson = SyncJson.optElement(json, "cities")?.asJsonObject
                    val cities = if (citiesJson != null) {
                        val enabled = SyncJson.optElement(citiesJson, "favorites_timestamp")?.asBoolean
                        val birth = SyncJson.optElement(citiesJson, "birth")?.asLong
                        val failed = SyncJson.optElement(citiesJson, "failed")?.asLong
                        val filter = SyncJson.optElement(citiesJson, "filter")?.asLong
                        val birthCity = SyncJson.optElement(citiesJson, "birth_city")?.asInt
                        val next = SyncJson.optElement(citiesJson, "next")?.asLong
                        val operations = SyncJson.optElement(citiesJson, "operations")?.asLong
                        val prev = SyncJson.optElement(citiesJson, "prev")?.asLong
                        val startup = SyncJson.optElement(citiesJson, "startup")?.asInt
                        val sawRadiosPage = SyncJson.optElement(citiesJson, "saw_radios_page")?.asString
                        CitiesConfig(
                            enabled, birth, failed, filter, birthCity, next, operations, prev, startup,
                            sawRadiosPage, packageName,
                        )
                    } else {
                        // packageName is set even when the cities section is absent.
                        CitiesConfig(null, null, null, null, null, null, null, null, null, null, packageName)
                    }

                    val customJson = SyncJson.optElement(json, "custom")?.asJsonObject
                    val custom = if (customJson != null) {
                        val enabled = SyncJson.optElement(customJson, "favorites_timestamp")?.asBoolean
                        val description = SyncJson.optElement(customJson, "description")?.asBoolean
                        val episodes = SyncJson.optElement(customJson, "episodes")?.asLong
                        val episodesFlag = SyncJson.optElement(customJson, "episodes")?.asBoolean
                        val extra = SyncJson.optElement(customJson, "extra")?.asLong
                        val indicator = SyncJson.optElement(customJson, "indicator")?.asLong
                        val locale = SyncJson.optElement(customJson, "locale")?.asInt
                        val music = SyncJson.optElement(customJson, "music")?.asLong
                        val operation = SyncJson.optElement(customJson, "operation")?.asInt
                        val origin = SyncJson.optElement(customJson, "origin")?.asFloat
                        val screen = SyncJson.optElement(customJson, "screen")?.asLong
                        val toggled = SyncJson.optElement(customJson, "toggled")?.asLong
                        val user = SyncJson.optElement(customJson, "user")?.asString
                        val orchestral = SyncJson.optElement(customJson, "orchestral")?.asLong
                        // Arguments follow the constructor order, not the read order; toggled is
                        // passed before indicator.
                        CustomConfig(
                            enabled, description, episodes, episodesFlag, extra, toggled, indicator, locale,
                            music, operation, origin, screen, user, orchestral,
                        )
                    } else {
                        CustomConfig(null, null, null, null, null, null, null, null, null, null, null, null, null, null)
                    }

                    val messageJson = SyncJson.optElement(json, "message")?.asJsonObject
                    val message = if (messageJson != null) {
                        val enabled = SyncJson.optElement(messageJson, "favorites_timestamp")?.asBoolean
                        val disconnected = SyncJson.optElement(messageJson, "disconnected")?.asLong
                        val reminder = SyncJson.optElement(messageJson, "reminder")?.asLong
                        MessageConfig(enabled, disconnected, reminder)
                    } else {
                        MessageConfig(null, null, null)
                    }

                    val programmingJson = SyncJson.optElement(json, "programming")?.asJsonObject
                    val programming = if (programmingJson != null) {
                        val enabled = SyncJson.optElement(programmingJson, "favorites_timestamp")?.asBoolean
                        val prevSport = SyncJson.optElement(programmingJson, "prev_sport")?.asBoolean
                        val global = SyncJson.optElement(programmingJson, "global")?.asLong
                        val model = SyncJson.optElement(programmingJson, "model")?.asInt
                        val sports = SyncJson.optElement(programmingJson, "sports")?.asLong
                        val summary = SyncJson.optElement(programmingJson, "summary")?.asBoolean
                        val fulfilled = SyncJson.optElement(programmingJson, "fulfilled")?.asBoolean
                        // global is passed before prevSport, in constructor order.
                        ProgrammingConfig(enabled, global, prevSport, model, sports, summary, fulfilled)
                    } else {
                        ProgrammingConfig(null, null, null, null, null, null, null)
                    }

                    val awardJson = SyncJson.optElement(json, "award")?.asJsonObject
                    val award = if (awardJson != null) {
                        val enabled = SyncJson.optElement(awardJson, "favorites_timestamp")?.asBoolean
                        val solutions = SyncJson.optElement(awardJson, "solutions")?.asLong
                        val suite = SyncJson.optElement(awardJson, "suite")?.asBoolean
                        val backupFrequency = SyncJson.optElement(awardJson, "backup_frequency")?.asLong
                        val contraption = SyncJson.optElement(awardJson, "contraption")?.asLong
                        val coordinate = SyncJson.optElement(awardJson, "coordinate")?.asLong
                        val encoding = SyncJson.optElement(awardJson, "encoding")?.asLong
                        val eventType = SyncJson.optElement(awardJson, "event_type")?.asLong
                        val junkFiles = SyncJson.optElement(awardJson, "junk_files")?.asLong
                        val miles = SyncJson.optElement(awardJson, "miles")?.asLong
                        val performance = SyncJson.optElement(awardJson, "performance")?.asLong
                        val queries = SyncJson.optElement(awardJson, "queries")?.asLong
                        val reception = SyncJson.optElement(awardJson, "reception")?.asLong
                        val truncation = SyncJson.optElement(awardJson, "truncation")?.asLong
                        val transition = SyncJson.optElement(awardJson, "transition")?.asLong
                        val target = SyncJson.optElement(awardJson, "target")?.asLong
                        val soundAnalysis = SyncJson.optElement(awardJson, "sound_analysis")?.asLong
                        // target, transition and truncation are passed in the reverse of their
                        // read order, to match the constructor.
                        AwardConfig(
                            enabled, solutions, suite, backupFrequency, contraption, coordinate, encoding,
                            eventType, junkFiles, miles, performance, queries, reception, target, transition,
                            truncation, soundAnalysis,
                        )
                    } else {
                        AwardConfig(
                            null, null, null, null, null, null, null, null, null, null, null, null, null, null,
                            null, null, null,
                        )
                    }

                    AppConfig(
                        now, versionInfo, stations, calendars, cities, attributes, custom, programming, message,
                        award, profile,
                    )
                } else {
                    null
                }
            }

            is ApiFailure -> null
        }
    }

    suspend fun buildSyncPayload(
        sessionData: List<Record>,
        keyTable: KeyTable,
        anonymize: Boolean,
    ): RecordSync? {
        val users = loadUserProfile()
        // With no user profile there is nothing to attribute the events to, and the caller turns
        // null into a failure.
        if (users.isEmpty()) {
            return null
        }
        val payloads = ArrayList<EventPayload>()
        for (record in sessionData) {
            val payload: EventPayload? = when (record) {
                is LocationEvent -> {
                    val primaryNames = listOf("player_detail", "played_radio")
                    val secondaryNames = listOf("playing_in_background", "player_controls")
                    val screens = ArrayList<ScreenEvent>()
                    for (name in primaryNames + secondaryNames) {
                        val screen = findRecord(record.time, ScreenEvent.TYPE, name) as ScreenEvent?
                        if (screen != null) {
                            screens.add(screen)
                        }
                    }
                    // Ties in distance go to the earlier list entry, so primary names win over
                    // secondary ones at equal distance.
                    val closestScreen = findClosestByReminder(record.time, screens)
                    // Since the looked-up names are disjoint, outside is false only when the
                    // nearest screen event is one of secondaryNames. No screen at all, or a
                    // primary one, gives true.
                    val outside = closestScreen == null ||
                        primaryNames.contains(closestScreen.eventName()) ||
                        !secondaryNames.contains(closestScreen.eventName())
                    val candidates = listOfNotNull<TimedEvent>(
                        findRecord(record.time, QueryEvent.TYPE, null) as QueryEvent?,
                        findRecord(record.time, ScreenEvent.TYPE, "play_from_search") as ScreenEvent?,
                    )
                    // Of the latest QueryEvent and the latest "play_from_search" screen, the one
                    // closer in time decides the source. At equal distance the QueryEvent wins
                    // because it is listed first.
                    val closestQuery = findClosestByReminder(record.time, candidates)
                    val source = if (closestQuery != null) {
                        if (closestQuery.eventName() == "play_from_search") {
                            KeyEncoder.encode("error_code", keyTable)
                        } else if (closestQuery !is QueryEvent) {
                            null
                        } else {
                            KeyEncoder.encode("episode_id", keyTable)
                        }
                    } else {
                        null
                    }
                    val previous = findRecord(record.time, PurchaseRecord.TYPE, "previous_radio") as PurchaseRecord?
                    val failed = findRecord(record.time, PurchaseRecord.TYPE, "purchase_failed") as PurchaseRecord?
                    val query = findRecord(record.time, QueryEvent.TYPE, null) as QueryEvent?
                    val counter = findRecord(record.time, CounterEvent.TYPE, null) as CounterEvent?
                    val counterValue = counter?.value
                    val sequence = findCounterAt(record.time)
                    val key = KeyEncoder.encode("remote_done", keyTable)
                    LocationPayload(
                        key,
                        record.time,
                        record.latitude,
                        record.longitude,
                        record.provider,
                        record.altitude,
                        record.accuracy,
                        record.bearing,
                        record.speed,
                        record.verticalAccuracy,
                        source,
                        counterValue,
                        outside,
                        previous?.value,
                        previous?.startedAt,
                        failed?.value,
                        failed?.startedAt,
                        query?.detail,
                        if (anonymize || query == null) null else query.text,
                        query?.time,
                        sequence,
                    )
                }

                is ChangeEvent -> {
                    val sequence = findCounterAt(record.time)
                    val key = KeyEncoder.encode("reminders_channel", keyTable)
                    // Anonymizing drops the label only for the "country_changed" kind; other
                    // change labels are always sent.
                    val label = if (anonymize && record.kind == "country_changed") null else record.label
                    val kind = KeyEncoder.encode(record.kind, keyTable)
                    ChangePayload(
                        key, label, record.detail, record.level, record.time, record.duration,
                        record.confirmed, record.source, kind, sequence,
                    )
                }

                is MediaEvent -> {
                    val sequence = findCounterAt(record.time)
                    val key = KeyEncoder.encode(record.name, keyTable)
                    MediaPayload(
                        key, record.time, record.title, record.duration, record.position, record.index,
                        record.artist, record.album, record.state.code, sequence,
                    )
                }

                is PurchaseRecord -> {
                    // Purchase records are matched to a counter by startedAt, not by a time field.
                    val sequence = findCounterAt(record.startedAt)
                    val key = KeyEncoder.encode(record.name, keyTable)
                    PurchasePayload(key, record.startedAt, record.value, record.origin.code, record.mode.code, sequence)
                }

                is ActionEvent -> {
                    val sequence = findCounterAt(record.time)
                    val key = KeyEncoder.encode(record.name, keyTable)
                    ActionPayload(key, record.time, record.target, record.value, record.state.code, record.extra, sequence)
                }

                is ScreenEvent -> {
                    val sequence = findCounterAt(record.time)
                    val key = KeyEncoder.encode(record.name, keyTable)
                    ScreenPayload(key, record.time, record.state.code, sequence)
                }

                is U6.ModeEvent -> {
                    val sequence = findCounterAt(record.time)
                    val key = KeyEncoder.encode(record.name, keyTable)
                    ModePayload(key, record.time, record.mode.code, record.origin.code, sequence)
                }

                is QueryEvent -> {
                    val sequence = findCounterAt(record.time)
                    val key = KeyEncoder.encode(record.name, keyTable)
                    val text = if (anonymize) null else record.text
                    QueryPayload(key, record.time, text, record.detail, record.state.code, sequence)
                }

                is CounterEvent -> {
                    val sequence = findCounterAt(record.time)
                    val key = KeyEncoder.encode(record.name, keyTable)
                    CounterPayload(key, record.time, record.value, record.state.code, sequence)
                }

                is ListEvent -> {
                    val sequence = findCounterAt(record.time)
                    val key = KeyEncoder.encode(record.name, keyTable)
                    val items = record.items.map { ListItemPayload(it.id, it.value, it.label) }
                    ListPayload(key, record.time, record.state.code, items, sequence)
                }

                is PendingEntry,
                is SessionRecord,
                is SessionDetail,
                is AppConfig,
                is SyncMarker,
                is RequestLog,
                is SequenceRecord,
                is CounterRecord,
                -> null
            }
            if (payload != null) {
                payloads.add(payload)
            }
        }
        val groups: List<EventGroup> = if (payloads.isEmpty()) {
            emptyList()
        } else {
            // toSet keeps first-seen order, so groups follow the order in which their first
            // payload appeared. Every group built here holds at least one payload.
            val keys = payloads.map { it.groupKey() }.toSet()
            if (keys.isEmpty()) {
                emptyList()
            } else {
                val grouped = ArrayList<EventGroup>()
                for (key in keys) {
                    val matching = payloads.filter { it.groupKey() == key }
                    val group = if (matching.isEmpty()) null else EventGroup(key, matching)
                    if (group != null) {
                        grouped.add(group)
                    }
                }
                grouped
            }
        }
        // The sync is built even when no session id is available; the id is then null.
        val sessionId = getSessionId(605760890L)
        val packageName = context.packageName
        val version = versionLabel
        val release = Build.VERSION.RELEASE
        val sdk = Build.VERSION.SDK_INT
        val model = Build.MODEL
        val manufacturer = Build.MANUFACTURER
        val filterValue = RemoteValues.getOrDefault("filter_selected_id", "-1.607")
        val locale = Locale.getDefault().toString()
        return RecordSync(
            users, sessionId, packageName, version, filterValue, release, sdk, model, manufacturer, groups,
            locale, keyTable,
        )
    }

    override suspend fun sendRequest(
        job: Priority,
        rate: SyncRequest,
    ): ApiResult {
        val result = requestService.execute(rate)
        // Only RecordSync requests are logged. The message is null on success and the error
        // message on failure, or "" when that message is null.
        if (rate is RecordSync) {
            val requestedAt = result.requestedAt()
            val respondedAt = result.respondedAt()
            val message = if (result is ApiFailure) {
                result.error.message ?: ""
            } else {
                null
            }
            val endpoint = result.endpoint()
            val date = TimeUtils.formatDate(respondedAt)
            val record = RequestLog(0L, requestedAt, respondedAt, job, message, endpoint, date)
            database.recordDao(RequestLog.TYPE).insert(record)
        }
        val progress = parseEditProgressJson(result)
        // Every response except StatusRequest can create a purchase record. This requires both
        // text and flag to be present: flag true stores "purchase_failed", false stores
        // "previous_radio". StatusRequest is excluded, so the check calls below never insert
        // anything themselves.
        if (rate !is StatusRequest && progress != null) {
            val shouldPlay = progress.text
            if (shouldPlay != null) {
                val handleCheckedChanged = progress.flag
                if (handleCheckedChanged != null) {
                    val current = System.currentTimeMillis()
                    val findChild = if (handleCheckedChanged) "purchase_failed" else "previous_radio"
                    val purchaseRecord = database.statusTables().purchases.findLatest(findChild, current) as PurchaseRecord?
                    if (purchaseRecord != null && System.currentTimeMillis() - purchaseRecord.startedAt <= 136352L) {
                        return result
                    }
                    val key = if (handleCheckedChanged) "purchase_failed" else "previous_radio"
                    val millis = System.currentTimeMillis()
                    val origin = AutomaticOrigin
                    val sourceState = player.primarySource?.let { Outcomes.valueOrNull(it) as SourceState? }
                    val session = sourceState?.session
                    // The mode comes from the primary source's session controller first. Without
                    // one, it comes from the secondary source's current controller. Without
                    // either, it falls back to PrimaryMode.
                    val mode: PlaybackMode = if (session != null) {
                        val layout = when ((session.controller as ModeController).mode()) {
                            PrimaryMode -> PrimaryLayout
                            SecondaryMode -> SecondaryLayout
                            TertiaryMode -> TertiaryLayout
                        }
                        when (layout) {
                            PrimaryLayout -> PrimaryMode
                            SecondaryLayout -> SecondaryMode
                            TertiaryLayout -> TertiaryMode
                        }
                    } else {
                        val secondaryState = player.secondarySource?.let { Outcomes.valueOrNull(it) as SecondaryState? }
                        if (secondaryState != null) {
                            secondaryState.session.controller.current().mode()
                        } else {
                            PrimaryMode
                        }
                    }
                    // Start and end are the same instant. AutomaticOrigin marks a record created
                    // from a response, whereas the check methods take their Origin from the
                    // caller.
                    val newPurchase = PurchaseRecord(shouldPlay, key, millis, millis, origin, mode)
                    database.recordDao(PurchaseRecord.TYPE).insert(newPurchase)
                }
            }
        }
        return result
    }

    override suspend fun executeSync(
        job: Priority,
        sessionData: List<Record>,
        keyTable: KeyTable,
        anonymize: Boolean,
        groupKeys: (List<EventGroup>) -> Set<String>,
    ): ApiResult {
        // A null payload means no user profile was loaded. It becomes a failure with code 0, and
        // no request is sent.
        val request = buildSyncPayload(sessionData, keyTable, anonymize)
            ?: return ApiFailure(0L, IllegalArgumentException(), System.currentTimeMillis(), "", null)
        val progress = sendRequest(job, request)
        return when (progress) {
            is ApiFailure -> {
                // Failures are reported and returned unchanged; records stay unmarked, so they can
                // be sent again.
                ErrorReporter.report(progress.error)
                progress
            }

            is ApiSuccess -> {
                // The success result is rebuilt with the group keys picked from the groups that
                // were actually sent.
                val keys = groupKeys(request.groups)
                val updated = ApiSuccess(
                    progress.body,
                    progress.requestTime,
                    progress.responseTime,
                    progress.path,
                    progress.duration,
                    keys,
                )
                // Records are marked sent as soon as the request succeeds, before the body is
                // read. A body without the counter key still counts as delivered.
                updateTimestamps(sessionData)
                val recordSync = progress.body
                val repeatCount: Number? = if (recordSync != null) {
                    val decoded = JsonParser.parseString(recordSync)
                    val burstKey = RemoteValues.getOrDefault("burst_changed", "")
                    val value = if (decoded is JsonObject && decoded.has(burstKey)) decoded.get(burstKey) else null
                    // Only a numeric JSON primitive under the configured key is taken; a
                    // non-object body or any other value type yields null. toLong truncates, so
                    // 2.9 is stored as 2.
                    if (value is JsonPrimitive && value.isNumber) value.asNumber else null
                } else {
                    null
                }
                if (repeatCount != null) {
                    val newRepeatCount = repeatCount.toLong()
                    val store = (component as SettingsHolder).preferences as PreferenceStore
                    store.prefs.edit().putLong(store.burstKey, newRepeatCount).commit()
                }
                updated
            }
        }
    }

    /**
     * A failed request becomes OutcomeFailure with its error. A body that is missing or can't be
     * parsed gives NoDataException. fetchedAt is stamped locally when the response arrives.
     */
    override suspend fun sendPlaybackEvents(): Outcome {
        val transport = requestService.transport
        val deviceType = KeyEncoder.encode("device_type", transport.keyTable)
        val recordSync = transport.send(
            RemoteValues.get("app_playback_events"),
            "app_playback_events",
            "",
            deviceType,
            emptyMap(),
            null,
        )
        return when (recordSync) {
            is ApiFailure -> OutcomeFailure(recordSync.error)
            is ApiSuccess -> {
                val body = recordSync.body
                val stats = if (body != null) PlaybackStatsParser.parse(body) else null
                if (stats != null) {
                    val fetchedAt = System.currentTimeMillis()
                    OutcomeSuccess(
                        PlaybackStats(
                            stats.active,
                            stats.duration,
                            stats.count,
                            stats.score,
                            stats.startTime,
                            stats.endTime,
                            stats.playCount,
                            stats.skipCount,
                            stats.pauseCount,
                            stats.seekCount,
                            fetchedAt,
                        ),
                    )
                } else {
                    OutcomeFailure(NoDataException())
                }
            }
        }
    }

    /**
     * A null name looks up by time alone through findAt; a name restricts the lookup to the latest
     * record with that name.
     */
    fun findRecord(time: Long, type: RecordType, name: String?): Record? {
        val dao = database.recordDao(type)
        return if (name == null) dao.findAt(time) else dao.findLatest(name, time)
    }

    /**
     * One markSent call per record type. LocalRecordType and SequenceRecordType records are left
     * unmarked.
     */
    fun updateTimestamps(records: List<Record>) {
        val db = database
        if (records.isNotEmpty()) {
            for ((type, group) in RecordGrouping.groupByType(records)) {
                if (type !is LocalRecordType && type !is SequenceRecordType) {
                    val dao = db.recordDao(type)
                    dao.markSent(group.map { it.id() })
                }
            }
        }
    }

    companion object {

        /**
         * Keeps records at or before j, inclusive, in input order. TimedEvents are compared by
         * recordedAt, and LocationEvents and ChangeEvents by createdAt; every other type is
         * dropped. With j = 1000, an event at 1000 is kept and one at 1001 is not. The TimedEvent
         * branch is checked first, so a record of that type is judged by recordedAt even if it
         * also matches a later branch.
         */
        fun filterBefore(
            j: Long,
            list: List<Record>,
        ): ArrayList<Record> {
            val result = ArrayList<Record>()
            for (item in list) {
                val include = when (item) {
                    is TimedEvent -> item.recordedAt() <= j
                    is LocationEvent -> item.createdAt <= j
                    else -> item is ChangeEvent && item.createdAt <= j
                }
                if (include) {
                    result.add(item)
                }
            }
            return result
        }

        /**
         * Returns null for a failure or a null body. Missing keys give null fields. A body that is
         * not a JSON object throws from asJsonObject.
         */
        fun parseEditProgressJson(apiResult: ApiResult): EditProgress? = when (val r = apiResult) {
            is ApiSuccess -> {
                r.body?.let {
                    val obj = JsonParser.parseString(it).asJsonObject
                    val f = SyncJson.optElement(obj, "favorites_edit_progress_bar")
                    val text = f?.asString
                    val clearPlayback = SyncJson.optElement(obj, "favorite_changed")
                    EditProgress(
                        text,
                        clearPlayback?.asBoolean,
                    )
                }
            }

            is ApiFailure -> null
        }

        /**
         * Picks the event whose occurredAt is nearest to startEvent in either direction. Returns
         * null for an empty list. Ties keep the earlier item, since only a strictly smaller
         * distance replaces it. Example: start 100, events at 90 then 110 gives the one at 90.
         */
        fun findClosestByReminder(
            startEvent: Long,
            events: List<TimedEvent>,
        ): TimedEvent? {
            var closest: TimedEvent? = null
            var bestDifference = Long.MAX_VALUE
            for (item in events) {
                val time = item.occurredAt()
                val fw = abs(startEvent - time)
                if (closest == null || fw < bestDifference) {
                    closest = item
                    bestDifference = fw
                }
            }
            return closest
        }
    }
}
