package app.media;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.media.session.PlaybackStateCompat;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlaybackStatesTest {
    private static PlaybackStateCompat state(int code) {
        return new PlaybackStateCompat.Builder().setState(code, 0, 1f).build();
    }

    @Test
    public void bufferingAndConnectingCountAsActiveButNotPlaying() {
        PlaybackStateCompat buffering = state(PlaybackStateCompat.STATE_BUFFERING);
        PlaybackStateCompat connecting = state(PlaybackStateCompat.STATE_CONNECTING);
        assertTrue(PlaybackStates.isBuffering(buffering));
        assertTrue(PlaybackStates.isBuffering(connecting));
        assertTrue(PlaybackStates.isActiveState(connecting));
        assertFalse(PlaybackStates.isPlaying(buffering));
        assertTrue(PlaybackStates.isPlaying(state(PlaybackStateCompat.STATE_PLAYING)));
        assertFalse(PlaybackStates.isActiveState(state(PlaybackStateCompat.STATE_PAUSED)));
        assertFalse(PlaybackStates.isActiveState(null));
    }
}
