/*
 * Plays one item through either a local or a remote player and moves playback between them as the
 * remote connection changes. Most controls go to the active player, and one shared inner listener
 * forwards events from both players to the callbacks. A connecting or disconnecting state records
 * the play state and position. The following connected or not-connected state switches players,
 * re-prepares the current item with those values and notifies the connection callback. Init relies
 * on the fields above it being initialized first, which Kotlin's declaration order gives.
 */
package app.playback

import android.content.Context
import android.util.Log
import app.audio.AudioEffects
import app.callbacks.ConnectionCallback
import app.callbacks.MetadataCallback
import app.callbacks.PlayerCallback
import app.playback.Player2.Item
import app.playback.Player2.Mode
import app.playback.Player2.Mode.LOCAL
import app.playback.Player2.Mode.REMOTE
import app.player.PlayerContract
import app.player2.MediaPlayerAdapter
import app.remote.RemotePlayer
import app.remote.RemotePlayer.PlayerState
import com.garlano.mytunercustomplayer.exoplayer.ExoPlayerAdapter
import com.garlano.mytunercustomplayer.exoplayer.exceptions.UnsupportedStreamTypeException
import com.google.firebase.crashlytics.FirebaseCrashlytics
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

class LocalRemotePlayer(
        private val context: Context,
        private val localPlayer: PlayerContract,
        private val remotePlayer: RemotePlayer?) : Player2 {
    /**
     * One instance handles events from both players, and it forwards each event to whichever
     * callback is set when the event fires.
     */
    private val listener = PlayerListener()

    // Listeners
    private var playerCallback: PlayerCallback? = null
    private var metadataCallback: MetadataCallback? = null
    private var connectionCallback: ConnectionCallback? = null

    // Mode management fields
    private var currentMode: Mode? = null
    /**
     * Set to the local player in init; the playback methods reach it through !!.
     */
    private var activePlayer: PlayerContract? = null
    /**
     * Kept so that switchMode can load the same item into the newly active player.
     */
    private var currentItem: Item? = null
    /**
     * resumeOnReconnect and restoredPosition are captured on CONNECTING or DISCONNECTING, and are
     * cleared back to false and INVALID_ID once the connection settles or fails.
     */
    private var resumeOnReconnect = false
    private var restoredPosition: Long = INVALID_ID
    private val subscriptions = CompositeDisposable()

    override fun initialize() {
        localPlayer.initialize()
    }

    override fun setMetadataListener(callback: MetadataCallback?) {
        this.metadataCallback = callback
        // Pushes the local player's name at once, but only while in local mode.
        notifyMetadataListener()
    }

    override fun setConnectionListener(callback: ConnectionCallback?) {
        this.connectionCallback = callback
    }

    override fun isPrepared(): Boolean = activePlayer!!.isPrepared()

    override fun prepare(item: Item) {
        currentItem = item
        activePlayer!!.reset()
        activePlayer!!.setMetadata(
            item.getTitle(), item.getSubtitle(), item.getImageUrl(), item.getStreamUrl())

        try {
            // A fresh prepare always passes true and INVALID_ID, while switchMode passes the
            // values captured during a connection change.
            activePlayer!!.prepareAsync2(true, INVALID_ID)
        } catch (e: UnsupportedStreamTypeException) {
            FirebaseCrashlytics.getInstance().recordException(e)
            // The error is reported with the source LOCAL whichever player is active, and the
            // stream type goes in as the extra value.
            this.playerCallback?.onError(
                "LOCAL", 777, e.getStreamType())
        }
    }

    fun getPlayerCallback(): PlayerCallback? = playerCallback
    override fun setPlayerCallback(callback: PlayerCallback?) {
        this.playerCallback = callback
    }

    fun getMetadataListener(): MetadataCallback? = metadataCallback
    fun getConnectionListener(): ConnectionCallback? = connectionCallback

    fun observeRemoteConnection() {
        // Without a remote player there is no state to watch, so the local mode set in init stays.
        if (remotePlayer == null) return

        val stateConsumer = Consumer<PlayerState> { state ->
            when (state) {
                // The snapshot comes from the still-active old player before the switch, so the
                // next CONNECTED or NOT_CONNECTED state can resume where playback left off.
                PlayerState.CONNECTING, PlayerState.DISCONNECTING -> {
                    this.resumeOnReconnect = isPlaying()
                    restoredPosition = getCurrentPosition()
                }
                PlayerState.NOT_CONNECTED -> {
                    switchMode(LOCAL)
                    connectionCallback?.onConnectionChanged(false, resumeOnReconnect)
                    resumeOnReconnect = false
                    restoredPosition = INVALID_ID
                }
                PlayerState.CONNECTED -> {
                    switchMode(REMOTE)
                    connectionCallback?.onConnectionChanged(true, resumeOnReconnect)
                    resumeOnReconnect = false
                    restoredPosition = INVALID_ID
                }
            }
        }

        // A stream error is handled like a disconnect: the player returns to local mode, the
        // callback is told and the captured state is dropped.
        val errorConsumer = Consumer<Throwable> { error ->
            Log.e(LOG_TAG, "Error while observing remote player connection", error)
            switchMode(LOCAL)
            connectionCallback?.onConnectionChanged(false, resumeOnReconnect)
            resumeOnReconnect = false
            restoredPosition = INVALID_ID
        }

        val d: Disposable = remotePlayer.observeState().subscribe(stateConsumer, errorConsumer)
        subscriptions.add(d)
    }

    // Player2 Overrides
    override fun isPlaying(): Boolean = activePlayer!!.isPlaying()
    override fun getCurrentPosition(): Long = activePlayer!!.getCurrentPosition()
    override fun getDuration(): Long = activePlayer!!.getDuration()

    override fun setPlaybackRate(speed: Short) {
        // The rate always goes to the local player, even in remote mode.
        localPlayer.setPlaybackRate(speed)
    }

    override fun play() {
        activePlayer!!.play()
    }

    override fun pause() {
        activePlayer!!.pause()
    }

    override fun seekTo(time: Long) {
        activePlayer!!.seekTo(time)
    }

    override fun seekToDefaultPosition() {
        activePlayer!!.seekToDefaultPosition()
    }

    override fun setVolume(volume: Float) {
        activePlayer!!.setVolume(volume)
    }

    /**
     * Like reset(), this only resets the active player.
     */
    override fun stop() {
        activePlayer!!.reset()
    }

    override fun reset() {
        activePlayer!!.reset()
    }

    override fun release() {
        localPlayer.release()
        if (remotePlayer != null) { remotePlayer.release() }
        // clear() disposes the connection subscription, so no more mode switches follow a release.
        subscriptions.clear()
    }

    override fun isLocal(): Boolean {
        // Identity check on the enum; it is false while in remote mode.
        return currentMode === LOCAL
    }

    fun notifyMetadataListener() {
        if (!isLocal()) {
            Log.d(LOG_TAG, "Not using local player, abort subscription")
            return
        }
        val s: String = localPlayer.getPlayerName()
        this.metadataCallback?.onMetadata(s)
    }

    inner class PlayerListener :
        PlayerContract.Listener, PlayerContract.ListenerState {
        override fun onStart() {
            playerCallback?.onStart()
        }

        override fun onPrepared() {
            playerCallback?.onPrepared()
        }

        override fun onCompletion() {
            playerCallback?.onCompletion()
        }

        override fun onPlayingChanged() {
            // Asks the active player, which is not necessarily the one that raised the event.
            playerCallback?.onPlayingStateChanged(this@LocalRemotePlayer.isPlaying())
        }

        override fun onMetadata(display: String) {
            metadataCallback?.onMetadata(display)
        }

        override fun onBuffering(buffering: Boolean) {
            playerCallback?.onBuffering(buffering)
        }

        override fun onError(source: String, what: Int, extra: Int) {
            playerCallback?.onError(source, what, extra)
        }
    }

    fun switchMode(newMode: Mode) {
        FirebaseCrashlytics.getInstance().log(
            "Changing LocalRemotePlayer  from=$currentMode  to=$newMode")

        // The outgoing player is reset before the swap; with no current item the new player is
        // only selected, not prepared.
        activePlayer!!.reset()
        updateActivePlayer(newMode)

        currentItem?.let {
            activePlayer!!.setMetadata(
                it.getTitle(), it.getSubtitle(), it.getImageUrl(), it.getStreamUrl())
            // Example: if playback is at 30000 when the remote starts connecting, the new player
            // gets prepareAsync2(true, 30000).
            activePlayer!!.prepareAsync2(resumeOnReconnect, restoredPosition)
        }
    }

    fun updateActivePlayer(newMode: Mode) {
        this.currentMode = newMode
        this.activePlayer = when(newMode) {
            LOCAL -> localPlayer
            REMOTE -> remotePlayer
        }
    }

    // Initialization
    init {
        updateActivePlayer(LOCAL)

        localPlayer.setListener(listener)
        localPlayer.setErrorListener(listener)

        // Remote events reach the shared listener, but remote errors are not forwarded because its
        // error listener is set to null.
        remotePlayer?.setListener(listener)
        remotePlayer?.setErrorListener(null)

        observeRemoteConnection()
    }

    companion object Factory {
        // Factory method to encapsulate instance creation
        fun create(context: Context): Player2 {
            // The local side is an ExoPlayerAdapter with new AudioEffects, and the remote side is
            // a MediaPlayerAdapter.
            val audioEffects = AudioEffects()
            val localPlayer = ExoPlayerAdapter(context, audioEffects, true)
            val remotePlayer = MediaPlayerAdapter(context)

            return LocalRemotePlayer(context, localPlayer, remotePlayer)
        }
    }
}
