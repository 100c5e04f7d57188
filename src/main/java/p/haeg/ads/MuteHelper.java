/*
 * Mutes ad audio in the AdMob and AppLovin SDKs when settings allow it. muteAllNetworks checks
 * shouldMuteAds, then mutes each network only if its SDK classes are available. Any exception is
 * swallowed, so a missing or failing AdMob SDK does not stop the AppLovin step.
 */
package p.haeg.ads;

import com.mibefen.sdk.configuration.AHSdkConfiguration;
import com.mibefen.sdk.engine.MibeFen;
import com.applovin.sdk.AppLovinSdk;
import com.google.android.gms.ads.MobileAds;

public final class MuteHelper {
    
    public static final boolean shouldMuteAds() {

        AHSdkConfiguration config = MibeFenManager.INSTANCE.getConfiguration();

        // Mute enabled is required, and then either the configuration flag or the registry's allow
        // flag is enough. A null configuration counts as false, e.g. no configuration with allowed
        // and enabled both true gives true.
        return  ((config != null ? config.j() : false) || 
                        SdkRegistry.Companion.getInstance().isMuteAllowed())
                        && 
                        SdkRegistry.Companion.getInstance().isMuteEnabled();
    }

    public static final void muteAdMob() {
        try {
            if (ReflectionUtils.isClassAvailable("com.google.android.gms.ads.MobileAds")) {
                MobileAds.setAppMuted(true);
            }
        } catch (Exception ignored) {
        }
    }

    public static final void muteAppLovin() {
        try {
            if (ReflectionUtils.isClassAvailable("com.applovin.sdk.AppLovinSdk") && ReflectionUtils.isClassAvailable("com.applovin.sdk.AppLovinSdkSettings")) {
                AppLovinSdk.getInstance(MibeFen.getContext()).getSettings().setMuted(true);
            }
        } catch (Exception ignored) {
        }
    }

    public static final void muteAllNetworks() {
        if (!shouldMuteAds()) {
            return;
        }
        muteAdMob();
        muteAppLovin();
    }
}
