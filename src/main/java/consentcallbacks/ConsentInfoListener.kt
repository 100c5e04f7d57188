package consentcallbacks

/** Hears the outcome of a consent info update (BaseConsentManager.requestConsentInfoUpdate). */
interface ConsentInfoListener {
  fun onConsentInfoUpdated(success: Boolean, canRequestAds: Boolean, isPrivacyOptionsRequired: Boolean)
}
