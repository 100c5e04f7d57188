/*
 * Carries one mediated ad's network, ad object, listeners and unit id. Format and extras sit
 * outside the constructor, so the data class's equals, hashCode and copy ignore them.
 */
package p.haeg.ads

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import com.mibefen.sdk.engine.adnetworks.inappbidding.InAppBidding
import com.mibefen.sdk.engine.listeners.AHListener

internal data class MediationParams(
    val mediation: AdSdk,
    var adObject: Any,
    val inAppBidding: InAppBidding?,
    var adListener: Any?,
    val publisherEvents: AHListener?,
    var mediationUnitId: String?
) {
    var format: AdFormat? = null
    var extras: MediationExtras? = null
}
