/*
 * Saves played and skipped tracks as history rows and reads them back through a read-only wrapper.
 * Both add methods take the start time from a SettingsHolder. They give up if that time is -1 or
 * if StoredTime has no entry for it, and otherwise copy that entry's duration into the row. Each
 * marks the holder consumed before reading its dates and image.
 */
package app.history

import app.db.AppDatabase
import app.db.TrackEntryRow
import app.util.DateUtils

class TrackEntry private constructor(private val data: TrackEntryRow) {
    fun getTitle(): String {
        return data.title
    }

    fun getArtist(): String {
        return data.artist
    }

    fun isSkipped(): Boolean {
        return data.isSkipped
    }

    fun getAlbum(): String {
        return data.album
    }

    /**
     * Throws NullPointerException when the row has no duration; getStartTime behaves the same way
     * when the start time is missing.
     */
    fun getDuration(): Long {
        return data.duration!!
    }

    fun getUrl(): String {
        return data.url
    }

    fun getImage(): String {
        return data.image
    }

    fun getStartTime(): Long {
        return data.startTime!!
    }

    fun isLiked(): Boolean {
        return data.isLiked
    }

    companion object TrackEntryFactory {
        fun addTrack(
            q: SettingsHolder,
            db: AppDatabase,
            artist: String,
            title: String,
            url: String
        ) {
            // A start time of -1 means nothing is recorded, and a missing StoredTime match also
            // ends the call quietly.
            val deviceStartTime = q.startTime
            if (deviceStartTime == -1L) return
            val storedTime = StoredTime.find(db, deviceStartTime) ?: return
            // Only an action-taken holder produces a row; otherwise the call returns without
            // consuming the holder or touching the database.
            if (q.isActionTaken) {
                q.markConsumed()
                val startDate = DateUtils.format(q.startDate)
                val endDate = DateUtils.format(q.endDate)

                // falls back to the start date when no played date is known
                var playedDate = DateUtils.format(q.playedDate).ifEmpty { startDate }

                val entry = TrackEntryRow()
                // Album is always empty here; the artist, title and url come from the caller.
                entry.album = ""
                entry.artist = artist
                entry.title = title
                entry.startTime = deviceStartTime
                entry.isSkipped = false
                entry.duration = storedTime.duration
                entry.startDate = startDate
                entry.endDate = endDate
                entry.playedDate = playedDate
                entry.image = q.imageUrl
                entry.url = url
                db.getTrackEntryDao().insert(entry)
            }
        }

        /**
         * Records a skip without checking isActionTaken, and writes an empty artist, title and
         * album.
         */
        fun addSkippedTrack(q: SettingsHolder, db: AppDatabase, url: String) {
            val deviceStartTime = q.startTime
            if (deviceStartTime == -1L) return
            val storedTime = StoredTime.find(db, deviceStartTime) ?: return

            q.markConsumed()
            val startDate = DateUtils.format(q.startDate)
            val endDate = DateUtils.format(q.endDate)
            // Same fallback as addTrack: an empty formatted played date is replaced by the start
            // date.
            var playedDate = DateUtils.format(q.playedDate).ifEmpty { startDate }
            val entry = TrackEntryRow()
            entry.album = ""
            entry.artist = ""
            entry.title = ""
            entry.startTime = deviceStartTime
            entry.isSkipped = true
            entry.duration = storedTime.duration
            entry.startDate = startDate
            entry.endDate = endDate
            entry.playedDate = playedDate
            entry.image = q.imageUrl
            entry.url = url
            db.getTrackEntryDao().insert(entry)
        }

        fun clear(db: AppDatabase) {
            db.getTrackEntryDao().clear()
        }

        fun getAll(db: AppDatabase): List<TrackEntry>? {
            val nonNullRows = db.getTrackEntryDao().getAll() ?: return null
            // Returns null when the DAO returns null, and drops null rows.
            return nonNullRows.mapNotNull { row -> row?.let { TrackEntry(it) } }
        }
    }
}
