package p.haeg.ads

/**
 * Keys naming where the SDK finds an ad's data inside a network's ad object.
 */
enum class AdTypeKey {
    ADMOB_BANNER_JSON,
    ADMOB_BANNER_NATIVE_OBJECT,
    ADMOB_BANNER_CUSTOM_FORMAT_NATIVE_OBJECT
}
