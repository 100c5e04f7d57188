/*
 * Checks on a PlaybackStateCompat state code, and each check returns false for a null state.
 */
package app.media;

import android.support.v4.media.session.PlaybackStateCompat;

public abstract class PlaybackStates {
    public static boolean isBuffering(PlaybackStateCompat state) {
        if (state == null) {
            return false;
        }
        int stateCode = state.getState();
        // 8 and 6 are PlaybackStateCompat's STATE_CONNECTING and STATE_BUFFERING.
        return stateCode == 8 || stateCode == 6;
    }

    public static boolean isActiveState(PlaybackStateCompat state) {
        if (state == null) {
            return false;
        }
        int currentState = state.getState();
        // Active means connecting, buffering or 3, STATE_PLAYING, so paused and stopped states
        // count as inactive.
        return currentState == 8 || currentState == 6 || currentState == 3;
    }

    public static boolean isPlaying(PlaybackStateCompat state) {
        return state != null && state.getState() == 3;
    }
}
