/*
 * Turns an AlarmPayload into a Gson JsonObject that holds one top-level radio_list_detail property
 * and an array with one object per event. For each event, a type check picks the branch that
 * decides which fields are written and under which keys. Every key literal goes through
 * KeyFormatter.format with the config's settings before use. The builder holds no state between
 * calls except its EventConfig, so each invoke starts from a fresh JsonObject. If an event's type
 * has no branch, the build stops with an exception and no partial result comes back.
 */
package app.monitor

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import kotlin.NoWhenBranchMatchedException
import app.keys.KeyFormatter
import app.payload.AlarmPayload
import app.event.ProductItem
import app.alarm.AlarmOptionsItem
import app.bundle.BundleItem
import app.genre.TimesItem
import app.genre.ArtworkItem
import app.genre.GenreItem
import app.homescreen.BreachItem
import app.homescreen.SleepItem
import app.network.RequestKey
import app.config.EventConfig

/**
 * Implemented as a function type, so callers invoke the builder directly with a payload. The
 * config is read again on every call.
 */
internal class EventPayloadBuilder(
    private val config: EventConfig
) : (AlarmPayload) -> JsonObject {

    override fun invoke(payload: AlarmPayload): JsonObject {
        // Settings are fetched once per call and shared by every key lookup below, so all keys in
        // one result are formatted with the same settings.
        val settings = config.settings
        val root = JsonObject()

        // The key written is whatever KeyFormatter.format returns for this literal, which may
        // differ from the literal itself. The same holds for every key in this builder.
        root.addProperty(
            KeyFormatter.format("radio_list_detail", settings),
            payload.radioListDetail
        )

        // The array is attached to root before it is filled. Gson stores the element itself, so
        // the objects added at the end of each loop pass still appear under this key.
        val eventArray = JsonArray()
        root.add(KeyFormatter.format("event_id", settings), eventArray)

        // Events are written in list order, and Gson keeps insertion order for the array and for
        // each object's keys. An empty event list gives a root with just two members:
        // radio_list_detail and an empty array.
        payload.events.forEach { model ->
            val eventObj = JsonObject()

            // Branches are tested from top to bottom and the first matching type wins. If one of
            // these types ever extends another, the earlier branch decides which fields are
            // written.
            when (model) {
                is AlarmOptionsItem -> {
                    // An AlarmOptionsItem gives the largest object in this builder, with twenty
                    // properties.
                    eventObj.addProperty(
                        KeyFormatter.format("divider", settings),
                        model.divider
                    )
                    eventObj.addProperty(
                        KeyFormatter.format("clicked", settings),
                        model.clicked
                    )
                    eventObj.addProperty(
                        KeyFormatter.format("device", settings),
                        model.device
                    )
                    eventObj.addProperty(
                        KeyFormatter.format("dismiss", settings),
                        model.dismiss
                    )
                    eventObj.addProperty(
                        KeyFormatter.format("edit", settings),
                        model.edit
                    )
                    eventObj.addProperty(
                        KeyFormatter.format("enabled", settings),
                        model.enabled
                    )
                    eventObj.addProperty(
                        KeyFormatter.format("format", settings),
                        model.format
                    )
                    eventObj.addProperty(
                        KeyFormatter.format("history", settings),
                        model.history
                    )
                    eventObj.addProperty(
                        KeyFormatter.format("image", settings),
                        model.image
                    )
                    eventObj.addProperty(
                        KeyFormatter.format("background", settings),
                        model.background
                    )
                    eventObj.addProperty(
                        KeyFormatter.format("display", settings),
                        model.display
                    )
                    eventObj.addProperty(
                        KeyFormatter.format("frequency", settings),
                        model.frequency
                    )
                    eventObj.addProperty(
                        KeyFormatter.format("selected", settings),
                        model.selected
                    )
                    eventObj.addProperty(
                        KeyFormatter.format("rewind", settings),
                        model.rewind
                    )
                    eventObj.addProperty(
                        KeyFormatter.format("genres", settings),
                        model.genres
                    )
                    eventObj.addProperty(
                        KeyFormatter.format("previous", settings),
                        model.previous
                    )
                    eventObj.addProperty(
                        KeyFormatter.format("starting", settings),
                        model.starting
                    )
                    eventObj.addProperty(
                        KeyFormatter.format("info", settings),
                        model.info
                    )
                    eventObj.addProperty(
                        KeyFormatter.format("setup", settings),
                        model.setup
                    )
                    // Every branch writes app_song_events last. ListenEvent and RequestKey fill it
                    // from sessionCount and code instead of an appSongEvents field.
                    eventObj.addProperty(
                        KeyFormatter.format("app_song_events", settings),
                        model.appSongEvents
                    )
                }

                is BundleItem -> {
                    // A BundleItem gives eight properties, or nine when open_id is present.
                    eventObj.addProperty(
                        KeyFormatter.format("bundle", settings),
                        model.bundle
                    )
                    eventObj.addProperty(
                        KeyFormatter.format("delete", settings),
                        model.delete
                    )
                    eventObj.addProperty(
                        KeyFormatter.format("details", settings),
                        model.details
                    )
                    eventObj.addProperty(
                        KeyFormatter.format("dividers", settings),
                        model.dividers
                    )
                    eventObj.addProperty(
                        KeyFormatter.format("domain", settings),
                        model.domain
                    )
                    eventObj.addProperty(
                        KeyFormatter.format("external", settings),
                        model.external
                    )
                    eventObj.addProperty(
                        KeyFormatter.format("headline", settings),
                        model.headline
                    )
                    // open_id is the only field left out when it is null. Elsewhere a null value
                    // still writes its key, because Gson's addProperty stores JSON null for it.
                    if (model.openId != null) {
                        eventObj.addProperty(
                            KeyFormatter.format("open_id", settings),
                            model.openId
                        )
                    }
                    eventObj.addProperty(
                        KeyFormatter.format("app_song_events", settings),
                        model.appSongEvents
                    )
                }

                is ProductItem -> {
                    // A ProductItem writes nine properties, from genre_id through image_id and
                    // then app_song_events.
                    eventObj.addProperty(
                        KeyFormatter.format("genre_id", settings),
                        model.genreId
                    )
                    eventObj.addProperty(
                        KeyFormatter.format("identify", settings),
                        model.identify
                    )
                    eventObj.addProperty(
                        KeyFormatter.format("inserted", settings),
                        model.inserted
                    )
                    eventObj.addProperty(
                        KeyFormatter.format("integrity", settings),
                        model.integrity
                    )
                    eventObj.addProperty(
                        KeyFormatter.format("production", settings),
                        model.production
                    )
                    eventObj.addProperty(
                        KeyFormatter.format("retail", settings),
                        model.retail
                    )
                    eventObj.addProperty(
                        KeyFormatter.format("yesterday", settings),
                        model.yesterday
                    )
                    eventObj.addProperty(
                        KeyFormatter.format("image_id", settings),
                        model.imageId
                    )
                    eventObj.addProperty(
                        KeyFormatter.format("app_song_events", settings),
                        model.appSongEvents
                    )
                }

                is TimesItem -> {
                    // A TimesItem writes five properties. times follows image_id here, so the key
                    // order is genre_id, backups, image_id, times, app_song_events.
                    eventObj.addProperty(
                        KeyFormatter.format("genre_id", settings),
                        model.genreId
                    )
                    eventObj.addProperty(
                        KeyFormatter.format("backups", settings),
                        model.backups
                    )
                    eventObj.addProperty(
                        KeyFormatter.format("image_id", settings),
                        model.imageId
                    )
                    eventObj.addProperty(
                        KeyFormatter.format("times", settings),
                        model.times
                    )
                    eventObj.addProperty(
                        KeyFormatter.format("app_song_events", settings),
                        model.appSongEvents
                    )
                }

                is ArtworkItem -> {
                    // An ArtworkItem writes six properties, with share placed after image_id.
                    eventObj.addProperty(
                        KeyFormatter.format("genre_id", settings),
                        model.genreId
                    )
                    eventObj.addProperty(
                        KeyFormatter.format("artwork", settings),
                        model.artwork
                    )
                    eventObj.addProperty(
                        KeyFormatter.format("ignore", settings),
                        model.ignore
                    )
                    eventObj.addProperty(
                        KeyFormatter.format("image_id", settings),
                        model.imageId
                    )
                    eventObj.addProperty(
                        KeyFormatter.format("share", settings),
                        model.share
                    )
                    eventObj.addProperty(
                        KeyFormatter.format("app_song_events", settings),
                        model.appSongEvents
                    )
                }

                is GenreItem -> {
                    // GenreItem is the smallest branch, with only genre_id, image_id and
                    // app_song_events.
                    eventObj.addProperty(
                        KeyFormatter.format("genre_id", settings),
                        model.genreId
                    )
                    eventObj.addProperty(
                        KeyFormatter.format("image_id", settings),
                        model.imageId
                    )
                    eventObj.addProperty(
                        KeyFormatter.format("app_song_events", settings),
                        model.appSongEvents
                    )
                }

                is BreachItem -> {
                    // A BreachItem puts breach_report between genre_id and image_id, for four
                    // properties in all.
                    eventObj.addProperty(
                        KeyFormatter.format("genre_id", settings),
                        model.genreId
                    )
                    eventObj.addProperty(
                        KeyFormatter.format("breach_report", settings),
                        model.breachReport
                    )
                    eventObj.addProperty(
                        KeyFormatter.format("image_id", settings),
                        model.imageId
                    )
                    eventObj.addProperty(
                        KeyFormatter.format("app_song_events", settings),
                        model.appSongEvents
                    )
                }

                is SleepItem -> {
                    // A SleepItem writes five properties, with sleep and preferences between
                    // genre_id and image_id.
                    eventObj.addProperty(
                        KeyFormatter.format("genre_id", settings),
                        model.genreId
                    )
                    eventObj.addProperty(
                        KeyFormatter.format("sleep", settings),
                        model.sleep
                    )
                    eventObj.addProperty(
                        KeyFormatter.format("preferences", settings),
                        model.preferences
                    )
                    eventObj.addProperty(
                        KeyFormatter.format("image_id", settings),
                        model.imageId
                    )
                    eventObj.addProperty(
                        KeyFormatter.format("app_song_events", settings),
                        model.appSongEvents
                    )
                }

                is ListenEvent -> {
                    // ListenEvent values go under keys named for other fields: timestampMillis
                    // under genre_id, durationSeconds under display, priority under image_id and
                    // sessionCount under app_song_events.
                    eventObj.addProperty(
                        KeyFormatter.format("genre_id", settings),
                        model.timestampMillis
                    )
                    eventObj.addProperty(
                        KeyFormatter.format("display", settings),
                        model.durationSeconds
                    )
                    eventObj.addProperty(
                        KeyFormatter.format("image_id", settings),
                        model.priority
                    )
                    // sessionCount is nullable. For example, timestampMillis=1000,
                    // durationSeconds=30, priority=2 and sessionCount=null give {genre_id:1000,
                    // display:30, image_id:2, app_song_events:null}, with the keys as formatted.
                    eventObj.addProperty(
                        KeyFormatter.format("app_song_events", settings),
                        model.sessionCount
                    )
                }

                is RequestKey -> {
                    // RequestKey also uses shared key names: timestamp under genre_id, attempt
                    // under image_id and code under app_song_events, with a nested airplay array
                    // between them.
                    eventObj.addProperty(
                        KeyFormatter.format("genre_id", settings),
                        model.timestamp
                    )

                    // Each entry in items becomes an object with exactly chant and talk_radio. An
                    // empty items list still writes airplay as an empty array.
                    val airplayArray = JsonArray()
                    model.items.forEach { entry ->
                        val entryObj = JsonObject()
                        entryObj.addProperty(
                            KeyFormatter.format("chant", settings),
                            entry.chant
                        )
                        entryObj.addProperty(
                            KeyFormatter.format("talk_radio", settings),
                            entry.talkRadio
                        )
                        // Entry objects are added in items order, so array positions match the
                        // list.
                        airplayArray.add(entryObj)
                    }
                    // The array is attached only after it is fully built, which makes airplay the
                    // second key of this object.
                    eventObj.add(
                        KeyFormatter.format("airplay", settings),
                        airplayArray
                    )

                    eventObj.addProperty(
                        KeyFormatter.format("image_id", settings),
                        model.attempt
                    )
                    eventObj.addProperty(
                        KeyFormatter.format("app_song_events", settings),
                        model.code
                    )
                }

                else -> throw NoWhenBranchMatchedException()
            }

            // Reached only after a branch matched. An unmatched type throws
            // NoWhenBranchMatchedException from the else branch first, so root never comes back
            // with a partly filled array.
            eventArray.add(eventObj)
        }

        // This is the same root whose event array was filled in place above.
        return root
    }
}
