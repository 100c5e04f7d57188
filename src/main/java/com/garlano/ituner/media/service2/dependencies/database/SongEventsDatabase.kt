package com.garlano.ituner.media.service2.dependencies.database

import dao.DaoSession

import java.util.Date

internal const val TAG = "SongEventsDatabase"

/**
 * Records a song heard on a station, from its start until now; [actionTaken] tells that the user
 * ended it (another station, stop) rather than the stream moving on to the next song.
 */
interface SongEventsDatabase {
    fun reportEvent(session: DaoSession,
                    radioId: Long,
                    songId: Long,
                    rawMetadata: String,
                    actionTaken: Boolean,
                    eventStartTime: Date)
}
