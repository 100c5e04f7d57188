package com.garlano.ituner.repositories

import app.items.PodcastCache
import dao.DaoSession
import database.Database
import history.StoreExtraAdapter
import history.Playable
import model.Station
import nowplaying.NowPlayingState
import userselected.UserSelectedRepository

/** Finds what a media id names (a station, podcast or episode) and whether the user keeps it as a favourite. */
class PlayableContentRepository(private val database: Database) {
    private val session: DaoSession get() = database.daoSession

    /** The station, podcast or episode [mediaId] names; null when the stores do not know it. */
    fun getPlayable(mediaId: String?): Playable? = when (val state = NowPlayingState.fromMediaId(mediaId)) {
        is NowPlayingState.StationState -> Station.getById(database, state.stationId)
        is NowPlayingState.PodcastState -> PodcastCache.INSTANCE.getPodcast(state.podcastId)
        is NowPlayingState.EpisodeState -> PodcastCache.INSTANCE.getEpisodeById(state.episodeId, state.podcastId)
        null -> null
    }

    fun isFavorite(mediaId: String?): Boolean = UserSelectedRepository.isFavorite(session, getPlayable(mediaId) as? StoreExtraAdapter)

    fun isFavorite(state: NowPlayingState?): Boolean = isFavorite(state?.mediaId)

    /** Adds the item [mediaId] names to the favourites or removes it; false when the stores do not know it. */
    fun setFavorite(mediaId: String?, favorite: Boolean): Boolean {
        val item = getPlayable(mediaId) as? StoreExtraAdapter ?: return false
        UserSelectedRepository.setFavorite(session, item, favorite)
        return true
    }
}
