package playback

/** Set when the user asked for playback, so the player's first state change can be told apart from a restore. */
object PlaybackRequestFlag {
    @Volatile
    private var requested = false

    fun set(value: Boolean) {
        requested = value
    }
}
