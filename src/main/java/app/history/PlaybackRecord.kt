/*
 * Records playback history rows and reads them back as immutable PlaybackRecord snapshots. The
 * companion builds a row from a StoreUpdateAdapter's ids and formatted dates and inserts it
 * through the playback record DAO. getAll turns stored rows into instances through the init block.
 */
package app.history

import app.db.AppDatabase
import app.db.PlaybackRecordRow
import app.util.DateUtils

class PlaybackRecord private constructor(row: PlaybackRecordRow) {
    val radioId: Long?
    val songId: Long?
    val duration: Long?
    val title: String?
    val metadata: String?
    val isLiked: Boolean?
    private val timestamp: Long

    companion object PlaybackRecordFactory {
        fun addEntry(
            k: StoreUpdateAdapter,
            db: AppDatabase
        ) {
            val startDate: String? = k.startDate?.let { DateUtils.format(it) }
            // falls back to the start date when there is no end date
            val endDate: String? = k.endDate?.let { DateUtils.format(it) } ?: startDate
            // Without a start date nothing is inserted, even if an end date exists.
            if (startDate == null) return

            var entry = PlaybackRecordRow()
            entry.songId = k.songId
            entry.radioId = k.radioId
            // The formatted start and end dates are stored in the row's title and metadata
            // columns.
            entry.title = startDate
            entry.metadata = endDate
            entry.liked = false
            db.getPlaybackRecordDao().insert(entry)
        }

        fun addEntryWithTime(
            k: StoreUpdateAdapter,
            db: AppDatabase,
            time: Long
        ) {
            // Unlike addEntry, both dates are required here, and a missing end date has no
            // fallback.
            val startDate: String? = k.startDate?.let { DateUtils.format(it) }
            val endDate: String? = k.endDate?.let { DateUtils.format(it) }
            if (startDate == null) return
            if (endDate == null) return

            var entry: PlaybackRecordRow = PlaybackRecordRow()
            entry.songId = k.songId
            entry.radioId = k.radioId
            // Integer division truncates, so a time of 2500 is stored as 2.
            entry.duration = time / 1000
            entry.title = startDate
            entry.metadata = endDate
            entry.liked = true
            db.getPlaybackRecordDao().insert(entry)
        }

        fun clear(db: AppDatabase) {
            db.getPlaybackRecordDao().clear()
        }

        fun getAll(db: AppDatabase): List<PlaybackRecord> {
            // A null DAO result yields an empty list rather than null.
            val records = db.getPlaybackRecordDao().getAll() ?: return emptyList()
            return records.mapNotNull { row -> row?.let { PlaybackRecord(it) } }
        }
    }

    init {
        // Throws NullPointerException when a row has no timestamp, which aborts the whole getAll
        // mapping.
        this.timestamp = row.timestamp!!
        this.radioId = row.radioId
        this.songId = row.songId
        this.duration = row.duration
        this.title = row.title
        this.metadata = row.metadata
        this.isLiked = row.liked
    }
}
