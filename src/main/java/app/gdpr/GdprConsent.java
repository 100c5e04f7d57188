/*
 * Passes a consent choice to the Unity Ads SDK. applyStoredConsent reads the stored flag for one
 * fixed id from ConsentStatus, then setConsent writes it as gdpr.consent metadata and commits it.
 */
package app.gdpr;

import android.content.Context;

import consent.ConsentStatus;

public final class GdprConsent {
    public static final GdprConsent INSTANCE = new GdprConsent();

    public final void applyStoredConsent(Context context, ConsentStatus consentInformation) {
        boolean option = consentInformation.hasConsent("3234");
        setConsent(context, option);
    }

    public final void setConsent(Context context, boolean allowed) {
        final com.unity3d.ads.metadata.MetaData metaData;
        metaData = new com.unity3d.ads.metadata.MetaData(context);
        metaData.set("gdpr.consent", allowed);
        metaData.commit();
    }
}
