/*
 * Rewarded-ad adapter for the Facebook Audience Network SDK. The constructor builds adapter
 * details with an AudioTrackMuter for the rewarded player. It then loads the registered Facebook
 * config before calling initAd. initPlayer wraps the ad object in a FacebookRewardedAd, which the
 * player hooks then rely on. getRewardedVideo returns or builds a RewardedVideoAd, and
 * getPlayerJson returns the data provider's JSON. The player-ready hook also emits the main
 * looper.
 */
package p.haeg.ads;

import Pf.X_2;

import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.configuration.model.adnetworks.player.PlayerConfigOwner;
import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;
import com.facebook.ads.RewardedVideoAd;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class FacebookRewardedAdapter extends AdBase {

    public FacebookAdConfig facebookConfig;
    /**
     * These class names go into AdapterDetails and are checked again in getRewardedVideo before
     * any Facebook type is used.
     */
    public static final List<String> REQUIRED_CLASSES = new ArrayList<>();

    static {
        REQUIRED_CLASSES.add("com.facebook.ads.RewardedVideoAd");
        REQUIRED_CLASSES.add("com.facebook.ads.AudienceNetworkActivity");
    }

    public FacebookRewardedAdapter(@NonNull AdContext adContext) {
        super(adContext,
                new AdParams(
                        new AdapterDetails(adContext.getContext(), adContext.getAdUnit(), AdSdk.FACEBOOK, REQUIRED_CLASSES, AdFormat.REWARDED, adContext.getAdInfo().getAdSdk(), adContext.getAdInfo().getAdId(),
                                new AudioTrackMuter(
                                        new PlayerParams(
                                                AdSdk.FACEBOOK,
                                                AdFormat.REWARDED,
                                                AdSourceType.JSON,
                                                adContext.getAdUnit(),
                                                AdTypeKey.UNCACHEABLE,
                                                X_2.a(),
                                                X_2.c(),
                                                FacebookRewardedAdapter.class.getSimpleName() + "_AudioTrack",
                                                PlayerConfigOwner.AD,
                                                null)))));
        // facebookConfig is set before initAd starts the ad setup.
        initConfig();
        initAd(adContext.getActivity(), adContext.getAdInfo(), null);
    }

    @Override
    public void initPlayer(Object object, AdInfo adInfo) {
        // rewardedAd is inherited. getRewardedVideo and getPlayerJson dereference it, so
        // initPlayer must run before either of them.
        rewardedAd = new FacebookRewardedAd(object, getAdDetails(), adInfo, getEventDispatcher());
    }

    @Override
    public void onPlayerReady(@Nullable Object playerObject) {
        super.onPlayerReady(playerObject);
        // Emitted after the base handling, with the main looper as the payload.
        getEventDispatcher().emit(AdEvent.ON_AD_PLAYER_DATA_READY, Looper.getMainLooper());
    }

    @Nullable
    @Override
    public Object getRewardedVideo(@Nullable Object mediaPlayer, @Nullable String videoUrl) {
        // Returns null when the required-classes check fails, before any RewardedVideoAd reference
        // is evaluated.
        if (!hasRequiredClasses(REQUIRED_CLASSES)) {
            return null;
        }
        // An object that is already a RewardedVideoAd is returned unchanged.
        if (mediaPlayer instanceof RewardedVideoAd) {
            return mediaPlayer;
        }
        // The md value is chosen from the player config for the current ad object. ObjectFactory
        // uses it to build the RewardedVideoAd from mediaPlayer, and the result may be null.
        Integer md = facebookConfig.getPlayerConfig().getActualMd(rewardedAd.getAdObject(), AdFormat.REWARDED);
        return ObjectFactory.createObject(AdTypeKey.FACEBOOK_REWARDED_VIDEO_OBJECT, RewardedVideoAd.class, mediaPlayer, md);
    }

    @Nullable
    @Override
    public JSONObject getPlayerJson(@NonNull Object mediaPlayer) {
        AdDataProvider<?> dataProvider = rewardedAd.getDataProvider();
        if (dataProvider == null) return null;
        Object dataObject = dataProvider.getData();
        // The provider's data must be a JSONObject, because any other non-null type fails this
        // cast.
        return dataObject != null ? (JSONObject) dataObject : null;
    }

    @Nullable
    @Override
    public Object getStoredPlayerObject(@Nullable Object mediaPlayer) {
        // No player object is stored, so this is always null.
        return null;
    }

    public final void initConfig() {
        facebookConfig = (FacebookAdConfig) AdSdkRegistry.getInstance().getAdapter(AdSdk.FACEBOOK, AdFormat.REWARDED);
    }

}
