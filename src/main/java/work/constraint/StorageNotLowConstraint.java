/*
 * WorkManager constraint for work that requires storage not to be low; hasConstraint selects those
 * WorkSpecs, and getPriority reports the fixed value 9.
 */
package work.constraint;

import androidx.work.impl.constraints.trackers.ConstraintTracker;
import androidx.work.impl.model.WorkSpec;

public final class StorageNotLowConstraint extends ConstraintBase {
    public final int priority = 9;

    public StorageNotLowConstraint(ConstraintTracker tracker) {
        super(tracker);
    }

    @Override
    public int getPriority() {
        return priority;
    }

    @Override
    public boolean hasConstraint(WorkSpec workSpec) {
        return workSpec.constraints.requiresStorageNotLow();
    }

    @Override
    public boolean satisfiedBy(Object configValue) {
        // Unboxes the tracker's Boolean, so null throws NullPointerException; the result is true
        // when storage is reported low.
        return invert((Boolean) configValue);
    }

    public boolean invert(boolean isStorageNotLow) {
        return !isStorageNotLow;
    }
}
