/*
 * ExoPlayerAdapter implements PlayerContract on a media3 ExoPlayer. It turns contract calls into
 * player operations and forwards the player's events to the registered callbacks through the
 * nested ExoPlayerListener. The caller sets a URL with setStream and then calls prepare, which
 * attaches the listener, loads a media source and seeks. reset stops playback and detaches the
 * listener, and release disconnects everything and frees the player and audio effects. The shared
 * preparing flag makes only the first READY after prepare or seekToDefaultPosition report
 * onPrepared. It also keeps seeks made during preparation from reporting onSeekProcessed.
 * streamTitle holds the latest metadata title and is cleared whenever playback restarts or stops.
 */
package com.garlano.mytunercustomplayer.exoplayer;

import android.content.Context;

import androidx.media3.common.C;
import androidx.media3.common.Metadata;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.source.MediaSource;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;

import kotlin.collections.CollectionsKt;

import mediaplayer.PlayerContract;

import audioeffects.AudioEffects;

import logging.Logger2;

public final class ExoPlayerAdapter implements PlayerContract {

    public final Context context;

    public final AudioEffects audioEffects;

    /**
     * Built in initPlayer, which the constructor calls, so the field is set before any other
     * method runs.
     */
    public ExoPlayer player;

    /**
     * A single listener instance is added in attachListener and removed in detachListener and
     * releaseInternal.
     */
    public ExoPlayerListener listener;

    public PlayerContract.Listener playerCallback;

    public PlayerContract.ListenerState metadataCallback;

    /**
     * Stored by setStream and read by prepare, so setStream has to be called first.
     */
    public String streamUrl;

    public String streamTitle;

    /**
     * Set to true by releaseInternal.
     */
    public boolean released;

    /**
     * Set by prepare and seekToDefaultPosition. The listener clears it on READY, ENDED or IDLE.
     */
    public boolean preparing;

    public ExoPlayerAdapter(Context context, AudioEffects audioEffects, boolean audioOnly) {
        this.context = context;
        this.audioEffects = audioEffects;
        this.streamTitle = "";
        initPlayer(audioOnly);
    }

    @Override
    public void reset() {
        // Stopping and clearing the items sends the player to IDLE, so the attached listener also
        // resets preparing and the title before detachListener removes it.
        player.stop();
        player.clearMediaItems();
        player.setPlayWhenReady(false);
        clearStreamTitle();
        detachListener();
    }

    @Override
    public void release() {
        // The listener is removed and cut off first, so releasing the player below cannot call
        // into the cleared callbacks.
        releaseInternal();
        clearCallbacks();
        audioEffects.release();
        player.release();
    }

    @Override
    public void setPlayerListener(PlayerContract.Listener callback) {
        this.playerCallback = callback;
    }

    @Override
    public void setMetadataListener(PlayerContract.ListenerState callback) {
        this.metadataCallback = callback;
    }

    // ==================== PLAYBACK PROPERTIES ====================

    @Override
    public boolean isBuffering() {
        return player.getPlaybackState() == Player.STATE_BUFFERING;
    }

    @Override
    public long getCurrentPosition() {
        return player.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        return player.getDuration();
    }

    @Override
    public boolean isPlaying() {
        // Playing means playWhenReady plus READY or BUFFERING. A paused player in READY, or a
        // player with playWhenReady set but in ENDED, counts as not playing.
        if (!player.getPlayWhenReady()) {
            return false;
        }
        int state = player.getPlaybackState();
        return state != Player.STATE_IDLE && (state == Player.STATE_BUFFERING || state == Player.STATE_READY);
    }

    // ==================== PLAYBACK ====================

    @Override
    public void prepare(boolean playWhenReady, long currentPosition) {
        // The listener is attached before prepare so that it sees this preparation's state
        // changes. preparing is set before the player reaches READY so that READY reports
        // onPrepared.
        clearStreamTitle();
        attachListener();

        preparing = true;

        MediaSource mediaSource = StreamSources.createMediaSource2(streamUrl);

        // false keeps the player from resetting position here, since the seek below chooses it.
        player.setMediaSources(CollectionsKt.listOf(mediaSource), false);
        player.prepare();

        // A negative position, such as -1, goes to the player's default position; otherwise the
        // value is a position in milliseconds, so 30000 seeks to 30 s.
        if (currentPosition < 0) {
            player.seekToDefaultPosition();
        } else {
            player.seekTo(currentPosition);
        }

        // Play-when-ready is applied last, after the media is set and the seek is issued.
        player.setPlayWhenReady(playWhenReady);
    }

    @Override
    public void setStream(String streamUrls, String station, String track, String artworkUrl) {
        // Only the URL is kept; station, track and artworkUrl are not used.
        this.streamUrl = streamUrls;
        Logger2.INSTANCE.debug("Playing stream: " + streamUrls);
    }

    @Override
    public void pause() {
        player.setPlayWhenReady(false);
    }

    @Override
    public void play() {
        player.setPlayWhenReady(true);
    }

    @Override
    public void setVolume(float volume) {
        player.setVolume(volume);
    }

    @Override
    public void seekTo(long whereto) {
        player.seekTo(whereto);
    }

    @Override
    public void seekToDefaultPosition() {
        // The flag makes the next READY report onPrepared and keeps this seek's discontinuity from
        // reporting onSeekProcessed.
        preparing = true;
        player.seekToDefaultPosition();
    }

    // ==================== HELPERS ====================

    public final void initPlayer(boolean audioOnly) {
        androidx.media3.exoplayer.trackselection.AdaptiveTrackSelection.Factory trackSelectionFactory =
                new androidx.media3.exoplayer.trackselection.AdaptiveTrackSelection.Factory();
        DefaultTrackSelector defaultTrackSelector = new DefaultTrackSelector(context, trackSelectionFactory);
        player = new ExoPlayer.Builder(context)
                .setTrackSelector(defaultTrackSelector)
                .setWakeMode(2)
                .build();

        // With audioOnly set, every video renderer is switched off before any media is loaded.
        if (audioOnly) {
            disableVideoRenderers(defaultTrackSelector);
        }

        // The player starts paused. The listener is created here but only attached by prepare.
        player.setPlayWhenReady(false);
        listener = new ExoPlayerListener(this);
    }

    public final void disableVideoRenderers(DefaultTrackSelector defaultTrackSelector) {
        DefaultTrackSelector.Parameters.Builder parametersBuilder = defaultTrackSelector.buildUponParameters();
        // Checks each renderer index; with renderers [video, audio, text], only index 0 is
        // disabled.
        int rendererCount = player.getRendererCount();
        for (int i = 0; i < rendererCount; i++) {
            if (player.getRendererType(i) == C.TRACK_TYPE_VIDEO) {
                parametersBuilder.setRendererDisabled(i, true);
            }
        }
        defaultTrackSelector.setParameters(parametersBuilder);
    }

    public final void attachListener() {
        player.addListener(listener);
    }

    public final void detachListener() {
        player.removeListener(listener);
        // Detaching also clears the title, because no further metadata will arrive to replace it.
        clearStreamTitle();
    }

    public final void releaseInternal() {
        player.removeListener(listener);
        // Clearing the listener's back-reference makes any later event return early instead of
        // touching the adapter.
        listener.onDestroy();
        released = true;
    }

    public final void clearCallbacks() {
        playerCallback = null;
        metadataCallback = null;
    }

    public final void clearStreamTitle() {
        streamTitle = "";
    }

    @Override
    public String getStreamTitle() {
        return streamTitle;
    }

    @Override
    public void attachAudioEffects() {
        int audioSessionId = player.getAudioSessionId();
        // When the session id is still unset, the effects are not set up and this method has to be
        // called again later.
        if (audioSessionId != C.AUDIO_SESSION_ID_UNSET) {
            audioEffects.init(audioSessionId);
        }
    }

    @Override
    public void setAudioPreset(short preset) {
        audioEffects.changePreset(preset);
    }

    // ==================== LISTENER ====================

    public static final class ExoPlayerListener implements Player.Listener {

        /**
         * Set to null by onDestroy; every handler except the start of onPlaybackStateChanged
         * checks it first.
         */
        private ExoPlayerAdapter adapter;

        public ExoPlayerListener(ExoPlayerAdapter adapter) {
            this.adapter = adapter;
        }

        public final void onDestroy() {
            adapter = null;
        }

        @Override
        public void onMetadata(Metadata metadata) {
            if (adapter == null) return;

            String newTitle = StreamSources.getStreamTitle(metadata);
            // The title is stored before the callback runs, so getStreamTitle already returns the
            // new value inside it.
            adapter.streamTitle = newTitle;

            if (adapter.metadataCallback != null) {
                adapter.metadataCallback.onMetadataChanged(newTitle);
            }
        }

        @Override
        public void onPositionDiscontinuity(
                Player.PositionInfo oldPosition,
                Player.PositionInfo newPosition,
                @Player.DiscontinuityReason int reason
        ) {
            if (adapter == null) return;

            // Only discontinuities caused by seeks are reported, and not while preparing, so the
            // seek made in prepare stays silent.
            if (reason == Player.DISCONTINUITY_REASON_SEEK) {
                Logger2.INSTANCE.debug("onSeekProcessed() " + "isPreparing => " + adapter.preparing);
                if (!adapter.preparing && adapter.playerCallback != null) {
                    adapter.playerCallback.onSeekProcessed();
                }
            }
        }

        @Override
        public void onPlaybackStateChanged(@Player.State int state) {
            // Logged before the null check, so events that arrive after release are still logged.
            Logger2.INSTANCE.debug("onPlaybackStateChanged() => " + state);

            if (adapter == null) return;

            // IDLE and ENDED both clear the title, because no stream is playing in either state.
            if (state != Player.STATE_READY && state != Player.STATE_BUFFERING) {
                adapter.clearStreamTitle();
            }

            switch (state) {
                case Player.STATE_ENDED:
                    adapter.preparing = false;
                    if (adapter.playerCallback != null) {
                        adapter.playerCallback.onCompletion();
                    }
                    break;

                case Player.STATE_BUFFERING:
                    if (adapter.playerCallback != null) {
                        adapter.playerCallback.onBufferingChanged(true);
                    }
                    break;

                case Player.STATE_READY:
                    // onPrepared fires once for each preparing cycle; later READY states, such as
                    // after rebuffering, only report onBufferingChanged(false).
                    if (adapter.preparing) {
                        adapter.preparing = false;
                        if (adapter.playerCallback != null) {
                            adapter.playerCallback.onPrepared();
                        }
                    }

                    if (adapter.playerCallback != null) {
                        adapter.playerCallback.onBufferingChanged(false);
                    }

                    break;
                case Player.STATE_IDLE:
                    // Reaching IDLE, for example after reset or an error, ends preparation without
                    // onPrepared.
                    adapter.preparing = false;
                    break;
            }
        }

        @Override
        public void onPlayWhenReadyChanged(
                boolean playWhenReady,
                @Player.PlayWhenReadyChangeReason int reason
        ) {
            if (adapter == null) return;

            int state = adapter.player.getPlaybackState();

            // Calls to play, pause or prepare's setPlayWhenReady count as user requests. They
            // report onUserPlayWhenReadyChanged only when the player is already READY, so a call
            // made while buffering reports nothing.
            if (reason == Player.PLAY_WHEN_READY_CHANGE_REASON_USER_REQUEST
                    && state == Player.STATE_READY) {

                if (adapter.playerCallback != null) {
                    adapter.playerCallback.onUserPlayWhenReadyChanged();
                }
            }
        }

        @Override
        public void onPlayerError(PlaybackException error) {
            int code = error.errorCode;
            String message = error.getErrorCodeName();

            Logger2.INSTANCE.error("onPlayerError() => " + message);

            if (adapter != null && adapter.playerCallback != null) {
                // The media3 error code is forwarded with the source "LOCAL" and a fixed 0 as the
                // third argument.
                adapter.playerCallback.onError("LOCAL", code, 0);
            }
        }


    }
}
