/*
 * A Priority subclass fixed at level 0, one below PriorityHigh, and shared through INSTANCE.
 */
package app.priority;

public final class PriorityLow extends Priority {
    public static final PriorityLow INSTANCE = new PriorityLow();

    public PriorityLow() {
        super(0, 0);
    }
}
