package consent

import android.content.SharedPreferences

/**
 * Reads Google's Additional Consent string that the consent form stores in the default
 * preferences (IABTCF_AddtlConsent, "version~id.id.id" with more sections after a further "~").
 */
class ConsentStatus(private val preferences: SharedPreferences) {

    /**
     * True only when providerId is listed among the consented providers; no stored string, or a
     * malformed one, gives false.
     */
    fun hasConsent(providerId: String): Boolean {
        val additionalConsent = preferences.getString("IABTCF_AddtlConsent", null) ?: return false
        val sections = additionalConsent.split("~")
        if (sections.size < 2) return false
        return sections[1].split(".").contains(providerId)
    }
}
