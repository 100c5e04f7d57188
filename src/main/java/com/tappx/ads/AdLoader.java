/*
 * Contract for a loader that takes an app key, user agent, ad type and request, and reports back
 * through the listener given to setListener.
 */
package com.tappx.ads;

import com.tappx.sdk.android.AdRequest;

public interface AdLoader {
    interface AdLoadListener {
        void onAdResponse(AdResponse response);

        void onAdLoaded(AdError2 error);
    }

    void setListener(AdLoadListener listener);

    void load(String appKey, String userAgent, AdType adType, AdRequest adRequest);

    void destroy();

}
