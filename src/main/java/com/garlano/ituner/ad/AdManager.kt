package com.garlano.ituner.ad

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.view.ViewGroup
import banners.BannerAdManager
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.tordato.countryradios.CountryRadiosApplication
import com.tordato.countryradios.R
import java.lang.ref.WeakReference

/**
 * Full-screen ads between plays, shown over the activity in front; counts those shown since the app started.
 * None for premium users.
 */
object AdManager {
    private var showCount = 0
    private var showing = false
    private var front = WeakReference<Activity>(null)

    init {
        CountryRadiosApplication.getInstance().registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityResumed(activity: Activity) {
                front = WeakReference(activity)
            }

            override fun onActivityPaused(activity: Activity) {
                if (front.get() === activity) front = WeakReference(null)
            }

            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}
        })
    }

    /** Whether the banner shown now belongs to a screen that handed its lifecycle here. */
    private var bannerFromLifecycle = false

    /** A screen that lets AdManager follow its lifecycle: its banner, if it gives a container, lives from start to stop. */
    fun onCreate(activity: Activity) = BannerAdManager.init(activity)

    fun onStart(activity: Activity, container: ViewGroup?) {
        if (container == null) return
        BannerAdManager.attach(activity, container)
        bannerFromLifecycle = true
    }

    fun onStop() {
        if (bannerFromLifecycle) BannerAdManager.detach()
        bannerFromLifecycle = false
    }

    fun onDestroy() = onStop()

    fun getShowCount(): Int = showCount

    /** True from the request until the ad is shown or none came. */
    fun isShowing(): Boolean = showing

    fun showInterstitial() = show()

    fun show() {
        val app = CountryRadiosApplication.getInstance()
        if (showing || app.isPremium()) return
        showing = true
        InterstitialAd.load(app, app.getString(R.string.interstitial_ad_unit_id), AdRequest.Builder().build(),
            object : InterstitialAdLoadCallback() {
                override fun onAdLoaded(ad: InterstitialAd) {
                    showing = false
                    val activity = front.get() ?: return
                    ad.show(activity)
                    showCount++
                }

                override fun onAdFailedToLoad(error: LoadAdError) {
                    showing = false
                }
            })
    }
}
