/*
 * Wraps a MyTargetView's listener so the SDK sees each load, click and show before the publisher
 * does. saveListener keeps the publisher's listener taken from the view, and restoreListener puts
 * this class's listener back. Each callback forwards to the saved listener after doing its own
 * work. On load, it keeps a weak reference to the view and builds ad info. On the coroutine scope
 * it creates a MyTargetBannerAdapter as adCallback and reports the load, then forwards onLoad on
 * the main thread.
 */
package p.haeg.ads

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import com.my.target.ads.MyTargetView
import com.my.target.ads.MyTargetView.MyTargetViewListener
import com.my.target.common.models.IAdLoadingError
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class MyTargetInterstitialAdapter(val adapterParams: MediationAdapterParams) :
    AdHolderBase<MyTargetView>(adapterParams) {

    /**
     * Publisher's original listener; while it is null, events are not forwarded.
     */
    private var savedListener: MyTargetViewListener? = null
    /**
     * Created once per instance, so getListener and restoreListener always hand out the same
     * object.
     */
    private val currentListener: MyTargetViewListener = createListener()

    init {
        initAdapter()
    }

    override fun getListener(): Any {
        return currentListener
    }

    override fun saveListener() {
        // Both methods need viewRef to be set, which onLoad does; a null viewRef throws, while a
        // cleared reference does nothing.
        savedListener = viewRef!!.get()?.listener
    }

    override fun restoreListener() {
        viewRef!!.get()?.listener = currentListener
    }

    override fun createAdData(apiInstance: MyTargetView, adIdTag: String?, listenerClass: Any?): AdInfo =
        AdInfo(
            AdSdk.MYTARGET,
            apiInstance,
            AdFormat.INTERSTITIAL,
            adName = apiInstance.javaClass.simpleName.also { adName = it }
        )

    // Listener set on the view; reports events and forwards each one to the publisher's own listener.
    fun createListener() = object : MyTargetViewListener {
        override fun onLoad(ad: MyTargetView) {
            try {
                processPendingCommands()
                viewRef = WeakReference(ad)

                val adData = createAdData(ad, null, null)
                adData.sdk = AdSdk.MYTARGET

                // If coroutineScope is null, no adapter is created and the publisher's onLoad is
                // not forwarded.
                coroutineScope?.launch {
                    adCallback = MyTargetBannerAdapter(buildAdData(ad, adData, "MyTargetMediationAdapter"))
                    adCallback?.onAdLoaded(ad)
                    // The publisher callback runs on Main only after adCallback has received
                    // onAdLoaded, which keeps that order.
                    withContext(Dispatchers.Main) {
                        savedListener?.onLoad(ad)
                    }
                }
            } catch (e: Exception) {
                ErrorLogger.log(e)
                // On failure the publisher still gets onLoad, called directly on the current
                // thread.
                savedListener?.onLoad(ad)
            }
        }

        override fun onNoAd(reason: IAdLoadingError, ad: MyTargetView) {
            savedListener?.onNoAd(reason, ad)
        }

        override fun onClick(ad: MyTargetView) {
            adCallback?.onAdClicked()
            savedListener?.onClick(ad)
        }

        override fun onShow(ad: MyTargetView) {
            // The show is recorded first, then passed to adCallback with the current view, which
            // is null if the reference was never set or has been cleared.
            tracker.trackShown()
            adCallback?.onAdDisplayed(viewRef?.get())
            savedListener?.onShow(ad)
        }
    }
}
