package p.haeg.ads

import com.mibefen.sdk.configuration.TimeLimitConfig
import com.mibefen.sdk.engine.AdBlockReason
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import com.renlarix.sdk.exception.Either
import com.renlarix.videoplayer.tracking.EmptyEitherCollector
import com.unity3d.services.core.di.IServiceComponent
import com.unity3d.services.core.di.KoinModule
import com.unity3d.services.core.di.get
import com.unity3d.services.core.di.inject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.qualifier.named
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AdSdkHelpersTest {

    @Test
    fun sdkNamesResolveWithAliases() {
        assertEquals(AdSdk.IRONSOURCE, AdSdkResolver.resolve("IronSource"))
        assertEquals(AdSdk.IRONSOURCE, AdSdkResolver.resolve("crosspromotion"))
        assertEquals(AdSdk.UNITY, AdSdkResolver.resolve("unityads"))
        assertEquals(AdSdk.NONE, AdSdkResolver.resolve("other"))
        assertEquals(AdSdk.NONE, AdSdkResolver.resolve(null))
    }

    @Test
    fun onlyASingleForceCloseReasonCountsAsBlocked() {
        val forceClose = AdBlockReason.APP_EXPERIENCE_FORCE_CLOSE_AD
        assertTrue(AdBlockReasonChecker.instance.isBlocked(arrayOf(forceClose)))
        assertFalse(AdBlockReasonChecker.instance.isBlocked(arrayOf(forceClose, forceClose)))
        assertFalse(AdBlockReasonChecker.instance.isBlocked(null))
    }

    @Test
    fun reflectionIdsReturnTheirOwnKeys() {
        val ids = AdmobGamNativeAdReflectionIds(
            AdTypeKey.ADMOB_BANNER_JSON,
            AdTypeKey.ADMOB_BANNER_NATIVE_OBJECT,
            AdTypeKey.ADMOB_BANNER_CUSTOM_FORMAT_NATIVE_OBJECT
        )
        assertEquals(AdTypeKey.ADMOB_BANNER_JSON, ids.jsonReflectionId)
        assertEquals(AdTypeKey.ADMOB_BANNER_NATIVE_OBJECT, ids.objectReflectionId)
        assertEquals(AdTypeKey.ADMOB_BANNER_CUSTOM_FORMAT_NATIVE_OBJECT, ids.customObjectReflectionId)
        val jsonOnly = AdmobGamNativeAdReflectionIds(AdTypeKey.ADMOB_BANNER_JSON)
        assertEquals(AdTypeKey.ADMOB_BANNER_JSON, jsonOnly.jsonReflectionId)
        assertNull(jsonOnly.customObjectReflectionId)
        assertEquals(jsonOnly, AdmobGamNativeAdReflectionIds(AdTypeKey.ADMOB_BANNER_JSON))
    }

    @Test
    fun eventBusParamsCompareByEventAndCallback() {
        val callback: (Any) -> Unit = {}
        val params = EventBusParams<Any>(AdEvent.ON_AD_DISPLAYED, callback)
        assertEquals(params, EventBusParams<Any>(AdEvent.ON_AD_DISPLAYED, callback))
        assertNotEquals(params, EventBusParams<Any>(AdEvent.ON_AD_CLOSED, callback))
        params.clearCallback()
        assertNull(params.getCallback())
        assertEquals(params, EventBusParams<Any>(AdEvent.ON_AD_DISPLAYED, null))
        assertEquals(params.hashCode(), EventBusParams<Any>(AdEvent.ON_AD_DISPLAYED, null).hashCode())
    }

    @Test
    fun loggerTurnsActiveOnError() {
        val logger = object : BaseLogger() {}
        logger.setMessage("ctx")
        assertFalse(logger.isActive())
        logger.logError("failed")
        assertTrue(logger.isActive())
    }

    @Test
    fun safeRunnableRunsOnceAndSwallowsFailures() {
        var runs = 0
        val safe = SafeRunnable { runs++ }
        safe.run()
        assertEquals(1, runs)
        assertNull(safe.task)
        SafeRunnable { throw IllegalArgumentException("boom") }.run()
        SafeRunnable { throw StackOverflowError() }.run()
    }

    @Test
    fun timeLimitsMergeForTheSameFormatOnly() {
        val config = TimeLimitConfig(AdFormat.INTERSTITIAL).appendConfig(5, arrayOf(AdSdk.UNITY))
        val other = TimeLimitConfig(AdFormat.INTERSTITIAL)
            .appendConfig(5, arrayOf(AdSdk.IRONSOURCE))
            .appendConfig(10, arrayOf(AdSdk.UNITY))
        config.mergeWith(other)
        assertEquals(mapOf(5 to listOf(AdSdk.UNITY, AdSdk.IRONSOURCE), 10 to listOf(AdSdk.UNITY)), config.timeLimitInSeconds)
        config.mergeWith(TimeLimitConfig(AdFormat.BANNER).appendConfig(1, arrayOf(AdSdk.UNITY)))
        assertFalse(config.timeLimitInSeconds.containsKey(1))
        assertEquals("TimeLimitConfig(adFormat=INTERSTITIAL, timeLimitInSeconds={5=[UNITY, IRONSOURCE], 10=[UNITY]})", config.toString())
    }

    @Test
    fun unityServiceComponentResolvesFromTheSdkKoinAndRenlaRixCollectorIgnoresResults() {
        KoinModule.system.koin.loadModules(listOf(module { single(named("tag")) { "unity-value" } }))
        val component = object : IServiceComponent {}
        assertEquals("unity-value", component.get<String>("tag"))
        val lazyValue: Lazy<String> = component.inject("tag")
        assertEquals("unity-value", lazyValue.value)

        EmptyEitherCollector.emit(object : Either<Throwable, Any?>() {})
    }
}
