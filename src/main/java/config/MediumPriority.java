/*
 * Shared INSTANCE of Priority with value 1, between Low and High.
 */
package config;

public final class MediumPriority extends Priority {
    public static final MediumPriority INSTANCE = new MediumPriority();

    public MediumPriority() {
        super(1);
    }
}
