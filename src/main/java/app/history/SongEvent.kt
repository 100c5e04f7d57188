/*
 * Logs and stores song events and wraps stored rows for reading. Each event ties a radio and a
 * song to raw metadata, an action flag, a volume flag, and a start and an end date. addEvent
 * stamps the end date with the current time at the moment it is called, so the recorded end is the
 * time of that call.
 */
package app.history

import android.util.Log
import app.db.AppDatabase
import app.db.SongEventRow
import app.util.DateUtils
import java.util.Date
import java.util.concurrent.TimeUnit

class SongEvent(private val data: SongEventRow) {
    val startDate: String
        get() = data.startDate

    val endDate: String
        get() = data.endDate

    /**
     * The id getters throw NullPointerException when the row's column is null.
     */
    val radioId: Long
        get() = data.radioId!!

    val songId: Long
        get() = data.songId!!

    val rawMetadata: String
        get() = data.rawMetadata

    val isActionTaken: Boolean
        get() = data.actionTaken

    val isIncreasedVolume: Boolean
        get() = data.increasedVolume

    companion object SongEventFactory {
        fun addEvent(
            db: AppDatabase,
            radioId: Long,
            songId: Long,
            rawMetadata: String,
            actionTaken: Boolean,
            increasedVolume: Boolean,
            startDate: Date
        ) {
            // The debug log is written before the elapsed time is checked, so it shows the
            // caller's actionTaken even when the stored flag ends up false.
            Log.d(
                "AppSongEvent", "reporting event: "
                        + "radioId=" + radioId
                        + "  songId=" + songId
                        + "  actionTaken=" + actionTaken
                        + "  increasedVolume=" + increasedVolume
                        + "  rawMetadata=" + rawMetadata
            )

            val endDate = DateUtils.now()
            // Elapsed seconds are truncated: 15.9 seconds gives 15, which still counts below,
            // while 16.0 seconds gives 16 and clears the action flag.
            val diff = TimeUnit.MILLISECONDS.toSeconds(
                endDate.getTime() - startDate.time
            )

            val event = SongEventRow()
            event.radioId = radioId
            event.songId = songId
            event.rawMetadata = rawMetadata
            // an action only counts when taken within 15 seconds of the start
            event.actionTaken = actionTaken && diff <= 15
            event.increasedVolume = increasedVolume
            event.startDate = DateUtils.format(startDate)
            event.endDate = DateUtils.format(endDate)
            db.getSongEventDao().insert(event)
        }

        fun clear(db: AppDatabase) {
            db.getSongEventDao().clear()
        }

        fun getAll(db: AppDatabase): List<SongEvent>? {
            val nonNullRows = db.getSongEventDao().getAll() ?: return null
            // A null DAO result yields null; otherwise every row is wrapped one to one.
            return nonNullRows.map { SongEvent(it) }
        }
    }
}
