/*
 * Holds a value that is already computed. isInitialized is always true, and getValue returns the
 * constructor's value. E_2 serializes into one of these.
 */
package qf;

import java.io.Serializable;

public final class g_2 implements j_2, Serializable {

    public final Object f;

    public g_2(Object value) {
        this.f = value;
    }

    @Override
    public Object getValue() {
        return f;
    }

    @Override
    public boolean isInitialized() {
        return true;
    }

    @Override
    public String toString() {
        return String.valueOf(getValue());
    }
}
