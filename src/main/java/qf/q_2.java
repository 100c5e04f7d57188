package qf;

import java.io.Serializable;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.jvm.functions.Function0;

/**
 * No lock: concurrent first calls may each run the initializer, but only the first value stored
 * is ever returned.
 */
public final class q_2 implements j_2, Serializable {

    private volatile Function0 f;
    private final AtomicReference<Object> g = new AtomicReference<>(A_2.a);

    public q_2(Function0 initializer) {
        this.f = initializer;
    }

    @Override
    public Object getValue() {
        Object value = g.get();
        if (value != A_2.a) {
            return value;
        }
        Function0 initializer = f;
        if (initializer != null) {
            Object computed = initializer.invoke();
            if (g.compareAndSet(A_2.a, computed)) {
                f = null;
                return computed;
            }
        }
        return g.get();
    }

    @Override
    public boolean isInitialized() {
        return g.get() != A_2.a;
    }

    @Override
    public String toString() {
        return isInitialized() ? String.valueOf(getValue()) : "Lazy value not initialized yet.";
    }

    private Object writeReplace() {
        return new g_2(getValue());
    }
}
