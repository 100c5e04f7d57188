/*
 * Passes the user's GDPR consent to the Vungle ads SDK with a fixed consent message version
 * string; setGdprConsent and syncGdprConsent make the identical call, and init does nothing.
 */
package gdpr;

import com.vungle.ads.VunglePrivacySettings;

public final class GdprManager {
    public static final GdprManager INSTANCE = new GdprManager();

    public final void init() {
    }

    public final void setGdprConsent(boolean isConsentGranted) {
        VunglePrivacySettings.setGDPRStatus(isConsentGranted, "1.0.0");
    }

    public final void syncGdprConsent(boolean isConsentGranted) {
        VunglePrivacySettings.setGDPRStatus(isConsentGranted, "1.0.0");
    }
}
