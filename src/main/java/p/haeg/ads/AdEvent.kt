package p.haeg.ads

/**
 * Events the SDK's event bus carries between an ad's adapter, verifier and player.
 */
enum class AdEvent {
    ON_PARAMS_READY,
    ON_AD_TYPE_EXTRACTED,
    ON_AD_PLAYER_DATA_READY,
    ON_PLAYER_DURATION_READY,
    ON_AD_DISPLAYED,
    ON_AD_DIALOG_DISPLAYED,
    ON_AD_BLOCKED,
    ON_AD_BLOCKING_ON_DISPLAY,
    ON_AD_CLOSED,
    ON_FULLSCREEN_AD_EXCEEDED_LIMIT_DURATION,
    APP_ON_FOREGROUND_ACTIVITY_CHANGED
}
