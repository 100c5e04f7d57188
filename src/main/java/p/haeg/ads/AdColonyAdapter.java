/*
 * Reports the AdColony SDK identity and a fixed version string, and checks whether the SDK is
 * present by looking up its main class by reflection.
 */
package p.haeg.ads;

import com.mibefen.sdk.engine.AdSdk;

public final class AdColonyAdapter extends BaseAdapter {

    public final AdSdk adSdk = AdSdk.ADCOLONY;

    @Override 
    public AdSdk getAdSdk() { 
        return adSdk; 
    }

    @Override public String readSdkVersion() { 
        return "4.8.0"; 
    }

    @Override public boolean isSdkPresent() { 
        return ReflectionUtils.isClassPresent("com.adcolony.sdk.AdColony"); 
    }

}
