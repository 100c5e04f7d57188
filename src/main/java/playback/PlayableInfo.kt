package playback

import app.media.MediaText
import nowplaying.NowPlayingState

/** The item the player has, read back from its metadata: the item's own texts and, when known, the song playing. */
data class PlayableInfo(
    val mediaId: NowPlayingState,
    val title: String?,
    val subTitle: String?,
    val imageUri: String?,
    val seekable: Boolean,
    val durationMs: Long,
    val mediaText: MediaText?,
)
