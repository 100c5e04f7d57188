/*
 * Monitors a Prebid banner. The constructor builds player parameters for a VAST, uncacheable
 * Prebid banner and creates a separate PlayerSession with matching parameters, then initializes
 * with the context's ad object. Verification does not wait. The wrapper is built from the
 * context's ad data, which must be a BaseBidHandler. Release frees the session and resets the
 * dispatch flag, so the next display can dispatch again.
 */
package p.haeg.ads;

import com.mibefen.sdk.adapter.VerificationStatus;
import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

import java.util.concurrent.atomic.AtomicBoolean;

public final class PrebidBannerAd2 extends BaseBannerAdapter {
    /**
     * Records whether player-data-ready has been dispatched since construction or since the last
     * release.
     */
    public final AtomicBoolean dataReady = new AtomicBoolean(false);
    public PlayerSession playerSession;

    @Override
    public VerificationStatus getVerificationStatus() {
        return VerificationStatus.DO_NOT_WAIT;
    }

    @Override
    public void createAdWrapper(Object view, AdInfo2 adInfo) {
        // A null is passed where other wrappers pass tracked class names. The ad data cast throws
        // if the data is not a BaseBidHandler.
        adWrapper = new PrebidBannerAdWrapper(new AdObjectHolder(view), null, (BaseBidHandler) getAdContext().getAdData(), adInfo,
                AdJsonType.NATIVE_BANNER_AD, getEventDispatcher());
    }

    // The player-data-ready event is dispatched only once until the adapter is released.
    @Override
    public void onAdDisplayed(Object player) {
        if (dataReady.get()) {
            return;
        }
        dataReady.set(true);
        getAdContext().getEventDispatcher().dispatch(AdEvent.ON_AD_PLAYER_DATA_READY, player);
    }

    public PrebidBannerAd2(AdContext adContext) {
        super(adContext,
                new AdParams(
                        new PlayerParams2(
                                adContext.getEventDispatcher(),
                                adContext.getAdId(),
                                AdSdk.PREBID,
                                ClassLists.ArrayUtils2.getClassNames(),
                                AdFormat.BANNER,
                                adContext.getAdInfo().getMediationSdk(),
                                adContext.getAdInfo().getAdUnitId(),
                                new DefaultAdPlayer(
                                        new PlayerParams(
                                                AdSdk.PREBID,
                                                AdFormat.BANNER,
                                                AdSourceType.VAST,
                                                adContext.getAdId(),
                                                AdTypeKey.UNCACHEABLE,
                                                null,
                                                null,
                                                null,
                                                null,
                                                null,
                                                992,
                                                null
                                        )
                                )
                        )
                )
        );
        // The session is created after super returns, because it needs getEventDispatcher(), which
        // cannot be called inside the super(...) arguments.
        this.playerSession = new PlayerSession(getEventDispatcher(),
                new PlayerParams(
                        AdSdk.PREBID,
                        AdFormat.BANNER,
                        AdSourceType.VAST,
                        adContext.getAdId(),
                        AdTypeKey.UNCACHEABLE,
                        null,
                        null,
                        null,
                        null,
                        null,
                        992,
                        null
                )
        );
        // initialize runs last, after the base and playerSession are both set up.
        initialize(adContext.getAdObject(), adContext.getAdInfo(), null);
    }

    @Override
    public void release() {
        super.release();
        // After the first release the session is null, so a repeated release skips it.
        if (playerSession != null) {
            playerSession.release();
        }
        playerSession = null;
        this.dataReady.set(false);
    }
}
