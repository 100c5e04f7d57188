package app.adconfig

/**
 * The ad SDK that serves a configured ad unit.
 */
enum class NetworkType {
    ADMOB,
    HUAWEI
}
