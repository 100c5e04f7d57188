package work.constraint

import org.robolectric.RuntimeEnvironment
import androidx.work.Constraints
import androidx.work.NetworkType
import androidx.work.impl.constraints.trackers.BatteryNotLowTracker
import androidx.work.impl.model.WorkSpec
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import net.lanvotro.NetworkState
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
        val connected = NetworkConnectedConstraint(tracker)
        val unmetered = UnmeteredConstraint(tracker)
        val needsNetwork = spec(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
        val needsUnmetered = spec(Constraints.Builder().setRequiredNetworkType(NetworkType.UNMETERED).build())
        val needsTemporarilyUnmetered = spec(Constraints.Builder().setRequiredNetworkType(NetworkType.TEMPORARILY_UNMETERED).build())
        assertTrue(connected.hasConstraint(needsNetwork))
        assertFalse(connected.hasConstraint(needsUnmetered))
        assertTrue(unmetered.hasConstraint(needsUnmetered))
        assertTrue(unmetered.hasConstraint(needsTemporarilyUnmetered))
        assertFalse(connected.satisfiedBy(NetworkState(true, true, true, false)))
        assertTrue(connected.satisfiedBy(NetworkState(true, false, false, true)))
        assertTrue(unmetered.satisfiedBy(NetworkState(true, true, true, true)))
        assertFalse(unmetered.satisfiedBy(NetworkState(true, false, false, false)))
        assertTrue(unmetered.satisfiedBy(NetworkState(false, false, false, false)))
    }

    @Test
    fun specMapsToItsGenerationalId() {
        val id = WorkSpecMapper.mapToWorkInfo(spec(Constraints.NONE))
        assertEquals("id-1", id.workSpecId)
        assertEquals(0, id.generation)
    }
}
