/*
 * Adapts a PlayerCore to the Player2 interface, passing most playback calls straight through.
 * setMetadata stores the stream URL, title, subtitle and image URL, and prepareAsync2 needs all
 * four set before it builds a PlaybackRequest. Core callbacks reach the caller's listener through
 * PlayerListenerAdapter, and the core's state stream is remapped to PlayerState by
 * PlaybackStateMapper.
 */
package app.player2

import Me.o_2
import android.content.Context
import cast.PlayerCore
import cast.PlayerCore.CoreListener
import cast.PlayerCore.CoreState
import player.PlayerContract.Listener
import player.PlayerContract.ListenerState
import playback.Player2
import playback.Player2.PlayerState

class MediaPlayerAdapter constructor(
    private val context: Context
) : Player2 {

    /**
     * Each stays null until setMetadata runs, which can also set it back to null.
     */
    private var streamUrl: String? = null
    private var metadataTitle: String? = null
    private var metadataSubtitle: String? = null
    private var metadataImageUrl: String? = null

    private val mediaPlayer = PlayerCore(context)
    /**
     * It reads the listener field at each callback, so setListener works before or after preparing
     * and a null listener drops the event.
     */
    private val listenerAdapter = PlayerListenerAdapter()
    private var listener: Listener? = null

    override fun reset() = mediaPlayer.reset()
    override fun release() = mediaPlayer.release()

    override fun initialize() {
    }

    override fun getPlayerName(): String = ""

    override fun getCurrentPosition(): Long = mediaPlayer.currentPosition

    override fun getDuration(): Long = mediaPlayer.duration

    override fun isPlaying(): Boolean = mediaPlayer.isPlaying

    override fun isPrepared(): Boolean = mediaPlayer.isPrepared

    override fun setPlaybackRate(f: Short) {

    }

    override fun setVolume(f: Float) {

    }

    override fun setMetadata(streamUrl: String?, title: String?, subtitle: String?, imageUrl: String?) {
        this.streamUrl = streamUrl
        this.metadataTitle = title
        this.metadataSubtitle = subtitle
        this.metadataImageUrl = imageUrl
    }

    override fun prepareAsync2(autoStart: Boolean, startPositionMs: Long) {
        // Checks run before the core listener is attached, so with a URL set but a null title the
        // MetadataTitle message is thrown and the core is untouched.
        val url = streamUrl ?: throw NullPointerException("prepareAsync() exception, StreamUrl can't be null")
        val title = metadataTitle ?: throw NullPointerException("prepareAsync() exception, MetadataTitle can't be null")
        val subtitle = metadataSubtitle ?: throw NullPointerException("prepareAsync() exception, MetadataSubtitle can't be null")
        val image = metadataImageUrl ?: throw NullPointerException("prepareAsync() exception, MetadataImageUrl can't be null")

        mediaPlayer.setListener(listenerAdapter)
        mediaPlayer.prepareAsync(
            PlayerCore.PlaybackRequest(url, title, subtitle, image),
            autoStart,
            startPositionMs
        )

    }

    override fun seekToDefaultPosition() = mediaPlayer.seekToDefaultPosition()

    override fun seekTo(positionMs: Long) = mediaPlayer.seekTo(positionMs)

    override fun play() = mediaPlayer.play()

    override fun pause() = mediaPlayer.pause()

    override fun setListener(listener: Listener?) {
        this.listener = listener
    }

    private object PlaybackStateMapper : Function1<CoreState, PlayerState> {

        /**
         * The when has no else branch, so every CoreState constant must be listed for it to
         * compile.
         */
        override fun invoke(state: CoreState): PlayerState = when (state) {
            CoreState.CONNECTING -> PlayerState.CONNECTING
            CoreState.DISCONNECTING -> PlayerState.DISCONNECTING
            CoreState.CONNECTED -> PlayerState.CONNECTED
            CoreState.NOT_CONNECTED -> PlayerState.NOT_CONNECTED
        }
    }

    override fun setErrorListener(listener: ListenerState) {

    }

    override fun observeState(): o_2<PlayerState> =
        mediaPlayer.observeCoreState().F(PlaybackStateMapper)


    private inner class PlayerListenerAdapter : CoreListener {

        override fun onPrepared() {
            listener?.onPrepared()
        }

        override fun onCompletion() {
            listener?.onCompletion()
        }

        // The core's code and value are forwarded with the fixed label REMOTE.
        override fun onRemoteEvent(eventCode: Int, eventValue: Int) {
            listener?.onRemoteEvent("REMOTE", eventCode, eventValue)
        }

        override fun onBuffering() {
            listener?.onBuffering()
        }

        override fun onStarted() {
            listener?.onStarted()
        }
    }
}
