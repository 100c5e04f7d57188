/*
 * Describes the Vungle SDK to the adapter registry. It reports VUNGLE as its SDK, reads the
 * version from a VERSION_NAME field through AdapterRegistry, and detects the SDK by class name.
 */
package p.haeg.ads;

import com.mibefen.sdk.engine.AdSdk;
import com.vungle.ads.F_2;

public final class VungleAdapterInfo extends BaseAdapter {
    public final AdSdk sdk = AdSdk.VUNGLE;

    @Override
    public AdSdk getAdSdk() {
        return sdk;
    }

    @Override
    public String readSdkVersion() {
        return AdapterRegistry.Companion.readVersion(F_2.class, "VERSION_NAME");
    }

    @Override
    public boolean isSdkPresent() {
        return ReflectionUtils.isClassPresent("com.vungle.ads.VungleAds");
    }
}
