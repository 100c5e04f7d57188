package app.data

import app.items.PodcastCache
import com.tordato.countryradios.CountryRadiosApplication
import history.Playable
import model.Station
import nowplaying.NowPlayingState

/**
 * An entry of the user's item list: something played ([count] times, last at [timestamp]) or ticked ([checked],
 * e.g. a followed podcast), known by its media id.
 */
data class Item(
    val mediaId: String,
    val type: ItemType,
    val count: Int,
    val timestamp: Long,
    val checked: Boolean,
) {
    enum class ItemType { RADIO, PODCAST, EPISODE }

    /** The playable this entry stands for, read from the stores; null when it is no longer known. */
    fun item(): Playable? = when (val state = NowPlayingState.fromMediaId(mediaId)) {
        is NowPlayingState.StationState -> Station.getById(CountryRadiosApplication.getInstance().getDatabase(), state.stationId)
        is NowPlayingState.PodcastState -> PodcastCache.INSTANCE.getPodcast(state.podcastId)
        is NowPlayingState.EpisodeState -> PodcastCache.INSTANCE.getEpisodeById(state.episodeId, state.podcastId)
        null -> null
    }

    companion object {
        /** The type of entry a playable makes, from its media id. */
        @JvmStatic
        fun typeOf(playable: Playable): ItemType = when (NowPlayingState.fromMediaId(playable.mediaID)) {
            is NowPlayingState.PodcastState -> ItemType.PODCAST
            is NowPlayingState.EpisodeState -> ItemType.EPISODE
            else -> ItemType.RADIO
        }
    }
}
