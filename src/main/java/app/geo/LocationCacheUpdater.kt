/*
 * Maps an accurate enough location to a cached record keyed by an 8-character geohash.
 * pickLongestName first lets fetchRecords refresh the cache from remoteApi when isFresh allows,
 * then queries the CacheDao from timestampStore by every geohash prefix.
 */
package app.geo

import android.location.Location

class LocationCacheUpdater(
    private val maxAgeMillis: Long,
    private val cutoffMillis: Long,
    private val maxDistance: Float,
    private val timestampStore: ConfigProvider,
    private val remoteApi: RemoteApi,
) : LocationSuspendHandler {

    private val repository: CacheDao = timestampStore.cacheDao

    override suspend fun handleLocation(loc: Location): LocationSnapshot? {
        return try {
            // A location with no accuracy, or with one above maxDistance, yields null before any
            // cache or network work.
            val accuracy = LocationUtils.getAccuracyOrNull(loc) ?: run {
                return null
            }

            if (accuracy > maxDistance) {
                return null
            }

            val latitude = loc.latitude
            val longitude = loc.longitude
            return pickLongestName(latitude, longitude)
        } catch (e: Throwable) {
            // Any throwable is wrapped in a failed Result for
            // SqliteErrorUtils.rethrowSqliteFailure, and a failure it returns becomes null here.
            SqliteErrorUtils.rethrowSqliteFailure(Result.failure<LocationSnapshot?>(e)).getOrNull()
        }
    }


    /**
     * Returns false when the newest cached entry for any prefix of key is younger than
     * cutoffMillis, or when lastDownloadedAt is at most maxAgeMillis old. With no entry and no
     * timestamp it returns true.
     */
    private suspend fun isFresh(key: String): Boolean {
        val iterator = splitChars(key)
        val entry = repository.query(iterator).maxByOrNull { it.elapsedTime }


        if (entry != null) {
            if (TimeUtils.millisSince(entry.elapsedTime) < cutoffMillis) {
                return false
            }
        }

        val timestamp = timestampStore.lastDownloadedAt
        return !(timestamp != null && TimeUtils.millisSince(timestamp) <= maxAgeMillis)
    }

    /**
     * An 8-character key yields 7 prefixes, of lengths 2 through 8, and a key shorter than 2
     * yields none.
     */
    private fun splitChars(key: String): List<String> {
        val ret = mutableListOf<String>()
        for (i in 2..key.length) {
            ret.add(key.take(i))
        }
        return ret
    }


    private suspend fun fetchRecords(accuracy: String) {
        if (!isFresh(accuracy)) {
            return
        }

        // Only the first 5 characters of the key are sent to remoteApi.
        val numThreads = accuracy.take(5)

        val now = System.currentTimeMillis()
        timestampStore.isWithinAge(now)

        val resp = remoteApi.fetch(numThreads)
        val response = when (resp) {
            is ApiResponse.Failure -> {
                return
            }

            is ApiResponse.Success -> {
                resp.payload
            }
        }

        // A failed call, a null payload or an empty converted list leaves the cache unchanged.
        val parsed = response?.let { JsonHelpers.parseJsonArray(it) }
        val list = parsed?.let { JsonToList.convert(it) }
        if (!list.isNullOrEmpty()) {
            repository.insertAll(list)
        }
    }


    private fun formatCoordinates(latitude: Double, longitude: Double): String? =
        Geohash.encodeOrNull(
            latitude,
            longitude,
            accuracy = 8,
        )


    private suspend fun pickLongestName(
        latitude: Double,
        longitude: Double,
    ): LocationSnapshot? {
        val key = formatCoordinates(latitude, longitude) ?: return null
        fetchByCoordinates(latitude, longitude)

        val iterator = splitChars(key)
        // Among prefix matches with a non-empty extra, the one with the longest tag wins, and on a
        // tie maxByOrNull keeps the first.
        val candidate = repository.query(iterator).filter { loc ->
            !loc.extra.isNullOrEmpty()
        }.maxByOrNull { it.tag.length }

        return candidate
    }

    private suspend fun fetchByCoordinates(
        latitude: Double,
        longitude: Double,
    ) {
        val key = formatCoordinates(latitude, longitude) ?: return
        fetchRecords(key)
    }
}
