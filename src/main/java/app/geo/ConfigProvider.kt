package app.geo

/**
 * Stored state the rate limiter reads: the last request time per accuracy level, the request
 * count and the downloaded settings.
 */
interface ConfigProvider {
    /** Time (ms) of the last request at this level, or null when none was made. */
    fun getIntervalFor(level: AccuracyLevel): Long?

    fun getCount(): Int?

    fun getSettings(): AppSettings?

    /** Stores count as the request count; true when it was saved. */
    fun matchesPriority(count: Int): Boolean
}
