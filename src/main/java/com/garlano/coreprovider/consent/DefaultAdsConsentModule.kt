/*
 * Implements the consent module with the Google consent SDK's ConsentInformation. Construction
 * starts a consent info request for the publisher id, and the callback sets a flag once that
 * request succeeds. The popup is needed only while the SDK status is UNKNOWN. Accepting or
 * rejecting writes PERSONALIZED or NON_PERSONALIZED back to the SDK, and the EEA check falls back
 * to true if the SDK throws.
 */
package com.garlano.coreprovider.consent

import android.content.Context

import com.garlano.coreprovider.test.AdMobTestDevices
import com.google.ads.consent.ConsentInfoUpdateListener
import com.google.ads.consent.ConsentInformation
import com.google.ads.consent.ConsentStatus
import com.google.ads.consent.DebugGeography

import timber.log.Timber

class DefaultAdsConsentModule(context: Context, publisherId: String) : AdsConsentModule(context) {

    @Volatile
    private var fetchedRemoteConsent: Boolean = false
    private var information: ConsentInformation = ConsentInformation.getInstance(context)

    init {
        // Runs during construction, so the request is under way as soon as the module exists, and
        // the flag stays false until it completes.
        requestAdmobUpdate(publisherId)
    }

    override fun hasObtainedRemoteConsentInfo(): Boolean {
        return fetchedRemoteConsent
    }

    override fun shouldDisplayConsentPopup(): Boolean {
        // Any status already recorded, personalized or not, suppresses the popup.
        return information.consentStatus == ConsentStatus.UNKNOWN
    }

    override fun isUserInsideEea(): Boolean {
        // Assume the user is inside the EEA when the location cannot be determined
        var isUserInEea: Boolean
        try {
            isUserInEea = information.isRequestLocationInEeaOrUnknown
        } catch (ignored: Throwable) {
            isUserInEea = true
        }

        return isUserInEea
    }

    override fun onConsentAccepted() {
        information.consentStatus = ConsentStatus.PERSONALIZED
    }
    override fun onConsentRejected() {
        information.consentStatus = ConsentStatus.NON_PERSONALIZED
    }

    private fun requestAdmobUpdate(publisherId: String) {
        information.requestConsentInfoUpdate(arrayOf(publisherId), object : ConsentInfoUpdateListener {
            override fun onConsentInfoUpdated(consentStatus: ConsentStatus) {
                Timber.d("Updated ConsentInfo")
                fetchedRemoteConsent = true
            }

            // A failure leaves fetchedRemoteConsent false, and nothing here retries the request.
            override fun onFailedToUpdateConsentInfo(errorDescription: String) {
                Timber.e("Failed to update ConsentInfo: $errorDescription")
            }
        })
    }

    private fun testConsentGeography(inEea: Boolean) {
        // Geographies for testing:
        // DebugGeography.DEBUG_GEOGRAPHY_EEA: Geography appears as in EEA for debug devices.
        // DebugGeography.DEBUG_GEOGRAPHY_NOT_EEA: Geography appears as not in EEA for debug devices.

        for (mTestDevice in AdMobTestDevices.testDevices) {
            // Each listed device is registered so that the debug geography set below applies to
            // it.
            information.addTestDevice(mTestDevice)
        }
        val geography = if (inEea) DebugGeography.DEBUG_GEOGRAPHY_EEA else DebugGeography.DEBUG_GEOGRAPHY_NOT_EEA
        information.debugGeography = geography
    }

}
