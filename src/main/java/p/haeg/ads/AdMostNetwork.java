/*
 * Describes the AdMost SDK to the adapter layer: its SDK id and runtime version, with presence
 * checked by class name rather than by calling AdMost.
 */
package p.haeg.ads;

import admost.sdk.base.AdMost;

import com.mibefen.sdk.engine.AdSdk;

public final class AdMostNetwork extends BaseAdapter {

   
    public final AdSdk network = AdSdk.ADMOST;

    @Override
    public AdSdk getAdSdk() {
        return network;
    }

    @Override
    public String readSdkVersion() {
        return AdMost.getInstance().getVersion();
    }

    @Override
    public boolean isSdkPresent() {
        return ReflectionUtils.isClassPresent("admost.sdk.base.AdMost_");
    }
}
