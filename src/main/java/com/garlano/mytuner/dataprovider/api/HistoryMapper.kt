/*
 * Reads each history table from the given database and turns every row into a string-keyed hash
 * map, returning a list of these maps per kind of history. Every method returns null when its
 * source has no rows. getRadioSessions alone folds several rows into one map per source. The
 * methods share no state and can be called in any order.
 */
package com.garlano.mytuner.dataprovider.api

import database.Database
import app.history.Favorite
import app.history.PlaybackRecord
import app.history.SongEvent
import app.history.TrackEntry
import app.history.VolumeLog

object HistoryMapper {

    /**
     * Each TrackEntry row becomes one map with fixed snake_case keys; a null or empty query result
     * gives null rather than an empty list.
     */
    fun getRadioHistory(db: Database): List<Map<String, Any?>>? {
        val entries = TrackEntry.factory.query(db)
        if (entries.isNullOrEmpty()) return null

        return entries.map { entry ->
            hashMapOf(
                "radio_id" to entry.duration,
                "stream_id" to entry.startTime,
                "success" to entry.isLiked,
                "start_date" to entry.image,
                "end_date" to entry.title,
                "connecting_date" to entry.album,
                "error_description" to entry.artist,
                "has_metadata" to entry.isSkipped,
                "source" to entry.url
            )
        }
    }

    fun getPodcastHistory(db: Database): List<Map<String, Any?>>? {
        val episodes = PlaybackRecord.factory.query(db)
        if (episodes.isNullOrEmpty()) return null

        return episodes.map { ep ->
            hashMapOf(
                "podcast_id" to ep.radioId,
                "episode_id" to ep.songId,
                "start_date" to ep.title,
                "connecting_date" to ep.metadata,
                "time_played" to ep.duration,
                "success" to ep.liked
            )
        }
    }

    fun getSongHistory(db: Database): List<Map<String, Any?>>? {
        val songs = SongEvent.factory.query(db)
        if (songs.isNullOrEmpty()) return null

        return songs.map { s ->
            hashMapOf(
                "radio_id" to s.radioId,
                "song_id" to s.songId,
                "start_date" to s.startDate,
                "end_date" to s.endDate,
                "was_zapping" to s.isActionTaken,
                "metadata" to s.rawMetadata,
                "increased_volume" to s.isIncreasedVolume
            )
        }
    }

    /**
     * Folds Favorite rows into one map per source. A selected row sets start_date from its title.
     * An unselected row sets end_date from its title, except that the title "0" stores end_date as
     * an explicit null. Later rows for the same source overwrite earlier values, so for source "a"
     * with rows (selected, "100") then (unselected, "0") the result is {start_date="100",
     * end_date=null}.
     */
    fun getRadioSessions(db: Database): List<Map<String, Any?>>? {
        val events = Favorite.factory.query(db)
        if (events.isNullOrEmpty()) return null

        val sessionsBySource = HashMap<String, HashMap<String, Any?>>()
        val resultList = mutableListOf<Map<String, Any?>>()

        events.forEach { event ->
            val key = event.source
            val session = sessionsBySource.getOrPut(key) { hashMapOf() }

            if (event.isSelected) {
                session["start_date"] = event.title
            } else if (event.title == "0") {
                session["end_date"] = null as Any?
            } else {
                session["end_date"] = event.title
            }

            sessionsBySource[key] = session
        }

        // alleen sessies met start_date
        sessionsBySource.values.forEach { map ->
            if (map.containsKey("start_date")) resultList.add(map)
        }

        // Sources that only ever saw unselected rows are dropped, so this can be an empty list
        // rather than null, and its order follows HashMap iteration, not row order.
        return resultList
    }

    /**
     * VolumeLog.getAll is used as a non-null list here, so only emptiness is checked before each
     * log is mapped.
     */
    fun getVolumeFades(db: Database): List<Map<String, Any?>>? {
        val volumeLogs = VolumeLog.getAll(db)
        if (volumeLogs.isEmpty()) return null

        return volumeLogs.map { log ->
            hashMapOf(
                "start_date" to log.startDate,
                "start_volume" to log.startVolume,
                "end_volume" to log.endVolume
            )
        }
    }
}
