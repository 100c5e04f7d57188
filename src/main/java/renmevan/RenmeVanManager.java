/*
 * Gates every HyBid ad SDK call behind a stored app token. initialize saves the token in a shared
 * static field and, only when the token is non-blank, starts HyBid with location updates off and
 * video audio muted. The consent methods check the same field, so they act only after a non-blank
 * token has been stored.
 */
package renmevan;

import kotlin.text.StringsKt;

import android.app.Application;

import net.pubnative.lite.sdk.HyBid;
import net.pubnative.lite.sdk.UserDataManager;
import net.pubnative.lite.sdk.vpaid.enums.AudioState;

public final class RenmeVanManager {
    public static final RenmeVanManager INSTANCE = new RenmeVanManager();

    public static String appToken;

    public final void initialize(Application application, String appToken) {
        // The token is stored even when blank, which makes isConfigured false and turns the
        // consent methods into no-ops.
        RenmeVanManager.appToken = appToken;
        if (isConfigured()) {
            HyBid.initialize(appToken, application);
            HyBid.setLocationUpdatesEnabled(false);
            HyBid.setVideoAudioStatus(AudioState.MUTED);
        }
    }

    public final boolean isConfigured() {
        CharSequence token = appToken;
        // A token of only whitespace counts as blank, the same as empty.
        return token != null && !StringsKt.isBlank(token);
    }

    public final void updateConsentString(boolean isEnabled, String consentString) {
        // Only a disabled state removes the stored IAB GDPR consent string; an enabled state
        // changes nothing.
        if (isConfigured() && !isEnabled) {
            HyBid.getUserDataManager().removeIABGDPRConsentString();
        }
    }

    public final void setConsent(boolean isDisclosed) {
        if (isConfigured()) {
            net.pubnative.lite.sdk.UserDataManager manager = HyBid.getUserDataManager();
            if (isDisclosed) {
                manager.grantConsent();
            } else {
                manager.denyConsent();
            }
        }
    }
}
