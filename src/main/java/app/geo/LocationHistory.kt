/*
 * Filters out a location whose fix time has already been seen, remembering at most maxSize recent
 * times.
 */
package app.geo

import android.location.Location
import java.util.concurrent.CopyOnWriteArraySet

internal class LocationHistory(private val maxSize: Int = 100) : GeoFilter {

    private val times = CopyOnWriteArraySet<Long>()

    private fun trimToSize() {
        val list = times.toList()

        if (list.size > maxSize) {
            // Keeps the newest maxSize entries in insertion order, so 101 entries lose the oldest
            // one.
            val remove = list - list.takeLast(maxSize)
            times.removeAll(remove)
        }
    }

    override fun isFiltered(loc: Location) = loc.time in times

    override fun onResult(loc: Location) {
        times.add(loc.time)
        trimToSize()
    }
}
