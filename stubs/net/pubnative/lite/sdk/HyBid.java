// Stand-in for the HyBid (Verve) SDK's HyBid entry point (not served by Maven): initialisation
// records the token and settings only; no ad is ever loaded.
package net.pubnative.lite.sdk;

import android.app.Application;

import net.pubnative.lite.sdk.vpaid.enums.AudioState;

public final class HyBid {
    private static String appToken;
    private static boolean locationUpdatesEnabled = true;
    private static AudioState videoAudioState = AudioState.DEFAULT;
    private static final UserDataManager userDataManager = new UserDataManager();

    private HyBid() {
    }

    public static void initialize(String token, Application application) {
        appToken = token;
    }

    public static void setLocationUpdatesEnabled(boolean enabled) {
        locationUpdatesEnabled = enabled;
    }

    public static void setVideoAudioStatus(AudioState state) {
        videoAudioState = state;
    }

    public static UserDataManager getUserDataManager() {
        return userDataManager;
    }
}
