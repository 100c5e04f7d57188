package consentcallbacks

import consentdata.ConsentStatus

/** Hears of the consent form closing and of each answer the consent manager saves. */
interface ConsentListener {
  fun onConsentFormClosed(privacyOptionsChanged: Boolean)

  fun onConsentUpdated(privacyOptionsChanged: Boolean, answer: ConsentStatus)
}
