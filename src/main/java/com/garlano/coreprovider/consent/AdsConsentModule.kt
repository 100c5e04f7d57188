/*
 * Tracks the user's ad consent: subclasses supply the remote consent source and the EEA check, and
 * this class stores the personalized-ads choice through AdPreferencesUseCase and notifies
 * listeners. Each accept or reject path runs the subclass hook first, then stores the choice, then
 * notifies listeners in the order they were added.
 */
package com.garlano.coreprovider.consent

import android.content.Context

import com.garlano.coreprovider.preferences.AdPreferencesUseCase

abstract class AdsConsentModule(context: Context) {
    val adPreferencesUseCase = AdPreferencesUseCase(context)
    /**
     * Holds no duplicates, because addListener skips any listener that is already present.
     */
    private var consentListeners : MutableList<AdsConsentListener> = mutableListOf()

    abstract fun shouldDisplayConsentPopup() : Boolean
    abstract fun hasObtainedRemoteConsentInfo(): Boolean

    abstract fun onConsentAccepted()
    abstract fun onConsentRejected()

    abstract fun isUserInsideEea(): Boolean

    fun hasUserSeenGdprDialog(): Boolean {
        return adPreferencesUseCase.hasUserSeenGdprDialog()
    }

    fun hasUserConsentedPersonalizedAds(): Boolean {
        return adPreferencesUseCase.hasUserConsentedPersonalizedAds()
    }

    fun arePersonalizedAdsDisabled(): Boolean {
        // Outside the EEA this is always false; inside it, this is true until the stored
        // preference records consent.
        return isUserInsideEea() && !hasUserConsentedPersonalizedAds()
    }

    fun addListener(adsConsentListener: AdsConsentListener) {
        if (!consentListeners.contains(adsConsentListener)) {
            consentListeners.add(adsConsentListener)
        }
    }

    fun removeListener(adsConsentListener: AdsConsentListener) {
        consentListeners.remove(adsConsentListener)
    }

    /**
     * Does nothing inside the EEA, and unlike consentAccepted it does not store the
     * personalized-ads preference.
     */
    fun consentAcceptedOutsideEEA() {
        if(!isUserInsideEea()){
            onConsentAccepted()
            consentListeners.forEach { it.onConsentAccepted() }
        }
    }

    fun consentAccepted() {
        onConsentAccepted()
        // Stored after the subclass hook, so listeners that read hasUserConsentedPersonalizedAds
        // already see the new value.
        adPreferencesUseCase.setUserConsentedPersonalizedAds(true)
        consentListeners.forEach { it.onConsentAccepted() }
    }

    fun consentRejected() {
        onConsentRejected()
        adPreferencesUseCase.setUserConsentedPersonalizedAds(false)
        consentListeners.forEach { it.onConsentRejected() }
    }
}
