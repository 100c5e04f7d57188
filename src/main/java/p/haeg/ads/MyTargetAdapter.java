/*
 * For contexts whose mediating SDK is MAX, ADMOB or GAM, supplies a MyTargetView banner by binding
 * the context's ad object to that class with the md config of the registered MYTARGET banner
 * adapter. Other SDKs get the stored ad object back, and listeners are MyTargetBannerAdapter
 * instances over the same context.
 */
package p.haeg.ads;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;
import com.my.target.ads.MyTargetView;

public final class MyTargetAdapter extends BaseAdapter2 {

    public final AdapterContext adContext;

    public MyTargetAdapter(AdapterContext context) {
        adContext = context;
    }

    @Override
    public MyTargetBannerAdapter createListener() {
        return new MyTargetBannerAdapter(getAdSpec());
    }

    @Override
    public Object createAdObject() {
        switch (getAdSpec().getAdInfo().getSdk()) {
            case MAX:
            case ADMOB:
            case GAM:
                return createMyTargetBanner();
            default:
                return getAdSpec().getAdObject();
        }
    }

    @Override
    public AdPair createConfig() {
        return null;
    }

    @Override
    public AdapterContext getAdSpec() {
        return adContext;
    }


    public final Object createMyTargetBanner() {
        // Returns null when the MyTargetView class cannot be found, before that class is used.
        if (!AdUtils.isClassAvailable("com.my.target.ads.MyTargetView")) {
            return null;
        }
        // The registry entry for MYTARGET banners must be a MyTargetAdapterImpl, or the cast
        // throws.
        MyTargetAdapterImpl baseSdkAdapter = (MyTargetAdapterImpl) AdSdkRegistry.getInstance().getAdapter(AdSdk.MYTARGET, AdFormat.BANNER);
        return WebViewBridge.bind(MediaDataKey.MYTARGET_BANNER_OBJECT, MyTargetView.class, getAdSpec().getAdObject(), baseSdkAdapter.getConfig().getMd());
    }

}
