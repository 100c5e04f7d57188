// Stand-in for the HyBid SDK's AudioState (not served by Maven).
package net.pubnative.lite.sdk.vpaid.enums;

public enum AudioState {
    DEFAULT,
    MUTED,
    ON
}
