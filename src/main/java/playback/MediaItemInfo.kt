package playback

import nowplaying.NowPlayingState

/** What a list or the player shows of a media item: its id, title, subtitle and icon. */
data class MediaItemInfo(val mediaId: NowPlayingState?, val title: String?, val subtitle: String?, val iconUri: String?)
