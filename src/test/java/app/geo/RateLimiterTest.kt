package app.geo

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class RateLimiterTest {
    private class Store(var last: Long?, var stored: Int?, var current: AppSettings?) : ConfigProvider {
        override fun getIntervalFor(level: AccuracyLevel) = last
        override fun getCount() = stored
        override fun getSettings() = current
        override fun matchesPriority(count: Int): Boolean { stored = count; return true }
    }

    private val now get() = System.currentTimeMillis()
    private val settings = AppSettings(60_000, 60_000, 60_000, 60_000, maxCount = 2, maxAge = 3_600_000, lastDownloadedAt = 0)

    @Test
    fun limitsOnlyWithinTheInterval() {
        val store = Store(last = now - 1_000, stored = 0, current = settings)
        val limiter = RateLimiter(settings, store)
        assertTrue(limiter.shouldLimit(AccuracyLevel.FineLevel, Tier.Zero))
        assertFalse(limiter.shouldLimit(AccuracyLevel.FineLevel, Tier.Two))
        // below maxCount the interval is not checked
        assertFalse(limiter.shouldLimit(AccuracyLevel.FineLevel, Tier.Three))
        store.last = now - 120_000
        assertFalse(limiter.shouldLimit(AccuracyLevel.FineLevel, Tier.One))
        store.last = null
        assertFalse(limiter.shouldLimit(AccuracyLevel.CoarseLevel, Tier.Zero))
    }

    @Test
    fun countsRequestsAndExpiresSettings() {
        val store = Store(last = now, stored = null, current = settings)
        val limiter = RateLimiter(settings, store)
        limiter.incrementCount(); limiter.incrementCount()
        assertEquals(2, store.stored)
        assertTrue(limiter.shouldLimit(AccuracyLevel.PassiveLevel, Tier.Three))
        limiter.resetCount()
        assertEquals(0, store.stored)
        assertTrue(limiter.isConfigExpired())
        store.current = settings.copy(lastDownloadedAt = now)
        assertFalse(limiter.isConfigExpired())
    }
}
