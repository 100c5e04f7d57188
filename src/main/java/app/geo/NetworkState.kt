package app.geo

/**
 * What NetworkStateMonitor reports: a network became available (or changed), or one was lost.
 */
sealed class NetworkState {
    object Available : NetworkState()

    object Lost : NetworkState()
}
