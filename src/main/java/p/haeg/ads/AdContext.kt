/*
 * Holds the state one ad shares across adapters: its tracker, info, dispatcher, and the optional
 * listener, view holder and bidding. ScopeHelper creates the scope when the context is built. The
 * ad object is held only weakly, so this context does not keep it alive. release() tears the
 * pieces down, and create() builds a context with no ad and a default banner AdInfo.
 */
package p.haeg.ads

import Pf.H_2
import android.view.ViewGroup
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import com.mibefen.sdk.engine.adnetworks.inappbidding.InAppBidding
import com.mibefen.sdk.engine.listeners.AHListener
import java.lang.ref.WeakReference

internal class AdContext(
    val eventTracker: EventTracker,
    val adInfo: AdInfo,
    adRef: Any?,
    val eventDispatcher: EventDispatcher,
    val listener: AHListener? = null,
    val adViewHolder: AdViewHolder? = null,
    val bidding: InAppBidding? = null,
) {
    val scope: H_2 = ScopeHelper.createScope()
    /**
     * adReferent() returns null once the ad object has been collected or after release() clears
     * this reference.
     */
    private var adRef: WeakReference<Any?> = WeakReference(adRef)
    var adTag: String = ""
    var adContainer: ViewGroup? = null
    var adSource: AdRequestData<*>? = null
    var adShown: Boolean = false
    var adData: Any? = null

    /**
     * Replaces the whole reference instead of mutating it, so the previous ad object is no longer
     * held.
     */
    fun resetAdRef(adRef: Any?) {
        this.adRef = WeakReference(adRef)
    }

    fun adReferent() : Any? = adRef.get()

    fun hasBidding(): Boolean = bidding != null

    /**
     * Cancelling the scope comes last, after the info, reference, view holder and source have been
     * dropped.
     */
    fun release() {
        adInfo.release()
        adRef.clear()
        adViewHolder?.release()
        adSource = null
        ScopeHelper.cancelScope(scope)
    }

    companion object{
        /**
         * The dispatcher gets its own fresh scope, separate from the scope field of the context
         * being created.
         */
        fun create() = AdContext(
            eventTracker = EventTracker(),
            adInfo = AdInfo(
                adSdk = AdSdk.NONE,
                adRef = Any(),
                adFormat = AdFormat.BANNER,
            ),
            adRef = null,
            eventDispatcher = EventDispatcher(ScopeHelper.createScope())
        )
    }
}
