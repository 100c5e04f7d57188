package qf;

/**
 * Thrown where an operation is not implemented (the Kotlin NotImplementedError of this package).
 */
public final class m_2 extends Error {

    public m_2(String message) {
        super(message);
    }

    /**
     * Bit 1 of mask gives the default message.
     */
    public m_2(String message, int mask, Object marker) {
        this((mask & 1) != 0 ? "An operation is not implemented." : message);
    }
}
