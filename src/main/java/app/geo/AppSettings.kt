package app.geo

/**
 * Limits downloaded from the server: the minimum interval per accuracy level (ms), the request
 * count before intervals apply, how long the settings stay valid (ms) and when they were fetched.
 */
data class AppSettings(
    val fineInterval: Long,
    val balancedInterval: Long,
    val coarseInterval: Long,
    val passiveInterval: Long,
    val maxCount: Int,
    val maxAge: Long,
    val lastDownloadedAt: Long,
)
