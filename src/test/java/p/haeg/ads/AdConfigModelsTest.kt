package p.haeg.ads

import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AdConfigModelsTest {

    private val network = JSONObject(
        """{"interstitial":{"cid":{"key":"creative","reg":"cid=(\\w+)","md":3},"wv":{"keys":["a","b"],"md":2}},
           "rewarded":{"urls":{"keys":["click"],"md":4}},
           "native":{"tag":"n"}}"""
    )

    @Test
    fun interstitialSectionParsesIntoTypedDetails() {
        val config = AdNetworkConfig(network)
        assertEquals("creative", config.cidConfig.key)
        assertEquals("cid=(\\w+)", config.cidConfig.reg)
        assertEquals(listOf("a", "b"), config.wvConfig.keys)
        // Sub-keys that are missing give empty details, never null.
        assertNull(config.baConfig.md)
        assertNull(config.rawConfig.reg)
        assertNull(AdNetworkConfig(null).latConfig.key)
    }

    @Test
    fun formatConfigsReadTheirOwnSection() {
        val rewarded = RewardedAdConfig2(network)
        assertEquals(listOf("click"), rewarded.details.keys)
        assertEquals(4, rewarded.details.md)
        assertNull(RewardedAdConfig2(JSONObject()).details.keys)

        assertEquals("n", NativeAdConfig(network).json.getString("tag"))
        assertEquals("n", NativeAdConfig2(network).json.getString("tag"))
        assertTrue(RewardedAdConfig(network).json.has("urls"))
        assertTrue(InterstitialAdInfo(network).json.has("cid"))
        assertTrue(InterstitialAdData(network).json.has("wv"))
        assertEquals(0, BannerAdConfig(network).json.length())
    }
}
