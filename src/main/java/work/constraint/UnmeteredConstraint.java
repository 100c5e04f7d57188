/*
 * WorkManager constraint for work that needs an unmetered network, reporting priority 7 like
 * NetworkConnectedConstraint.
 */
package work.constraint;

import android.os.Build;

import androidx.work.NetworkType;

import net.lanvotro.NetworkState;
import androidx.work.impl.constraints.trackers.ConstraintTracker;
import androidx.work.impl.model.WorkSpec;

public final class UnmeteredConstraint extends ConstraintBase {
    public final int priority = 7;

    public UnmeteredConstraint(ConstraintTracker tracker) {
        super(tracker);
    }

    @Override
    public int getPriority() {
        return priority;
    }

    @Override
    public boolean hasConstraint(WorkSpec workSpec) {
        NetworkType type = workSpec.constraints.getRequiredNetworkType();
        // TEMPORARILY_UNMETERED counts only on SDK 30 and above; on older devices, only UNMETERED
        // selects this constraint.
        return type == NetworkType.UNMETERED || (Build.VERSION.SDK_INT >= 30 && type == NetworkType.TEMPORARILY_UNMETERED);
    }

    @Override
    public boolean satisfiedBy(Object configValue) {
        return satisfiedBy((NetworkState) configValue);
    }

    public boolean satisfiedBy(NetworkState value) {
        // True when the network is disconnected or metered; only a connected, unmetered network
        // gives false.
        return !value.isConnected() || value.isMetered();
    }
}
