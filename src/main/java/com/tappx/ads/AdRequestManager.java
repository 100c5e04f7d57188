/*
 * Keeps a list of running ad loaders and matches ad requests against it. loadAds starts fresh
 * loaders, one per format, and replaces any that match. requestAd hands an existing matching
 * loader to a callback, or otherwise queues one without replacing and reports null at once. A
 * ConnectionMonitor listener forwards connectivity changes to every loader, and all access to the
 * list is synchronized on the list itself.
 */
package com.tappx.ads;

import android.content.Context;

import com.tappx.sdk.android.AdFormat;
import com.tappx.sdk.android.AdRequest;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AdRequestManager {

    private final List pendingLoaders;
    private final Context context;
    private final ConnectionMonitor config;
    private final AdLoaderFactory loaderFactory;
    /**
     * Declared volatile so that the unlocked first check in getInstance sees a fully published
     * instance.
     */
    private static volatile AdRequestManager instance;

    public static void dispatch(AdRequestManager adrequestmanager, AdLoaderVisitor adloadervisitor) {
        adrequestmanager.forEachLoader(adloadervisitor);
    }

    /**
     * Double-checked locking: the fast path skips the lock once an instance exists, and the second
     * check under the lock stops two threads from both fetching one.
     */
    public static AdRequestManager getInstance(Context context) {
        if (instance != null) {
            return instance;
        }
        synchronized (AdRequestManager.class) {
            if (instance == null) {
                instance = AppComponent.getInstance(context).getAdRequestManager();
            }
            return instance;
        }
    }

    /**
     * An endpoint is applied only where the request has none. With no request, a new one carries
     * it; a request without an endpoint gets it set in place, changing the caller's object; and an
     * existing endpoint wins. Each format then gets its own AdLoadRequest, so three formats start
     * three loaders.
     */
    public void loadAds(final String adUnitId, final String endpoint, AdRequest adrequest, AdFormat[] aadformat) {
        AdRequest newAdRequest;
        if (endpoint != null) {
            if (adrequest == null) {
                newAdRequest = new AdRequest();
                newAdRequest.setEndpoint(endpoint);
            } else if (adrequest.getEndpoint() == null) {
                newAdRequest = adrequest;
                adrequest.setEndpoint(endpoint);
            } else newAdRequest = adrequest;
        } else {
            newAdRequest = adrequest;
        }
        int n = aadformat.length;

        for (int i = 0; i < n; i++) {
            enqueue(new AdLoadRequest(adUnitId, newAdRequest, aadformat[i]), false);
        }
    }

    /**
     * With flag true, a matching loader is kept and nothing new starts. With false, every matching
     * loader is removed and destroyed, then a new loader is created, started and added, all under
     * the list lock.
     */
    private void enqueue(AdLoadRequest adloadconfiguration1, boolean flag) {
        synchronized (pendingLoaders) {
            Iterator iterator = pendingLoaders.iterator();
            do {
                AdLoader2 taskAdLoader;
                if (!iterator.hasNext())
                    break;
                taskAdLoader = (AdLoader2) iterator.next();
                if (adloadconfiguration1.matches(taskAdLoader.getRequest())) {
                    if (flag) {
                        return;
                    }
                    iterator.remove();
                    taskAdLoader.destroy();
                }
            } while (true);
            AdLoader2 taskAdLoader1;
            taskAdLoader1 = loaderFactory.createTask(adloadconfiguration1);
            taskAdLoader1.start();
            pendingLoaders.add(taskAdLoader1);
        }
    }

    private void forEachLoader(AdLoaderVisitor adloadervisitor) {
        synchronized (pendingLoaders) {
            // The lock is held while the visitor runs, so loaders cannot be added or removed
            // during a visit.
            for (Iterator iterator = pendingLoaders.iterator(); iterator.hasNext(); adloadervisitor.visit((AdLoader2) iterator.next())) ;
            return;
        }
    }

    /**
     * When no loader matches, one is queued with flag true and the 10000L value, and the callback
     * receives null immediately rather than waiting.
     */
    public void requestAd(String adUnitId, String requestId, AdType adType, AdRequest adrequest, AdLoadCallback2 adloadcallback2) {
        AdLoader2 newLoader = findLoader(adUnitId, requestId, adType, adrequest);
        if (newLoader != null) {
            newLoader.deliver(adloadcallback2);
        } else {
            enqueue(new AdLoadRequest(adUnitId, adrequest, toAdFormat(adType, requestId), 10000L), true);
            adloadcallback2.onAdLoaded(null);
        }
    }

    /**
     * Returns the first loader in insertion order whose matches accepts all four values, or null
     * if none does.
     */
    private AdLoader2 findLoader(String s, String s1, AdType adtype, AdRequest adrequest) {
        synchronized (pendingLoaders) {
            Iterator iterator = pendingLoaders.iterator();
            do {
                AdLoader2 taskAdLoader;
                if (!iterator.hasNext())
                    break;
                taskAdLoader = (AdLoader2) iterator.next();
                if (taskAdLoader.matches(s, s1, adtype, adrequest))
                    return taskAdLoader;
            } while (true);
        }
        return null;
    }

    /**
     * BANNER picks by size string, ignoring case: "728x90" gives BANNER_90, "300x250" gives MRECT,
     * and anything else gives BANNER_50. REWARDED_VIDEO gives REWARDED, and every other type gives
     * INTERSTITIAL.
     */
    private AdFormat toAdFormat(AdType adtype, String s) {
        AdFormat adformat;
        adformat = AdFormat.INTERSTITIAL;
        switch (adtype) {
            default:
                break;

            case BANNER:
                if ("728x90".equalsIgnoreCase(s)) {
                    adformat = AdFormat.BANNER_90;
                } else if ("300x250".equalsIgnoreCase(s)) {
                    adformat = AdFormat.MRECT;
                } else {
                    adformat = AdFormat.BANNER_50;
                }
                break;

            case REWARDED_VIDEO:
                adformat = AdFormat.REWARDED;
                break;
        }
        return adformat;
    }

    /**
     * Does nothing when no loader matches.
     */
    public void requestAdWithListener(String s, String s1, AdType adtype, AdRequest adrequest, AdController controller) {
        AdLoader2 taskAdLoader = findLoader(s, s1, adtype, adrequest);
        if (taskAdLoader == null) {
            return;
        }
        taskAdLoader.setController(controller);
        return;
    }

    public AdRequestManager(Context context1, ConnectionMonitor connectionmonitor, AdLoaderFactory adloaderfactory) {
        pendingLoaders = new ArrayList();
        context = context1;
        config = connectionmonitor;
        loaderFactory = adloaderfactory;
        // Registered in the constructor; each change calls onConnected or onDisconnected on every
        // current loader, according to the connected flag.
        connectionmonitor.addListener(new ConnectionMonitor.ConnectionListener() {

            public final void onConnectionChanged(final boolean connected) {
                AdRequestManager.dispatch(AdRequestManager.this,
                        new AdLoaderVisitor() {

                            public final void visit(Object obj) {
                                updateLoader((AdLoader2) obj);
                            }

                            public final void updateLoader(AdLoader2 taskAdLoader) {
                                if (connected) {
                                    taskAdLoader.onConnected();
                                } else {
                                    taskAdLoader.onDisconnected();
                                }
                            }
                        });
            }
        });
    }
}
