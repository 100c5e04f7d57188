package qf;

import java.io.Serializable;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * The initializer runs at most once, under lock; bit 2 of defaults means no lock was given, so
 * the instance locks on itself.
 */
public final class r_2 implements j_2, Serializable {

    private Function0 f;
    private volatile Object g = A_2.a;
    private final Object lock;

    public r_2(Function0 initializer, Object lock, int defaults, DefaultConstructorMarker marker) {
        this.f = initializer;
        this.lock = (defaults & 2) != 0 || lock == null ? this : lock;
    }

    @Override
    public Object getValue() {
        Object value = g;
        if (value != A_2.a) {
            return value;
        }
        synchronized (lock) {
            if (g == A_2.a) {
                g = f.invoke();
                f = null;
            }
            return g;
        }
    }

    @Override
    public boolean isInitialized() {
        return g != A_2.a;
    }

    @Override
    public String toString() {
        return isInitialized() ? String.valueOf(getValue()) : "Lazy value not initialized yet.";
    }

    private Object writeReplace() {
        return new g_2(getValue());
    }
}
