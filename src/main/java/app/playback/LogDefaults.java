/*
 * Holds shared constants: a log tag taken from LocalRemotePlayer's simple class name, and -1 as
 * the marker for an invalid id.
 */
package app.playback;

public abstract class LogDefaults {

    public static final String TAG = LocalRemotePlayer.class.getSimpleName();
    public static final long INVALID_ID = (long) -1;

    public static final String getTag() {
        return TAG;
    }

    public static final long getInvalidId() {
        return INVALID_ID;
    }
}
