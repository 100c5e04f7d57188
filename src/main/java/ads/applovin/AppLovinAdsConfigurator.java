/*
 * Sets up the AppLovin SDK with AdMob as its mediation provider, passes the user's consent choice
 * to AppLovin's privacy settings, and adds mute-audio extras to AdMob ad requests. The SDK is
 * initialized only in builds that DebuggableAppChecker reports as debuggable.
 */
package ads.applovin;

import android.content.Context;
import android.os.Bundle;

import com.applovin.mediation.AppLovinExtras;
import com.applovin.mediation.ApplovinAdapter;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkInitializationConfiguration;
import com.google.ads.mediation.applovin.AppLovinMediationAdapter;
import com.google.android.gms.ads.AdRequest;

import consent.ConsentStatus;

public final class AppLovinAdsConfigurator {

    /**
     * Shared instance; the class keeps no state, so every caller can use this one object.
     */
    public static final AppLovinAdsConfigurator INSTANCE = new AppLovinAdsConfigurator();

    public final void initialize(Context context) {
        String appLovinKey = "YOUR_APPLOVIN_SDK_KEY";

        boolean isDebuggable = DebuggableAppChecker.isDebuggableApp(context);
        if (isDebuggable) {
            AppLovinSdkInitializationConfiguration initConfig = AppLovinSdkInitializationConfiguration
                .builder(appLovinKey, context)
                .setMediationProvider("admob")
                .build();
            // The null second argument means no callback runs when initialization finishes.
            AppLovinSdk.getInstance(context).initialize(initConfig, null);
        }
    }

    public final void setUserConsent(Context context, boolean hasConsent) {
        AppLovinPrivacySettings.setHasUserConsent(hasConsent, context);
    }

    public final void setConsent(Context context, ConsentStatus consentStore) {
        // Consent is read for one fixed key from the ConsentStatus passed in, then forwarded like
        // the boolean in setUserConsent.
        boolean hasConsent = consentStore.hasConsent("1301");
        AppLovinPrivacySettings.setHasUserConsent(hasConsent, context);
    }

    public static final void applyAdRequestExtras(AdRequest.Builder builder) {
        boolean muteAudio = true;

        Bundle extras = new AppLovinExtras.Builder()
            .setMuteAudio(muteAudio)
            .build();

        builder.addNetworkExtrasBundle(ApplovinAdapter.class, extras);
        // The same bundle is registered under both adapter classes, so whichever one serves the
        // request finds the mute setting.
        builder.addNetworkExtrasBundle(AppLovinMediationAdapter.class, extras);
    }
}
