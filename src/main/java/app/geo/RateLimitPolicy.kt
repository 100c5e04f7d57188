package app.geo

/**
 * Decides whether a location request at a given accuracy and tier is held back, and keeps the
 * request count.
 */
interface RateLimitPolicy {
    fun shouldLimit(level: AccuracyLevel, priorities: Tier): Boolean

    fun isConfigExpired(): Boolean

    fun incrementCount(): Boolean

    fun resetCount(): Boolean
}
