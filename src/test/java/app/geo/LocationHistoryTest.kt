package app.geo

import android.location.Location
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LocationHistoryTest {
    private fun fix(time: Long) = Location("gps").apply { this.time = time }

    @Test
    fun dropsRepeatedFixTimesKeepingTheLatest() {
        val history = LocationHistory(maxSize = 2)
        assertFalse(history.isFiltered(fix(1)))
        history.onResult(fix(1)); history.onResult(fix(2))
        assertTrue(history.isFiltered(fix(1)))
        history.onResult(fix(3))
        assertFalse(history.isFiltered(fix(1)))
        assertTrue(history.isFiltered(fix(3)))
    }
}
