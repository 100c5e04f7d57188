package app.geo

import android.location.Location

/**
 * Decides whether a location fix is dropped, and is told of each fix that was kept.
 */
interface GeoFilter {
    fun isFiltered(loc: Location): Boolean

    fun onResult(loc: Location)
}
