/*
 * Holds the log tag, the simple name of UnavailableSoundPlayer, for player logging.
 */
package app.audio;

public abstract class PlayerLogTags {

    public static final String TAG = UnavailableSoundPlayer.class.getSimpleName();

    public static final String getTAG() {
        return TAG;
    }
}
