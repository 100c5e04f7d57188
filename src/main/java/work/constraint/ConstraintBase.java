package work.constraint;

import androidx.work.impl.constraints.trackers.ConstraintTracker;
import androidx.work.impl.model.WorkSpec;

/**
 * One work constraint read from a tracker. satisfiedBy answers true when the tracked value leaves
 * the constraint unmet; getPriority is the stop reason reported for it.
 */
public abstract class ConstraintBase {
    public final ConstraintTracker tracker;

    public ConstraintBase(ConstraintTracker tracker) {
        this.tracker = tracker;
    }

    public abstract int getPriority();

    public abstract boolean hasConstraint(WorkSpec workSpec);

    public abstract boolean satisfiedBy(Object configValue);

    /**
     * True when the spec carries this constraint and the tracker's current value leaves it unmet.
     * WorkManager's network tracker holds its own NetworkState: it is read as the app's.
     */
    public final boolean isConstrained(WorkSpec workSpec) {
        Object state = tracker.getState();
        if (state instanceof androidx.work.impl.constraints.NetworkState) {
            androidx.work.impl.constraints.NetworkState network = (androidx.work.impl.constraints.NetworkState) state;
            state = new net.lanvotro.NetworkState(network.isConnected(), network.isValidated(), network.isMetered(), network.isNotRoaming());
        }
        return hasConstraint(workSpec) && satisfiedBy(state);
    }
}
