/*
 * Wraps an AdMob AdView so that its ad events pass through this class before they reach the app's
 * own listener. captureListener stores the view's current listener as originalListener,
 * applyListener installs adListener in its place, and restoreListener puts the original back. When
 * an ad loads, requestAd builds an AdInfo2 from the view and runs logging, tracking and the block
 * check on AdExecutor, then forwards onAdLoaded to the app on the UI thread. Open and close events
 * reach the internal listener first, then the app's listener, followed by state bookkeeping.
 */
package p.haeg.ads;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

public class AdMobBannerAd extends AdHolderBase<AdView> {

    /**
     * The app's own listener as captureListener found it on the view; it stays null until then or
     * if the view had none, so every callback checks it before forwarding.
     */
    @Nullable
    public AdListener originalListener = null;
    /**
     * applyListener installs this on the AdView; each callback forwards to originalListener except
     * onAdLoaded, which holds the forward back until requestAd's background work is done.
     */
    public final AdListener adListener = new AdListener() {
        @Override
        public void onAdClicked() {
            super.onAdClicked();
            if (originalListener != null) {
                originalListener.onAdClicked();
            }
        }

        @Override
        public void onAdClosed() {
            super.onAdClosed();
            // Close handling moves to the UI thread, so the internal listener, the state clearing
            // and the app callback all run there in that order.
            ReflectionUtils.runOnUiThread(this::dismiss);
        }

        private void dismiss() {
            if (listener != null) {
                listener.onAdClosed();
            }
            // clearState runs after the internal listener learns of the close and before the app's
            // listener does; releaseState runs only when an app listener exists.
            clearState();
            if (originalListener != null) {
                originalListener.onAdClosed();
                releaseState();
            }
        }

        @Override
        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
            super.onAdFailedToLoad(loadAdError);
            if (originalListener != null) {
                originalListener.onAdFailedToLoad(loadAdError);
            }
        }

        @Override
        public void onAdImpression() {
            super.onAdImpression();
            if (originalListener != null) {
                originalListener.onAdImpression();
            }
        }

        @Override
        public void onAdLoaded() {
            super.onAdLoaded();
            // The load is not forwarded here; requestAd(null) ends in postLoaded, which calls
            // originalListener.onAdLoaded once the ad data has been gathered.
            clearState();
            requestAd(null);
        }

        @Override
        public void onAdOpened() {
            super.onAdOpened();
            if (listener != null) {
                listener.onAdDisplayed(null);
            }
            if (originalListener != null) {
                originalListener.onAdOpened();
                // markOpened runs only when an app listener was captured and notified.
                markOpened();
            }
        }
    };

    public AdMobBannerAd(@NonNull MediationParams mediationParams) {
        super(mediationParams);
        initListener();
    }

    @Override
    public void applyListener() {
        if (viewRef != null && viewRef.get() != null) {
            viewRef.get().setAdListener(adListener);
        }
    }

    @Override
    public void captureListener() {
        // Precondition: viewRef must hold a live AdView when this is called.
        originalListener = viewRef.get().getAdListener();
    }

    @Override
    @Nullable
    public Object getAdObject() {
        // Banners report no separate ad object; the view is reached through viewRef instead.
        return null;
    }

    @Override
    public void requestAd(@Nullable Object adObject) {
        // Tracking of the previous banner stops before the new one is examined.
        if (tracker != null) tracker.stopTracking();

        // If the view has been collected, the app still gets onAdLoaded at once, with no data
        // gathering and no markLoaded.
        if (viewRef.get() == null) {
            if (originalListener != null) originalListener.onAdLoaded();
            return;
        }

        final Object resp = viewRef.get().getResponseInfo();

        // Uses the mediation adapter class name from the response info when there is one;
        // otherwise it uses the name of AdSdk.ADMOB.
        final String mediationAdapter = resp != null ? viewRef.get().getResponseInfo().getMediationAdapterClassName() : AdSdk.ADMOB.getName();

        final AdInfo2 adData = createAdData(viewRef.get(), null, null);
        // The banner size is recorded only when the view reports one.
        if (viewRef.get().getAdSize() != null) {
            adData.setConfig(new AdConfig(AdFormat.BANNER, viewRef.get().getAdSize().getWidth(), viewRef.get().getAdSize().getHeight()));
        }

        RunnableTask task = new RunnableTask(() -> fillAdData(adData, mediationAdapter));
        // fillAdData runs through AdExecutor, and postLoaded is given as its completion callback,
        // so the app's onAdLoaded comes after logging, tracking and the block check.
        AdExecutor.getInstance().execute(task, this::postLoaded);
    }

    private void fillAdData(AdInfo2 adData, String mediationAdapter) {
        // Checks the weak reference again, since it may have been cleared by the time the task
        // runs.
        if (viewRef != null && viewRef.get() != null) {
            AdLogger.logResponseInfo(viewRef.get().getResponseInfo(), adData);
            AdLogger.logAd(viewRef.get(), adData, mediationAdapter);
            trackAd(viewRef.get(), adData, mediationAdapter);
            // A blocked banner stops here: listener is not refreshed and the internal listener
            // gets no onAdLoaded.
            if (isBlocked(adapter, AdFormat.BANNER)) return;
            // Taken from the adapter on each load, replacing the listener that onAdClosed and
            // onAdOpened use.
            listener = adapter.getListener();
            if (listener != null) {
                listener.onAdLoaded(adapter.getOrCreateAd());
            }
        }
    }

    private void postLoaded(Object data) {
        ReflectionUtils.runOnUiThread(this::notifyLoaded);
    }

    @Override
    public void restoreListener() {
        if (viewRef != null && viewRef.get() != null) {
            // Restores the app's listener, which may be null if none was captured.
            viewRef.get().setAdListener(originalListener);
        }
        super.restoreListener();
    }

    private void notifyLoaded() {
        if (originalListener != null) {
            originalListener.onAdLoaded();
            // markLoaded follows only a forward to a real app listener.
            markLoaded();
        }
    }

    @NonNull
    public AdInfo2 createAdData(AdView view, @Nullable String adm, @Nullable Object placement) {
        // Side effect: the adUnitId field is updated from the view on every call, and adm and
        // placement are ignored.
        adUnitId = view.getAdUnitId();
        return new AdInfo2(AdSdk.ADMOB, view, AdFormat.BANNER, adUnitId);
    }
}
