package app.consent2.model

import app.ads.AdsMode
import app.privacy.PrivacyPolicy

/** What the user answered in the consent form: the ads [mode] it allows, for whom and under which policy. */
data class ConsentAnswer(
  val mode: AdsMode,
  val publisherId: String,
  val privacyPolicy: PrivacyPolicy,
)
