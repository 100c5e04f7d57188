package work.constraint

import org.robolectric.RuntimeEnvironment
import androidx.work.Constraints
import androidx.work.NetworkType
import androidx.work.impl.constraints.trackers.BatteryNotLowTracker
import androidx.work.impl.model.WorkSpec
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import androidx.work.impl.constraints.NetworkState
import androidx.work.impl.constraints.trackers.NetworkStateTracker
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import workmanager.db.WorkSpecMapper

@RunWith(RobolectricTestRunner::class)
class WorkConstraintsTest {

    private val tracker = BatteryNotLowTracker(RuntimeEnvironment.getApplication(), WorkManagerTaskExecutor { it.run() })

    private fun spec(constraints: Constraints) = WorkSpec("id-1", "Worker").apply { this.constraints = constraints }

    @Test
    fun batteryChargingAndStorageControllersBlockOnlyWhenTheirValueIsFalse() {
        val battery = BatteryNotLowConstraint(tracker)
        val needsBattery = spec(Constraints.Builder().setRequiresBatteryNotLow(true).build())
        assertTrue(battery.hasConstraint(needsBattery))
        assertFalse(battery.hasConstraint(spec(Constraints.NONE)))
        tracker.state = false
        assertTrue(battery.isConstrained(needsBattery))
        tracker.state = true
        assertFalse(battery.isConstrained(needsBattery))
        assertFalse(battery.isConstrained(spec(Constraints.NONE)))
        assertTrue(ChargingConstraint(tracker).hasConstraint(spec(Constraints.Builder().setRequiresCharging(true).build())))
        assertTrue(ChargingConstraint(tracker).satisfiedBy(false))
        assertTrue(StorageNotLowConstraint(tracker).hasConstraint(spec(Constraints.Builder().setRequiresStorageNotLow(true).build())))
        assertFalse(StorageNotLowConstraint(tracker).satisfiedBy(true))
        assertEquals(listOf(5, 6, 9), listOf(battery.priority, ChargingConstraint(tracker).priority, StorageNotLowConstraint(tracker).priority))
    }

    @Test
    fun networkControllersNeedAConnectedValidatedOrUnmeteredNetwork() {
        // WorkManager's own network tracker, whose state is its NetworkState
        val network = NetworkStateTracker(RuntimeEnvironment.getApplication(), WorkManagerTaskExecutor { it.run() })
        val connected = NetworkConnectedConstraint(network)
        val unmetered = UnmeteredConstraint(network)
        val needsNetwork = spec(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
        val needsUnmetered = spec(Constraints.Builder().setRequiredNetworkType(NetworkType.UNMETERED).build())
        val needsTemporarilyUnmetered = spec(Constraints.Builder().setRequiredNetworkType(NetworkType.TEMPORARILY_UNMETERED).build())
        assertTrue(connected.hasConstraint(needsNetwork))
        assertFalse(connected.hasConstraint(needsUnmetered))
        assertTrue(unmetered.hasConstraint(needsUnmetered))
        assertTrue(unmetered.hasConstraint(needsTemporarilyUnmetered))
        fun constrained(constraint: ConstraintBase, spec: WorkSpec, state: NetworkState): Boolean {
            network.state = state
            return constraint.isConstrained(spec)
        }
        assertFalse(constrained(connected, needsNetwork, NetworkState(true, true, true, false)))
        assertTrue(constrained(connected, needsNetwork, NetworkState(true, false, false, true)))
        assertTrue(constrained(connected, needsNetwork, NetworkState(false, false, false, false)))
        assertTrue(constrained(unmetered, needsUnmetered, NetworkState(true, true, true, true)))
        assertFalse(constrained(unmetered, needsUnmetered, NetworkState(true, false, false, false)))
        assertTrue(constrained(unmetered, needsUnmetered, NetworkState(false, false, false, false)))
    }

    @Test
    fun specMapsToItsGenerationalId() {
        val id = WorkSpecMapper.mapToWorkInfo(spec(Constraints.NONE))
        assertEquals("id-1", id.workSpecId)
        assertEquals(0, id.generation)
    }
}
