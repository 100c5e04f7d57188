package app.geo

import kotlinx.coroutines.flow.Flow

/**
 * Network tier now, VPN-based permission state now, and its updates.
 */
interface NetworkStatusSource {
    fun currentTier(): Tier

    fun permissionState(): PermissionState

    fun permissionStateUpdates(): Flow<PermissionState>
}
