/*
 * Plays the bundled asset station_not_available.mp3 once through a single MediaPlayer and calls
 * the given callback when playback completes. play, stop and release all synchronize on lock, so
 * they never work on the player field at the same time. play frees any earlier player before
 * building a new one, and release clears the field so that the next play starts from scratch.
 * Errors while setting up the player are logged and swallowed.
 */
package app.audio;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.util.Log;

import java.io.IOException;

import kotlin.jvm.functions.Function0;

public final class UnavailableSoundPlayer implements AudioPlayer {
    public final Context context;
    /**
     * Guards every read and write of player across threads.
     */
    public final Object lock;
    /**
     * Null until the first play, and null again after release.
     */
    public MediaPlayer player;

    public UnavailableSoundPlayer(Context context) {
        this.lock = new Object();
        this.context = context;
    }

    @Override
    public void stop() {
        // MediaPlayer.stop throws IllegalStateException when the player is in a state that cannot
        // stop; that exception is only printed.
        synchronized (lock) {
            try {
                MediaPlayer mediaPlayer = this.player;
                if (mediaPlayer != null) {
                    mediaPlayer.stop();
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void play(Function0 invokeCallback) {
        // openFd may throw an IOException outside the inner handler; it is rethrown unchecked
        try {
            synchronized (lock) {
                MediaPlayer mediaPlayer = this.player;
                if (mediaPlayer != null) {
                    // Freeing the old player before the field is replaced keeps at most one player
                    // alive.
                    mediaPlayer.release();
                }
                AssetFileDescriptor openFileDescriptor = context.getAssets().openFd("station_not_available.mp3");;
                try {
                    this.player = new MediaPlayer();
                    MediaPlayer mediaPlayer2 = this.player;
                    // Offset and length pick out the asset's own slice of the descriptor's file,
                    // which can hold other data.
                    mediaPlayer2.setDataSource(openFileDescriptor.getFileDescriptor(), openFileDescriptor.getStartOffset(), openFileDescriptor.getLength());
                    mediaPlayer2.setLooping(false);
                    mediaPlayer2.setOnCompletionListener(it -> invokeCallback(invokeCallback, it));
                    // prepare blocks until the player is ready, so start runs only on a prepared
                    // player.
                    mediaPlayer2.prepare();
                    mediaPlayer2.start();
                } catch (IOException unused) {
                    Log.d(PlayerLogTags.getTAG(), "Error playing the unavailable sound");
                } finally {
                    // Closed on success and on failure; MediaPlayer does not need the descriptor
                    // after setDataSource returns.
                    openFileDescriptor.close();
                }
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public void release() {
        synchronized (lock) {
            MediaPlayer mediaPlayer = this.player;
            if (mediaPlayer != null) {
                mediaPlayer.release();
            }
            this.player = null;
        }
    }

    /**
     * Adapts the completion listener to the no-argument callback; the finished MediaPlayer is not
     * passed on.
     */
    public static final void invokeCallback(Function0 callback, MediaPlayer it) {
        callback.invoke();
    }

    /**
     * The unchecked cast to the type parameter lets a checked Throwable leave play without a
     * throws clause; the RuntimeException return type lets callers write throw rethrow(...).
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
