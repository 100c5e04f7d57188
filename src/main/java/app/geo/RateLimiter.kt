/*
 * Decides whether a request at an accuracy level is throttled, reading thresholds from AppSettings
 * and stored times and counts from ConfigProvider. Tiers Zero and One check the level's interval,
 * Tier Two is never limited, and Tier Three is checked only once the stored count reaches
 * maxCount.
 */
package app.geo

class RateLimiter(
    private val config: AppSettings,
    private val store: ConfigProvider
) : RateLimitPolicy {

    override fun shouldLimit(level: AccuracyLevel, priorities: Tier) = when(priorities) {
        Tier.Zero, Tier.One -> shouldLimitFor(level)
        Tier.Two -> false
        Tier.Three -> {
            val count = getCount()
            if (count < config.maxCount) {
                // Below the count threshold
                false
            } else {
                shouldLimitFor(level)
            }
        }
    }

    private fun shouldLimitFor(level: AccuracyLevel): Boolean {
        val intervalMillis = getInterval(level)
        val interval = store.getIntervalFor(level)
        return !isExpired(interval, intervalMillis)
    }

    private fun getInterval(level: AccuracyLevel) = when(level) {
        AccuracyLevel.FineLevel -> config.fineInterval
        AccuracyLevel.BalancedLevel -> config.balancedInterval
        AccuracyLevel.CoarseLevel -> config.coarseInterval
        AccuracyLevel.PassiveLevel -> config.passiveInterval
    }

    private fun isExpired(last: Long?, expiry: Long): Boolean {
        // A missing last time counts as expired, so a level with no stored time is not limited.
        // For example, with fineInterval 60000 and 30000 ms elapsed, the interval has not expired
        // and shouldLimitFor returns true.
        return (last?.let { TimeUtils.millisSince(it, 0, 1, null) }?.let { it > expiry }) ?: true
    }

    private fun getCount() = synchronized(lock) {
        store.getCount() ?: 0
    }

    override fun isConfigExpired(): Boolean = store.getSettings()?.let {
        val diff = TimeUtils.millisSince(it.lastDownloadedAt, 0, 1, null)
        diff > it.maxAge
    } ?: true

    override fun incrementCount(): Boolean = synchronized(lock) {
        val count = getCount()
        store.matchesPriority(count + 1)
    }

    override fun resetCount(): Boolean = synchronized(lock) {
        store.matchesPriority(0)
    }

    private companion object {
        /**
         * The lock is shared by every RateLimiter instance and is reentrant, so getCount can run
         * inside incrementCount's lock.
         */
        private val lock = Any()
    }
}
