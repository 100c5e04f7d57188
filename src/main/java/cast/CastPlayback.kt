package cast

/**
 * What a cast playback is asked to play.
 */
object CastPlayback {

    /**
     * One stream with the metadata shown on the receiver.
     */
    data class PlaybackRequest(
        val streamUrl: String,
        val title: String?,
        val artist: String?,
        val imageUrl: String
    )
}
