/*
 * Adapts a context whose SDK is MAX by unwrapping its ad object through MaxResolver. Listener, ad
 * id and readiness queries go to a MaxAdHelperImpl, which is created in the constructor before
 * getListener is called. release drops that helper, after which getAdId returns null and isReady
 * returns false.
 */
package p.haeg.ads;

import com.mibefen.sdk.engine.AdSdk;

public final class MaxAdAdapter extends BaseAdapter2 {

    public final AdapterContext adContext;


    public MaxAdHelper adapter;

    public MaxAdAdapter(AdapterContext context) {
        adContext = context;
        adapter = new MaxAdHelperImpl();
        getListener();
    }

    @Override
    public AdListener2 createListener() {
        return this.adapter != null ? this.adapter.createListener(getAdSpec()) : null;
    }

    @Override
    public Object createAdObject() {
        switch (getAdSpec().getAdInfo().getSdk()) {
            case MAX: {
                return resolveAd();
            }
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

    @Override
    public String getAdId() {
        return adapter != null ? adapter.getAdId() : null;
    }

    @Override
    public boolean isReady() {
        return adapter != null && adapter.isReady();
    }

    @Override
    public void release() {
        if (adapter != null) {
            adapter.release();
        }
        adapter = null;
        super.release();
    }

    /**
     * Writes into the shared context: a resolved object marks the ad ready and replaces the stored
     * object, and a null result clears the object and marks the ad not ready; the method returns
     * what the context now holds.
     */
    public final Object resolveAd() {
        Object object = MaxResolver.INSTANCE.resolve(getAdSpec().getAdObject());
        if (object != null) {
            getAdSpec().setAdReady(true);
            getAdSpec().setAdObject(object);
        }
        if (object == null) {
            getAdSpec().setAdReady(false);
            getAdSpec().setAdObject(null);
        }
        return getAdSpec().getAdObject();
    }
}
