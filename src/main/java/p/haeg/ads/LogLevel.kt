package p.haeg.ads

/**
 * Levels of the SDK's test log; the prefix starts each line of that level.
 */
enum class LogLevel(val prefix: String) {
    ERROR("[ERROR] ")
}
