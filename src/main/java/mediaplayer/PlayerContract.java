package mediaplayer;

/**
 * A player of one stream at a time: set the stream, prepare, then play, pause, seek; events come
 * back through Listener, the stream's now-playing title through ListenerState.
 */
public interface PlayerContract {

    void reset();

    void release();

    void setPlayerListener(Listener callback);

    void setMetadataListener(ListenerState callback);

    boolean isBuffering();

    long getCurrentPosition();

    long getDuration();

    boolean isPlaying();

    void prepare(boolean playWhenReady, long currentPosition);

    void setStream(String streamUrls, String station, String track, String artworkUrl);

    void pause();

    void play();

    void setVolume(float volume);

    void seekTo(long whereto);

    void seekToDefaultPosition();

    String getStreamTitle();

    void attachAudioEffects();

    void setAudioPreset(short preset);

    interface Listener {
        void onPrepared();

        void onBufferingChanged(boolean buffering);

        void onCompletion();

        void onSeekProcessed();

        void onUserPlayWhenReadyChanged();

        void onError(String tag, int type, int code);
    }

    interface ListenerState {
        void onMetadataChanged(String streamTitle);
    }
}
