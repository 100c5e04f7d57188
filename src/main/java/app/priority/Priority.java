package app.priority;

public abstract class Priority {

    /**
     * Only state kept; PriorityLow uses 0 and PriorityHigh uses 1.
     */
    public final int level;

    public Priority(int level_) {
        level = level_;
    }

    // The second argument is ignored.
    public Priority(int level, int ignored) {
        this(level);
    }
}
