package com.tappx.ads;

/**
 * Navigation inside an ad's web content: the listener hears the SDK's own tappx:// signals.
 */
public interface NavigationHandler {

    interface NavigationListener {
        void onNoFill();

        void onLoadFinished();
    }
}
