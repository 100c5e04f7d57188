/*
 * Stores one song play event per call in the greenDAO song event table. The event runs from the
 * given start time to the current time, and it is marked as zapping when the user acted within 15
 * seconds.
 */
package com.garlano.ituner.media.service2.dependencies.database

import android.util.Log

import dao.DaoSession
import com.garlano.mytuner.dataprovider.db.greendao.GDAOAppSongEvent
import com.garlano.mytuner.dataprovider.helpers.DateTimeHelpers

import java.util.Date
import java.util.concurrent.TimeUnit

class SongEventsDatabaseImpl : SongEventsDatabase {

    override fun reportEvent(session: DaoSession,
                             radioId : Long,
                             songId : Long,
                             rawMetadata : String,
                             actionTaken : Boolean,
                             eventStartTime : Date) {
        Log.d(TAG, "reporting event: radioId=$radioId  songId=$songId  actionTaken=$actionTaken  rawMetadata=$rawMetadata")

        val currentTime = DateTimeHelpers.getCurrentDate()
        // Whole seconds, truncated: a gap of 15 900 ms becomes 15.
        val playDuration = TimeUnit.MILLISECONDS.toSeconds(currentTime.time - eventStartTime.time)
        // For example, actionTaken with 10 s played gives true, and 20 s gives false. Without
        // actionTaken the event is never zapping.
        val wasZapping = (actionTaken && playDuration <= 15L)

        val gDAOAppSongEvent = GDAOAppSongEvent()
        gDAOAppSongEvent.radio = radioId
        gDAOAppSongEvent.song = songId
        gDAOAppSongEvent.metadata = rawMetadata
        gDAOAppSongEvent.was_zapping = wasZapping
        // Both ends use the server date format, and end_date is the same instant used for the
        // duration.
        gDAOAppSongEvent.start_date = DateTimeHelpers.formatDateToServer(eventStartTime)
        gDAOAppSongEvent.end_date = DateTimeHelpers.formatDateToServer(currentTime)

        session.getGDAOAppSongEventDao().insert(gDAOAppSongEvent)
    }

}
