/*
 * Shared INSTANCE of Priority with value 0, the lowest of the three levels.
 */
package config;

public final class LowPriority extends Priority {
    public static final LowPriority INSTANCE = new LowPriority();

    public LowPriority() {
        super(0);
    }
}
