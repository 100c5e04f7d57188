package app.ads

import android.content.Context
import androidx.annotation.LayoutRes
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.tordato.countryradios.CountryRadiosApplication
import com.tordato.countryradios.R

/**
 * An ad placed among a list's items, shown in the layout given by [setLayoutResource]. It starts loading when made
 * (not for premium users); a list gives it a place only once it has loaded.
 */
class NativeAdObject(context: Context) {
    @LayoutRes
    private var layoutResource = 0
    private var loaded = false
    private val adView = AdView(context)

    init {
        if (!CountryRadiosApplication.getInstance().isPremium()) {
            adView.setAdUnitId(context.getString(R.string.native_ad_unit_id))
            adView.setAdSize(AdSize.BANNER)
            adView.adListener = object : AdListener() {
                override fun onAdLoaded() {
                    loaded = true
                }

                override fun onAdFailedToLoad(error: LoadAdError) {
                    adView.destroy()
                }
            }
            adView.loadAd(AdRequest.Builder().build())
        }
    }

    fun setLayoutResource(@LayoutRes layoutResource: Int) {
        this.layoutResource = layoutResource
    }

    fun isLoaded(): Boolean = loaded
}
