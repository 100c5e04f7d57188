package qf;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Thrown where an operation has no implementation; bit 1 of defaults gives the standard message.
 */
public final class m_2 extends Error {

    public m_2(String message, int defaults, DefaultConstructorMarker marker) {
        super((defaults & 1) != 0 ? "An operation is not implemented." : message);
    }
}
