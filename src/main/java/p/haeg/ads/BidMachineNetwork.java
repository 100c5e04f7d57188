/*
 * Reports whether the BidMachine SDK is present by checking that its main class is available. It
 * reads the version from that class's VERSION member and always identifies itself as
 * AdSdk.BID_MACHINE.
 */
package p.haeg.ads;

import com.mibefen.sdk.engine.AdSdk;

import io.bidmachine.BidMachine;

public final class BidMachineNetwork extends BaseAdapter {
    public final AdSdk sdk = AdSdk.BID_MACHINE;

    @Override
    public boolean isSdkPresent() {
        return ReflectionUtils.isClassAvailable("io.bidmachine.BidMachine");
    }

    @Override
    public String readSdkVersion() {
        return AdapterRegistry.INSTANCE.readVersion(BidMachine.class, "VERSION");
    }

    @Override
    public AdSdk getAdSdk() {
        return sdk;
    }

}
