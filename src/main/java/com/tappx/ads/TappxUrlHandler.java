/*
 * Claims URLs whose scheme is tappx, in any case, and maps the host to a listener call. Unknown
 * hosts still return true with no callback; other schemes return false.
 */
package com.tappx.ads;

import android.net.Uri;

public class TappxUrlHandler {
    public boolean handleUrl(String url, NavigationHandler.NavigationListener listener) {
        Uri uri = Uri.parse(url);

        if (!"tappx".equalsIgnoreCase(uri.getScheme())) {
            return false;
        }

        String host = uri.getHost();
        if ("noFillAd".equalsIgnoreCase(host)) {
            listener.onNoFill();
        } else if ("loadFinished".equalsIgnoreCase(host)) {
            listener.onLoadFinished();
        }

        return true;
    }
}
