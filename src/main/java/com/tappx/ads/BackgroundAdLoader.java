/*
 * Loads an ad for hidden rendering and reports exactly one outcome to a callback. loadAd builds a
 * config from the format, marks it BACKGROUND, sets the redirect URL and hands it to AdManager. A
 * success that carries a controller becomes an AdResult2 passed to onLoaded, and anything else
 * becomes onError. renderResult later shows the controller of a result that loadAd delivered.
 */
package com.tappx.ads;

import com.tappx.sdk.android.AdFormat;
import com.tappx.sdk.android.AdRequest;
import com.tappx.sdk.android.TappxBanner;

public class BackgroundAdLoader {

    private final AdManager adManager;
    private final AdConfigFactory factory;

    public static interface LoadCallback {
        void onLoaded(AdResult2 result);
        void onError();
    }

    public BackgroundAdLoader(AdManager manager, AdConfigFactory factory) {
        this.adManager = manager;
        this.factory = factory;
    }

    public void loadAd(String placementId, AdFormat format, AdRequest request, String redirectUrl, final LoadCallback callback) {
        // The format is mapped twice, once to an ad type and once to a size string; the size
        // string is null for formats without a fixed banner size.
        final AdConfig3 config = factory.create(placementId, toAdType(format), toSizeString(format), request);
        config.setMode(AdConfig3.RenderMode.BACKGROUND);
        config.setRedirectUrl(redirectUrl);

        adManager.loadAd(config, new AdLoadSuccessListener() {
            public void handleResponse(AdResponse response) {
                // A null response, or one without a controller, is reported as an error, so
                // onLoaded always receives a result with a controller that renderResult can show.
                if (response != null) {
                    final AdController controller = response.getController();
                    if (controller != null) {
                        callback.onLoaded(new AdResult2(response, controller));
                        return;
                    }
                }
                callback.onError();
            }

            @Override
            public void onSuccess(Object response) {
                handleResponse((AdResponse) response);
            }
        }, new AdErrorListener() {
            public void handleError(AdManager.LoadError error) {
                callback.onError();
            }

            @Override
            public void onError(Object error) {
                handleError((AdManager.LoadError) error);
            }
        });


    }

    /**
     * REWARDED and INTERSTITIAL map directly; every other format, including all banner sizes, is
     * treated as BANNER.
     */
    private AdType toAdType(AdFormat fmt) {
        switch (fmt) {
            case REWARDED:
                return AdType.REWARDED_VIDEO;
            case INTERSTITIAL:
                return AdType.INTERSTITIAL;
            default:
                return AdType.BANNER;
        }
    }

    /**
     * Builds "WxH" from the SDK size constants; e.g. MRECT gives "300x250", the value that
     * AdConfig3.isMrect checks for.
     */
    private String toSizeString(AdFormat fmt) {
        switch (fmt) {
            case BANNER_50: {
                final TappxBanner.AdSize size = TappxBanner.AdSize.BANNER_320x50;
                return size.getWidth() + "x" + size.getHeight();
            }
            case MRECT: {
                final TappxBanner.AdSize size = TappxBanner.AdSize.BANNER_300x250;
                return size.getWidth() + "x" + size.getHeight();
            }
            case BANNER_90: {
                final TappxBanner.AdSize size = TappxBanner.AdSize.BANNER_728x90;
                return size.getWidth() + "x" + size.getHeight();
            }
            default:
                return null;
        }
    }

    public void renderResult(AdResult2 res) {
        res.getController().show();
    }
}
