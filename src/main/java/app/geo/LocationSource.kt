/*
 * Declares the full set of location operations on top of LocationFeed, from one-shot and streamed
 * fixes to permission requests and building upload payloads. Its two default methods route the
 * feed's one-shot requests to fetchFor. Each one either chooses a tier or returns null to decline.
 */
package app.geo

import android.content.Context
import android.location.Location
import kotlinx.coroutines.flow.Flow

interface LocationSource : LocationFeed {

    suspend fun submitLocation(location: Location): Result<Unit>
    fun watch(spec: LocationRequestSpec): Flow<Result<Location>>
    fun updates(): Flow<Result<Location>>
    suspend fun onLocation(context: Context): Result<Location>
    fun current(): Flow<Result<Location>>
    suspend fun requestPermission(context: Context): Result<PermissionState>
    suspend fun fetch(level: AccuracyLevel): Result<Location>
    fun buildPayload(
        location: Location,
        permission: PermissionState,
        tier: Tier,
        metadata: RequestMetadata,
    ): LocationPayload
    fun lastKnown(): Flow<Result<Location>>
    suspend fun fetchFor(level: AccuracyLevel, tier: Tier): Result<Location>

    /**
     * Only the Free tier is served here; any other tier returns null without fetching.
     */
    override suspend fun requestOnce(level: AccuracyLevel): Result<Location>? {
        val tier = tier()
        if (tier != Tier.Free) return null
        return fetchFor(level, tier)
    }

    /**
     * When defaultPriority returns null, no request is made; otherwise that tier is used as is.
     */
    override suspend fun requestWithFallback(level: AccuracyLevel): Result<Location>? {
        val priorityTier = defaultPriority() ?: return null
        return fetchFor(level, priorityTier)
    }
}
