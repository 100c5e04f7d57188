package p.haeg.ads;

import com.mibefen.sdk.engine.AdBlockReason;

public final class AdBlockReasonChecker {

    public static final AdBlockReasonChecker instance = new AdBlockReasonChecker();

    // True only when the single reason given is a forced close of the ad
    public final boolean isBlocked(AdBlockReason[] reasons) {
        // A null array or several reasons return false, even when the force-close reason is among
        // them.
        return reasons != null && reasons.length == 1 && reasons[0] == AdBlockReason.APP_EXPERIENCE_FORCE_CLOSE_AD;
    }
}
