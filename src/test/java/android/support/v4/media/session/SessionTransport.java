package android.support.v4.media.session;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.media.RatingCompat;

/**
 * Transport controls that hand each command to a session's callback, as the system does between a controller and
 * its session (Robolectric's framework media controllers deliver none). In this package for the constructor.
 */
public class SessionTransport extends MediaControllerCompat.TransportControls {
    private final MediaSessionCompat.Callback session;

    public SessionTransport(MediaSessionCompat.Callback session) {
        this.session = session;
    }

    /** Makes [controller]'s transport controls reach [session] (its other calls go on as before). */
    public static void route(Context context, MediaControllerCompat controller, MediaSessionCompat.Token token,
            MediaSessionCompat.Callback session) throws ReflectiveOperationException {
        java.lang.reflect.Field impl = MediaControllerCompat.class.getDeclaredField("mImpl");
        impl.setAccessible(true);
        impl.set(controller, new MediaControllerCompat.MediaControllerImplApi21(context, token) {
            @Override
            public MediaControllerCompat.TransportControls getTransportControls() {
                return new SessionTransport(session);
            }
        });
    }

    @Override public void prepare() { session.onPrepare(); }
    @Override public void prepareFromMediaId(String mediaId, Bundle extras) { session.onPrepareFromMediaId(mediaId, extras); }
    @Override public void prepareFromSearch(String query, Bundle extras) { session.onPrepareFromSearch(query, extras); }
    @Override public void prepareFromUri(Uri uri, Bundle extras) { session.onPrepareFromUri(uri, extras); }
    @Override public void play() { session.onPlay(); }
    @Override public void playFromMediaId(String mediaId, Bundle extras) { session.onPlayFromMediaId(mediaId, extras); }
    @Override public void playFromSearch(String query, Bundle extras) { session.onPlayFromSearch(query, extras); }
    @Override public void playFromUri(Uri uri, Bundle extras) { session.onPlayFromUri(uri, extras); }
    @Override public void skipToQueueItem(long id) { session.onSkipToQueueItem(id); }
    @Override public void pause() { session.onPause(); }
    @Override public void stop() { session.onStop(); }
    @Override public void seekTo(long pos) { session.onSeekTo(pos); }
    @Override public void fastForward() { session.onFastForward(); }
    @Override public void skipToNext() { session.onSkipToNext(); }
    @Override public void rewind() { session.onRewind(); }
    @Override public void skipToPrevious() { session.onSkipToPrevious(); }
    @Override public void setRating(RatingCompat rating) { session.onSetRating(rating); }
    @Override public void setRating(RatingCompat rating, Bundle extras) { session.onSetRating(rating, extras); }
    @Override public void setCaptioningEnabled(boolean enabled) { session.onSetCaptioningEnabled(enabled); }
    @Override public void setRepeatMode(int repeatMode) { session.onSetRepeatMode(repeatMode); }
    @Override public void setShuffleMode(int shuffleMode) { session.onSetShuffleMode(shuffleMode); }
    @Override public void sendCustomAction(PlaybackStateCompat.CustomAction action, Bundle args) { session.onCustomAction(action.getAction(), args); }
    @Override public void sendCustomAction(String action, Bundle args) { session.onCustomAction(action, args); }
}
