package app.flags

import android.content.Context
import androidx.preference.PreferenceManager
import app.ads.AdsMode

object FeatureFlags {
  /**
   * The ads mode the stored consent allows, read from the IAB TCF values the consent form writes
   * to the default preferences: outside the GDPR ads are personalized; inside it, without consent
   * to store data (purpose 1) only limited ads run, and personalized ads need purposes 3 and 4.
   * Unknown while no consent was stored.
   */
  @JvmStatic
  fun resolveAdsMode(context: Context): AdsMode {
    val prefs = PreferenceManager.getDefaultSharedPreferences(context)
    if (!prefs.contains("IABTCF_gdprApplies")) return AdsMode.UNKNOWN
    if (prefs.getInt("IABTCF_gdprApplies", 0) != 1) return AdsMode.PERSONALIZED
    val purposes = prefs.getString("IABTCF_PurposeConsents", "").orEmpty()
    fun consented(purpose: Int) = purposes.getOrNull(purpose - 1) == '1'
    return when {
      !consented(1) -> AdsMode.LIMITED_ADS
      consented(3) && consented(4) -> AdsMode.PERSONALIZED
      else -> AdsMode.NON_PERSONALIZED
    }
  }
}
