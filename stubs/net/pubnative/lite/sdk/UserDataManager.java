// Stand-in for the HyBid SDK's UserDataManager (not served by Maven): holds the consent state only.
package net.pubnative.lite.sdk;

public class UserDataManager {
    private Boolean consentGiven;
    private String iabGdprConsentString;

    public void grantConsent() {
        consentGiven = true;
    }

    public void denyConsent() {
        consentGiven = false;
    }

    public void removeIABGDPRConsentString() {
        iabGdprConsentString = null;
    }
}
