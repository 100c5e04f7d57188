package consent

import ads.applovin.AppLovinAdsConfigurator
import android.content.Context
import androidx.preference.PreferenceManager
import org.robolectric.RuntimeEnvironment
import app.gdpr.GdprConsent
import com.applovin.sdk.AppLovinPrivacySettings
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import renmevan.RenmeVanManager

@RunWith(RobolectricTestRunner::class)
class ConsentForwardingTest {

    private val context: Context = RuntimeEnvironment.getApplication()
    private val prefs = PreferenceManager.getDefaultSharedPreferences(context)

    @Test
    fun providersGetTheConsentTheAdditionalConsentStringGivesThem() {
        val status = ConsentStatus(prefs)
        assertFalse(status.hasConsent("3234"))
        prefs.edit().putString("IABTCF_AddtlConsent", "2~1301.3234~dv.89").commit()
        assertTrue(status.hasConsent("1301"))
        assertFalse(status.hasConsent("89"))
        GdprConsent.INSTANCE.applyStoredConsent(context, status)
        assertEquals("true", context.getSharedPreferences("unityads-metadata", 0).getString("gdpr.consent", null))
        AppLovinAdsConfigurator.INSTANCE.setConsent(context, status)
        assertTrue(AppLovinPrivacySettings.hasUserConsent(context))
        prefs.edit().putString("IABTCF_AddtlConsent", "2~3234~dv.").commit()
        AppLovinAdsConfigurator.INSTANCE.setConsent(context, status)
        assertFalse(AppLovinPrivacySettings.hasUserConsent(context))
    }

    @Test
    fun hyBidStaysUnconfiguredWithABlankToken() {
        val app = context as android.app.Application
        RenmeVanManager.INSTANCE.initialize(app, " ")
        assertFalse(RenmeVanManager.INSTANCE.isConfigured)
        RenmeVanManager.INSTANCE.initialize(app, "token")
        assertTrue(RenmeVanManager.INSTANCE.isConfigured)
    }
}
