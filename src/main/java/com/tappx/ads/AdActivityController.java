/*
 * Drives a full-screen interstitial ad inside a host Activity, and its public methods mirror
 * Activity lifecycle steps. onCreate reads a request code and a parcelled AdData from the
 * launching intent, looks up the event callback registered under that code, sets up the window,
 * and builds a CloseButtonView that wraps the ad view. Events from the ad view arrive through the
 * listener built in the constructor: completion may grant a reward under the config's RewardRule,
 * and clicks and closes finish the activity. The count of granted rewards is kept across
 * recreation through the saved-state bundle.
 */
package com.tappx.ads;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import java.util.Iterator;
import java.util.List;

public final class AdActivityController {

    private final AdHost host;
    private final AdViewFactory tracker;
    private final EventReporter eventSink;
    /**
     * Null until onCreate finds it in the intent; buildLayoutParams and createContentView read it
     * without a null check, so they can run only after it is set.
     */
    private AdData adData;
    private CloseButtonView controls;
    private AdView2 adView;
    private AdDisplay.AdEventCallback callback;
    /**
     * Read from the intent, or -1 if absent; the same value selects both the registered callback
     * and a pooled ad view.
     */
    private int requestCode;
    /**
     * Set once the close button has asked the ad view to close; after that, further close clicks
     * are refused and onDestroy finishes the activity.
     */
    private boolean closeRequested;
    /**
     * Number of rewards granted for this ad; it is saved and restored under STATE_KEY, so ONCE and
     * TWICE limits survive recreation of the activity.
     */
    private int shownCount;
    private final Activity activity;
    private AdView2.AdViewListener listener;
    private static final String STATE_KEY = "aavc_CkCC3G3Dcxtc2r4dkIPQ";

    public AdActivityController(Activity activity1) {
        this(activity1, AppContainer.getInstance(activity1).getAdHost(), AdViewFactory.getInstance(), AppComponent.getInstance(activity1).getEventReporter());
    }

    public AdActivityController(Activity activity1, AdHost adhost, AdViewFactory adviewfactory, EventReporter eventreporter) {
    	closeRequested = false;
        // The listener is created before the fields below are assigned, but it reads them only
        // when the ad view calls back, by which time they are set.
        listener = new AdView2.AdViewListener() {

            public void onViewCreated(View view) {
            }

            // Completion is forwarded first and the reward rule is checked afterwards, so the
            // callback sees completion before any reward events are reported.
            public void onCompleted() {
                if (callback != null) {
                    callback.onCompleted();
                }
                checkPendingAction();
            }
            public void onClose() {
            	activity.finish();
            }

            // true blocks closing and false re-enables the button; both paths act on controls,
            // which createContentView sets.
            public void onCloseBlocked(boolean flag) {
                if (flag) {
                	disableClose();
                } else {
                	enableClose();
                }
            }

            public void onClickThrough() {
                if (callback != null) {
                    callback.onClicked();
                }
                activity.finish();
            }

            public void onRendered() {
            }
        };

        activity = activity1;
        host = adhost;
        tracker = adviewfactory;
        eventSink = eventreporter;
    }
    /**
     * Sizes the ad from the AdData dimensions converted by AndroidUtils.dipsToPixels. A dimension
     * falls back to -1 (MATCH_PARENT) when it is zero or negative or when it exceeds the display;
     * for example, a width converting to 640 px on a 600 px display gives -1.
     */
    private RelativeLayout.LayoutParams buildLayoutParams() {
        Display display = activity.getWindowManager().getDefaultDisplay();
        int contentWidth = adData.getWidth();
        int displayWidth = display.getWidth();
        int resolvedWidth;
        // When contentWidth is not positive, the conversion is skipped and resolvedWidth is never
        // assigned here, so the -1 branch covers both cases.
        if (contentWidth <= 0 || (resolvedWidth = AndroidUtils.dipsToPixels(contentWidth, activity)) > displayWidth) {
            resolvedWidth = -1;
        }
        int contentHeight = adData.getHeight();
        int displayHeight = display.getHeight();
        int resolvedHeight;
        if (contentHeight <= 0 || (resolvedHeight = AndroidUtils.dipsToPixels(contentHeight, activity)) > displayHeight) {
            resolvedHeight = -1;
        }
        RelativeLayout.LayoutParams layoutparams = new RelativeLayout.LayoutParams(resolvedWidth, resolvedHeight);
        layoutparams.addRule(14, -1);
        layoutparams.addRule(15, -1);
        return layoutparams;
    }

    private View createAdView() {
        View view;
        // Without ad content in the intent, the activity is finished, but an empty View is still
        // returned so createContentView has something to lay out.
        String s = AdIntentHelper.getAdContent(activity.getIntent());
        if (s == null) {
            activity.finish();
            view = new View(activity);
            return view;
        }
        // The view is either a pooled one for requestCode or a fresh one; the listener is attached
        // before load so that load events reach this controller.
        adView = loadAdView(s);
        adView.setListener(listener);
        view = adView.load(AdPlacementType.INTERSTITIAL, s, (new AdView2.AdViewBuilder()).setConfig(adData.getViewConfig()));
        return view;
    }

    private AdConfig4 getAdConfig() {
        AdConfig4 ret = null;
        if (adData != null) {
           ret = adData.getConfig();
        }
        return ret;
    }

    private void disableClose() {
        controls.setCloseEnabled(false);
    }

    public void saveState(Bundle bundle) {
        bundle.putInt(STATE_KEY, shownCount);
    }


    /**
     * callback is cleared after onDestroyed, so no later ad event reaches it.
     */
    public void destroy() {
        if (adView != null) {
            adView.destroy();
        }
        if (controls != null) {
            controls.removeAllViews();
        }
        if (callback != null) {
            callback.onDestroyed();
        }
        callback = null;
    }
    /**
     * Builds the ad view first and then the CloseButtonView that wraps it; the same layout params
     * go both on the view and into controls.addContent.
     */
    private View createContentView() {
        View view = createAdView();
        controls = new CloseButtonView(activity);
        controls.setListener(new CloseButtonView.CloseButtonListener() {
            public void onClose() {
            	activity.finish();
            }

            // The first click asks the ad view to close and returns true; later clicks, or clicks
            // when there is no ad view, return false.
            public boolean onCloseClicked() {
                if (closeRequested) {
                    return false;
                }
                if (adView != null) {
                	adView.requestClose();
                	closeRequested = true;
                	return true;
                }
                return false;
            }
        });
        RelativeLayout.LayoutParams layoutparams = buildLayoutParams();
        view.setLayoutParams(layoutparams);
        controls.addContent(view, layoutparams);
        AdConfig4 config = getAdConfig();
        controls.setConfig(config);
        animateIn(controls, adData.getAnimation());
        controls.setAdView(adView);
        return controls;
    }

    /**
     * The saved shownCount is restored before anything else so that reward limits count earlier
     * grants. The callback is told onShown even if the intent later turns out to lack ad data.
     */
    public void onCreate(Bundle bundle) {
        if (bundle != null) {
            shownCount = bundle.getInt(STATE_KEY, 0);
        }
        Intent intent = activity.getIntent();
        requestCode =intent.getIntExtra("aavc_otZMuRlffpTHI9DsaLyI", -1);
        callback = AdViewRegistry.get(requestCode);
        if (callback != null) {
            callback.onShown();
        }
        Bundle bundle1 = intent.getBundleExtra("aavc_ErxnKj29FTEftqiKIRwb");
        // Without the extras bundle, the method returns without finishing the activity and without
        // setting any content.
        if (bundle1 == null) {
            return;
        }
        adData = bundle1.getParcelable("aavc_fagZVUC6pOQOxaw-VwpVy2");
        if (adData == null) {
        	activity.finish();
        }
        else {
	        applyBackground();
	        // The window feature is requested before setContentView, as the platform requires;
	        // background and orientation are also applied before the content is set.
	        activity.requestWindowFeature(1);
	        activity.getWindow().addFlags(1024);
	        applyOrientation(adData.getOrientation());
	        View view = createContentView();
	        activity.setContentView(view);
        }
    }

    /**
     * Increments the count before reporting, so shownCount already includes this grant.
     */
    private void onRewardGranted(RewardRule r) {
        shownCount = 1 + shownCount;
        dispatchEvents(r.getEvents());
    }



    /**
     * Null or ANY leaves the activity's current orientation unchanged.
     */
    private void applyOrientation(Orientation orientation) {
        if (orientation == null || orientation == Orientation.ANY) {
            return;
        }
        AndroidUtils.setOrientation(activity, orientation);
    }

    /**
     * If AnimationFactory returns no animation, the view appears without one.
     */
    private void animateIn(View view, AnimationType animationtype) {
        Animation animation = AnimationFactory.create(animationtype);
        if (animation != null) {
            view.startAnimation(animation);
        }
    }

    private AdView2 loadAdView(String s) {
        // A pooled entry for requestCode is reused as is; otherwise a new view is created from the
        // content and loaded as an interstitial with AdData's view config.
        AdViewFactory.AdViewPoolEntry entry = tracker.get(requestCode);
        AdView2 adView1 = null;
        if (entry == null) {
            adView1 = AdViews.create(activity, s);
            adView1.load(AdPlacementType.INTERSTITIAL, s, (new AdView2.AdViewBuilder()).setConfig(adData.getViewConfig()));
        } else {
        	adView1 = entry.getAdView();
        }
        return adView1;
    }

    private void checkPendingAction() {
        RewardRule rule = null;
        AdConfig4 adconfig5 = getAdConfig();
        if (adconfig5 == null) {
            return;
        }
        rule = adconfig5.getRewardRule();
        if (rule == null) {
            return;
        }
        canShowAction(rule);
    }

    /**
     * NEVER grants nothing, ONCE grants while shownCount is 0, TWICE grants while it is below 2,
     * and any other frequency grants every time. For example, with ONCE the first completion
     * raises shownCount from 0 to 1 and reports the rule's events, and a later completion returns
     * false.
     */
    private boolean canShowAction(RewardRule r) {
        switch ((r.getFrequency())) {
        default:
            onRewardGranted(r);
            return true;

        case NEVER: 
            return false;

        case ONCE: 
            if (shownCount >= 1) {
                return false;
            }
            break;

        case TWICE: 
            if (shownCount >= 2) {
                return false;
            }
            break;
        }
        onRewardGranted(r);
        return true;
    }

    /**
     * Each element is cast to AdEvent and reported in list order; a null or empty list reports
     * nothing.
     */
    private void dispatchEvents(List list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        for (Iterator iterator = list.iterator(); iterator.hasNext(); eventSink.report((AdEvent) iterator.next())) {
        }
    }


    private void applyBackground() {
        // Uses the overlay colour when transparent, otherwise opaque black.
        activity.getWindow().setBackgroundDrawable(new ColorDrawable(adData.isTransparent() ? ColorResources.OVERLAY_COLOR : Color.BLACK));
    }

    private void enableClose() {
    	controls.setCloseEnabled(true);
    }

    /**
     * The ad view is told whether the activity is finishing, not merely pausing.
     */
    public void onPause() {
        if (controls != null) {
            controls.pause();
        }
        if (adView != null) {
            adView.pause(activity.isFinishing());
        }
    }

    /**
     * Resumes controls and the ad view, then finishes the activity if a close was requested
     * earlier.
     */
    public void onDestroy() {
        if (controls != null) {
            controls.resume();
        }
        if (adView != null) {
            adView.resume();
        }
        if (closeRequested) {
        	activity.finish();
        }
    }

    /**
     * Delegates to controls.handleBackPressed, so createContentView must have run first.
     */
    public boolean isReady() {
        return controls.handleBackPressed();
    }
}
