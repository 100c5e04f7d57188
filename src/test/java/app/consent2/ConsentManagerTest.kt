package app.consent2

import android.app.Activity
import android.os.Looper
import androidx.preference.PreferenceManager
import app.ads.AdsMode
import app.consent2.model.ConsentAnswer
import app.privacy.DefaultPrivacyPolicy
import com.google.android.ump.ConsentInformation.ConsentStatus
import com.google.android.ump.UserMessagingPlatform
import com.tordato.countryradios.CountryRadiosApplication
import consentcallbacks.ConsentInfoListener
import consentcallbacks.ConsentListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ConsentManagerTest {

    private fun idleMain() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun preloadRetriesAfterANetworkErrorThenShowsTheFormAndSavesTheAnswer() {
        val app = RuntimeEnvironment.getApplication()
        val info = UserMessagingPlatform.getConsentInformation(app)
        info.failUpdate(2, "offline")
        info.answerUpdate(ConsentStatus.REQUIRED, true)
        info.answerForm(ConsentStatus.OBTAINED)
        // The user kept ads limited: no consent to store data (purpose 1) in the TCF values.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
            .putInt("IABTCF_gdprApplies", 1).putString("IABTCF_PurposeConsents", "0111").commit()

        // The application creates the manager and preloads it with the first activity.
        val manager = CountryRadiosApplication.getInstance().getConsentManager()
        val updates = mutableListOf<List<Boolean>>()
        val answers = mutableListOf<Pair<Boolean, ConsentAnswer>>()
        manager.addListener(object : ConsentListener {
            override fun onConsentFormClosed(privacyOptionsChanged: Boolean) {}
            override fun onConsentUpdated(privacyOptionsChanged: Boolean, answer: consentdata.ConsentStatus) {
                answers.add(privacyOptionsChanged to answer)
            }
        })
        manager.requestConsentInfoUpdate(object : ConsentInfoListener {
            override fun onConsentInfoUpdated(success: Boolean, canRequestAds: Boolean, isPrivacyOptionsRequired: Boolean) {
                updates += listOf(success, canRequestAds, isPrivacyOptionsRequired)
            }
        })

        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        idleMain()
        assertEquals(listOf(listOf(false, false, false)), updates)
        assertEquals(BaseConsentManager.State.IDLE, manager.state)

        // Error 2 retries the preload after 5 s.
        val deadline = System.currentTimeMillis() + 10_000
        while (info.updateRequests < 2 && System.currentTimeMillis() < deadline) Thread.sleep(100)
        idleMain()
        assertEquals(BaseConsentManager.State.FINISHED, manager.state)
        assertEquals(true, manager.isConsentRequired())
        assertEquals(false, manager.isConsentGiven())
        assertEquals(true, manager.isPrivacyOptionsRequired())

        manager.showConsentForm(activity, false)
        idleMain()
        assertEquals(listOf(false to ConsentAnswer(AdsMode.LIMITED_ADS, "", DefaultPrivacyPolicy)), answers)
        val prefs = PreferenceManager.getDefaultSharedPreferences(app)
        assertEquals(0, prefs.getInt("gad_has_consent_for_cookies", -1))
        assertTrue(manager.getLastConsentTime() > 0)
        assertEquals(false, manager.isConsentRequired())
        assertEquals(true, manager.isConsentGiven())
    }
}
