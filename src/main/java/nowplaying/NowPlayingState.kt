package nowplaying

import model.PodcastEpisode
import model.Station

/**
 * What the player has now, read from its media id: a station ("Radio:12"), a podcast ("Podcast:42") or an episode
 * ("Episode:42:4201"). Lists ask it which of their items is the playing one.
 */
sealed class NowPlayingState {
    abstract val mediaId: String

    /** Whether [mediaId] names what is playing now. */
    fun isPlaying(mediaId: String?): Boolean = this.mediaId == mediaId

    fun matches(mediaId: String?): Boolean = isPlaying(mediaId)

    data class StationState(val stationId: Long) : NowPlayingState() {
        override val mediaId: String get() = Station.MEDIA_ID_PREFIX + stationId
    }

    data class PodcastState(val podcastId: Long) : NowPlayingState() {
        override val mediaId: String get() = "Podcast:$podcastId"
    }

    data class EpisodeState(val podcastId: Long, val episodeId: Long) : NowPlayingState() {
        override val mediaId: String get() = "${PodcastEpisode.MEDIA_ID_PREFIX}$podcastId:$episodeId"
    }

    companion object INSTANCE {
        /** The state a media id names; null for a null or unknown id. */
        @JvmStatic
        fun fromMediaId(mediaId: String?): NowPlayingState? {
            if (mediaId == null) return null
            val parts = mediaId.split(':')
            return when {
                mediaId.startsWith(Station.MEDIA_ID_PREFIX) -> parts.getOrNull(1)?.toLongOrNull()?.let { StationState(it) }
                mediaId.startsWith(PodcastEpisode.MEDIA_ID_PREFIX) -> {
                    val podcastId = parts.getOrNull(1)?.toLongOrNull()
                    val episodeId = parts.getOrNull(2)?.toLongOrNull()
                    if (podcastId != null && episodeId != null) EpisodeState(podcastId, episodeId) else null
                }
                mediaId.startsWith("Podcast:") -> parts.getOrNull(1)?.toLongOrNull()?.let { PodcastState(it) }
                else -> null
            }
        }
    }
}
