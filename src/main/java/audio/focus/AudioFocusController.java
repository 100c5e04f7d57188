package audio.focus;

/**
 * Asks for audio focus for playback and gives it back.
 */
public interface AudioFocusController {
    /**
     * True when focus was granted at once; later changes reach the listener.
     */
    boolean requestFocus(FocusListener listener);

    void abandonFocus();
}
