package banners

import android.app.Activity
import android.view.ViewGroup
import androidx.core.view.isVisible
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.tordato.countryradios.CountryRadiosApplication
import com.tordato.countryradios.R

/**
 * The main screen's banner: one AdView at a time, shown only once an ad has loaded; premium users get none.
 */
object BannerAdManager {
    private var adUnitId: String? = null
    private var adView: AdView? = null
    private var container: ViewGroup? = null

    fun init(activity: Activity) {
        adUnitId = activity.getString(R.string.banner_ad_unit_id)
    }

    fun attach(activity: Activity, container: ViewGroup) {
        detach()
        this.container = container
        container.isVisible = false
        if (CountryRadiosApplication.getInstance().isPremium()) return
        val view = AdView(activity).apply {
            setAdUnitId(adUnitId ?: activity.getString(R.string.banner_ad_unit_id))
            setAdSize(AdSize.BANNER)
            adListener = object : AdListener() {
                override fun onAdLoaded() {
                    container.isVisible = true
                }

                override fun onAdFailedToLoad(error: LoadAdError) {
                    container.isVisible = false
                }
            }
        }
        adView = view
        container.addView(view)
        view.loadAd(AdRequest.Builder().build())
    }

    fun detach() {
        adView?.let { view ->
            container?.removeView(view)
            view.destroy()
        }
        adView = null
        container = null
    }

    fun destroy() {
        detach()
        adUnitId = null
    }
}
