package app.adconfig

import ads.factory.AbstractNetworkFactory
import ads.network.AdNetwork
import org.junit.Assert.assertEquals
import org.junit.Test

class NetworkFactoryTest {

    private class Factory(configs: List<BannerAdsConfiguration>, ids: List<String>) : AbstractNetworkFactory(configs, ids) {
        override fun createAdapter(nickname: String): AdNetwork = configs.first { it.nickname == nickname }.throwUnsupported()
    }

    @Test
    fun everySupportedNetworkNeedsAConfiguration() {
        val admob = BannerAdsConfiguration("admob", NetworkType.ADMOB, "unit", null, null)
        assertEquals(listOf("admob"), Factory(listOf(admob), listOf("admob")).enabledIds)
        val missing = runCatching { Factory(listOf(admob), listOf("admob", "huawei")) }.exceptionOrNull()
        assertEquals(IllegalArgumentException::class.java, missing!!.javaClass)
        val unsupported = runCatching { Factory(listOf(admob), listOf("admob")).createAdapter("admob") }.exceptionOrNull()
        assertEquals("Network 'admob' with type=ADMOB isn't supported by this factory", unsupported!!.message)
    }
}
