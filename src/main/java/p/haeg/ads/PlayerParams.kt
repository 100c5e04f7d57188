/*
 * Holds the settings for a video-player adapter: network, format, source type, coroutine scope,
 * two dispatchers, a reflection key, an optional stats key and optional polling config; only
 * reflectionId can be reassigned after construction.
 */
package p.haeg.ads

import Pf.F_2
import Pf.H_2
import Pf.X_2
import com.mibefen.sdk.configuration.model.adnetworks.player.PlayerConfigOwner
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat

data class PlayerParams(
    val adSdk: AdSdk,
    val adFormat: AdFormat,
    val adDataType: AdSourceType = AdSourceType.UNKNOWN,
    val coroutineScope: H_2,

    var reflectionId: AdTypeKey,
    val playerExtractorDispatcher: F_2 = X_2.a(),
    val callbackDispatcher: F_2 = X_2.c(),
    val sharedPrefKeyForStats: String? = null,

    val playerConfigOwner: PlayerConfigOwner = PlayerConfigOwner.AD,

    val dynamicPollerParams: PollConfig? = null
)
