package audio.focus;

/**
 * Told when playback gains audio focus or loses it, and how.
 */
public interface FocusListener {
    void onFocusGained();

    void onFocusLost(FocusLoss loss);
}
