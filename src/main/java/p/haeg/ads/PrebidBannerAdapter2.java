/*
 * Wraps a Prebid BannerView so the SDK sees its events first: the publisher's own listener is read
 * from the view by reflection, and an internal listener is installed in its place that forwards
 * each event on. When the banner loads, its event handler is inspected for an embedded banner.
 * That banner is either passed to EmbeddedAdHandler or registered as a new adapter whose listener
 * then also gets display events. The publisher's onAdLoaded is called last.
 */
package p.haeg.ads;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

import java.lang.reflect.Field;
import java.util.HashSet;

import org.prebid.mobile.api.exceptions.AdException;
import org.prebid.mobile.api.rendering.BannerView;
import org.prebid.mobile.api.rendering.listeners.BannerViewListener;
import org.prebid.mobile.rendering.bidding.interfaces.BannerEventHandler;

public final class PrebidBannerAdapter2 extends AdHolderBase<BannerView> {

   public final ListenerSource host;

   public BannerViewListener internalListener;
   public BannerViewListener externalListener;

   public PrebidBannerAdapter2(ListenerSource host) {
      super(host);
      this.host = host;
      createInternalListener();
      initialize();
   }

   @Override
   public void attachListener() {
      // Any failure in the reflective read reports a missing listener and logs it;
      // externalListener then keeps its previous value.
      try {
         BannerView bannerView = viewReference.get();
         if (bannerView instanceof BannerView) {
            Class<?> bannerViewClass = bannerView.getClass();
            Field listenerField = FieldUtils.getField(bannerViewClass, "BannerViewListener");
            Object fieldValue = FieldUtils.readField(bannerView, listenerField);
            // A field value that is null or of another type clears externalListener, so events are
            // then only handled internally.
            externalListener = fieldValue instanceof BannerViewListener ? (BannerViewListener) fieldValue : null;
         }
      } catch (Exception e) {
         EventReporter.report(ErrorType.MISSING_AD_LISTENER, "BannerViewListener", "Missing Prebid BannerViewListener");
         ErrorLogger.log(e);
      }
   }

   @Override
   public void applyListener() {
      if (internalListener != null) {
         BannerView bannerView = viewReference.get();
         if (bannerView != null) {
            // Replaces the view's listener with the internal one, which forwards to
            // externalListener; nothing happens if the view is gone.
            bannerView.setBannerListener(internalListener != null ? internalListener : null);
         }
      }
   }

   public final void createInternalListener() {
      internalListener = new BannerViewListener() {
         @Override
         public void onAdLoaded(BannerView bannerView) {
            // The load is recorded before the handler is inspected and before the publisher is
            // told.
            PrebidBannerAdapter2.this.notifyLoaded();
            onBannerObjectReady(bannerView);
         }

         @Override
         public void onAdDisplayed(BannerView bannerView) {
            // adListener is the registered adapter's listener, set by bindEmbeddedBanner; it hears
            // displays before the publisher does.
            if (adListener != null) adListener.onAdDisplayed(bannerView);
            if (externalListener != null) externalListener.onAdDisplayed(bannerView);
         }

         @Override
         public void onAdFailed(BannerView bannerView, AdException adException) {
            // Failures, clicks and closes go only to the publisher's listener.
            if (externalListener != null) externalListener.onAdFailed(bannerView, adException);
         }

         @Override
         public void onAdClicked(BannerView bannerView) {
            if (externalListener != null) externalListener.onAdClicked(bannerView);
         }

         @Override
         public void onAdClosed(BannerView bannerView) {
            if (externalListener != null) externalListener.onAdClosed(bannerView);
         }
      };
   }

   @Override
   public BannerViewListener getListener() {
      return internalListener != null ? internalListener : null;
   }

   @Override
   public void onBannerObjectReady(Object obj) {
      try {
         // The load tracker is reset even when obj is null.
         loadTracker.reset();
         if (obj == null) return;
         // Without a handler, or without an embeddedBanner field on it, nothing is bound and only
         // the publisher is notified.
         BannerEventHandler handler = ObjectFactory.findByType(BannerEventHandler.class, obj, 0);
         if (handler != null) {
            Field nativeLoaderField = FieldUtils.findFieldOrNull(handler.getClass(), "embeddedBanner");
            if (nativeLoaderField != null) {
               nativeLoaderField.setAccessible(true);
               Object nativeLoaderObj = nativeLoaderField.get(handler);
               if (nativeLoaderObj != null) {
                  // A non-null embeddedBanner is handed to EmbeddedAdHandler; a null one means the
                  // banner itself gets an adapter.
                  EmbeddedAdHandler googleNativeAdapter = new EmbeddedAdHandler(host);
                  googleNativeAdapter.handle(nativeLoaderObj);
               } else {
                  bindEmbeddedBanner((BannerView) obj, handler);
               }
            }
         }
         // The publisher's onAdLoaded fires once the handler, if any, has been inspected.
         if (externalListener != null && obj instanceof BannerView) {
            externalListener.onAdLoaded((BannerView) obj);
         }
      } catch (Throwable throwable) {
         // Reflective access can throw checked exceptions; they are rethrown unchanged rather than
         // wrapped.
         throw sneakyThrow(throwable);
      }
   }

   public final void bindEmbeddedBanner(BannerView bannerView, BannerEventHandler handler) {
      // Builds the ad info from the resolved bid id, attaches size data taken from the bid
      // response's ad unit sizes, and asks the registry for an adapter.
      String bidId = AdIdResolver.INSTANCE.resolveId(handler);
      AdInfo2 adInfo = createAdRequest(bannerView, bidId, null);
      HashSet sizeSet = bannerView.getBidResponse().getAdUnitConfiguration().getSizes();
      adInfo.setSizeData(new AdSizeData(AdFormat.BANNER, rf.x_2.j0(sizeSet), rf.x_2.v0(sizeSet)));
      adapter = AdRegistry.INSTANCE.createAdapter(createAdapterRequest(bannerView, adInfo, "PrebidBannerAdapter"));
      AdListener2 adapterIntListener = null;
      if (adapter != null) adapterIntListener = adapter.getAdListener();
      // adListener is replaced on every bind and becomes null when no adapter is created, which
      // stops display forwarding to it.
      adListener = adapterIntListener;
      if (adListener != null) {
         // The new adapter's listener is told of the load at once, with the adapter's ad object.
         adListener.onAdLoaded(adapter != null ? adapter.getAdObject() : null);
      }
   }

   public AdInfo2 createAdRequest(BannerView bannerView, String bidId, Object embeddedBidRequest) {
      return new AdInfo2(AdSdk.PREBID, bannerView, AdFormat.BANNER, bidId);
   }

   // Rethrows checked exceptions without wrapping them.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
