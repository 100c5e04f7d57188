/*
 * A Priority subclass fixed at level 1 and shared through the INSTANCE singleton.
 */
package app.priority;

public final class PriorityHigh extends Priority {
    public static final PriorityHigh INSTANCE = new PriorityHigh();

    public PriorityHigh() {
        super(1, 0);
    }
}
