/*
 * WorkManager constraint for work that requires charging; hasConstraint selects those WorkSpecs,
 * and getPriority reports the fixed value 6.
 */
package work.constraint;

import androidx.work.impl.constraints.trackers.ConstraintTracker;
import androidx.work.impl.model.WorkSpec;

public final class ChargingConstraint extends ConstraintBase {
    public final int priority = 6;

    public ChargingConstraint(ConstraintTracker tracker) {
        super(tracker);
    }

    @Override
    public int getPriority() {
        return priority;
    }

    @Override
    public boolean hasConstraint(WorkSpec workSpec) {
        return workSpec.constraints.requiresCharging();
    }

    @Override
    public boolean satisfiedBy(Object configValue) {
        // Unboxes the tracker's Boolean, so null throws NullPointerException; the result is true
        // when the device is reported as not charging.
        return invert((Boolean) configValue);
    }

    public boolean invert(boolean isCharging) {
        return !isCharging;
    }
}
