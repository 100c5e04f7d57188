/*
 * A lazy value holder with no locking. getValue runs the initializer on its first call, caches the
 * result in g and clears f. A_2.a marks "not computed" throughout. Serialization writes a g_2
 * holding the computed value, which forces the computation first. Racing callers can each run the
 * initializer.
 */
package qf;

import java.io.Serializable;

public final class E_2 implements j_2, Serializable {

    public kotlin.jvm.functions.Function0 f;
    public Object g;

    public E_2(kotlin.jvm.functions.Function0 initializer_) {
        f = initializer_;
        g = A_2.a;
    }

    @Override
    public Object getValue() {
        if (g == A_2.a) {
            g = f.invoke();
            f = null;
        }
        return g;
    }

    @Override
    public boolean isInitialized() {
        return g != A_2.a;
    }

    @Override
    public String toString() {
        return isInitialized() ? String.valueOf(getValue()) : "Lazy value not initialized yet.";
    }

    private final Object writeReplace() {
        return new g_2(getValue());
    }
}
