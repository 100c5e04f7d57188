package audio.focus;

/**
 * How focus was lost: for good, for a while, or for a while with ducking allowed.
 */
public enum FocusLoss {
    PERMANENT,
    SHORT,
    SHORT_CAN_DUCK
}
