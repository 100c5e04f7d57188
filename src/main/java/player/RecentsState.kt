package player

import nowplaying.NowPlayingState

/** Whether the player is playing, and what it has ([station]; null when nothing). */
class PlayerState(val isPlaying: Boolean, val station: NowPlayingState?)

/** Recents list: lay the rows out again (Refresh), or empty it (Clear). */
sealed class RecentsEvent {
    object Refresh : RecentsEvent()

    object Clear : RecentsEvent()
}
