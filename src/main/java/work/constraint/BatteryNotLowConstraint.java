/*
 * WorkManager constraint for work that requires the battery not to be low; hasConstraint selects
 * such WorkSpecs, and getPriority reports the fixed value 5.
 */
package work.constraint;

import androidx.work.impl.constraints.trackers.BatteryNotLowTracker;
import androidx.work.impl.model.WorkSpec;

public final class BatteryNotLowConstraint extends ConstraintBase {
    public final int priority = 5;

    public BatteryNotLowConstraint(BatteryNotLowTracker tracker) {
        super(tracker);
    }

    @Override
    public int getPriority() {
        return priority;
    }

    @Override
    public boolean hasConstraint(WorkSpec workSpec) {
        return workSpec.constraints.requiresBatteryNotLow();
    }

    @Override
    public boolean satisfiedBy(Object configValue) {
        // Unboxes the tracker's Boolean, so a null value throws NullPointerException; the result
        // is true when the battery is reported low.
        return invert((Boolean) configValue);
    }

    public boolean invert(boolean isBatteryNotLow) {
        return !isBatteryNotLow;
    }
}
