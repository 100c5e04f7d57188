package audioeffects;

/**
 * Audio effects on a player's audio session (the equalizer, BaseEqualizer where Kotlin names it):
 * set up on a session, switched to a preset, released with the player.
 */
public interface AudioEffects {
    void init(int audioSessionId);

    void changePreset(short preset);

    void release();
}
