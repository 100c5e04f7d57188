/*
 * Shared INSTANCE of Priority with value 2; Medium uses 1 and Low 0.
 */
package config;

public final class HighPriority extends Priority {
    public static final HighPriority INSTANCE = new HighPriority();

    public HighPriority() {
        super(2);
    }
}
