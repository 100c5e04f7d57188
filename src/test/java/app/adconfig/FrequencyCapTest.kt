package app.adconfig

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FrequencyCapTest {

    private val capJson = """{"cap_all_ad_units":true,"max_impressions":2,"cap_period_value":2,"cap_period":"HOURS"}"""

    @Test
    fun parsesAnObjectAnArrayOrNothing() {
        val single = RemoteFrequencyCap.parse(capJson)
        assertEquals(listOf(RemoteFrequencyCap(true, null, 2, 2, CapPeriod.HOURS)), single)
        val several = RemoteFrequencyCap.parse("""[$capJson, {"ad_unit":"banner","max_impressions":1,"cap_period_value":5,"cap_period":"minutes"}]""")
        assertEquals(RemoteFrequencyCap(false, "banner", 1, 5, CapPeriod.MINUTES), several[1])
        assertEquals(emptyList<RemoteFrequencyCap>(), RemoteFrequencyCap.parse("not json"))
        assertFalse(RemoteFrequencyCap.NONE.isEnabled())
        assertEquals(7_201_000L, single[0].computeExpiration(1_000))
    }

    @Test
    fun counterStartsAtZeroStopsAtTheCapAndSurvivesJson() {
        val counter = FrequencyCapPrefsCounter.create(RemoteFrequencyCap.parse(capJson)[0], 1_000)!!
        assertNull(FrequencyCapPrefsCounter.create(RemoteFrequencyCap.NONE, 1_000))
        val full = counter.incrementImpressions().incrementImpressions().incrementImpressions()
        assertTrue(full.hasReachedMax())
        assertFalse(counter.hasReachedMax())
        assertEquals(full, FrequencyCapPrefsCounter.fromJson(FrequencyCapPrefsCounter.toJson(full)))
        assertTrue(FrequencyCapPrefsCounter.toJson(full).contains("\"current_impressions\":2"))
        assertFalse(counter.isExpiredAt(7_200_999))
        assertTrue(counter.isExpiredAt(7_201_000))
    }

    @Test
    fun onlyTheMrecSizeIsStandard() {
        assertTrue(BannerAdsConfiguration.CustomSize(300, 250).isStandardSize())
        assertFalse(BannerAdsConfiguration.CustomSize(320, 250).isStandardSize())
    }
}
