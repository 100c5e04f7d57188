/*
 * Tracks impressions within one frequency-cap window as an immutable value that Gson converts to
 * and from JSON using the snake_case keys below. create opens a window starting at nowTimeMs from
 * a RemoteFrequencyCap, or returns null when the cap is disabled or yields no expiration.
 * incrementImpressions returns a new copy, so callers must keep that result, for example by
 * passing it to toJson, before hasReachedMax and isExpiredAt can see the new count.
 */
package app.adconfig

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

data class FrequencyCapPrefsCounter(
    @SerializedName("time_start_ms")
    private val timeStartMs: Long,
    @SerializedName("time_expiration_ms")
    private val timeExpirationMs: Long,
    @SerializedName("max_impressions")
    private val maxImpressions: Int,
    @SerializedName("current_impressions")
    private val currentImpressions: Int,
) {
    fun hasReachedMax(): Boolean =
        currentImpressions >= maxImpressions

    /**
     * The count is clamped at maxImpressions: with a max of 3 and a current count of 3, the copy
     * still holds 3.
     */
    fun incrementImpressions(): FrequencyCapPrefsCounter =
        copy(
            currentImpressions = (currentImpressions + 1).coerceAtMost(maxImpressions),
        )

    fun isExpiredAt(timestamp: Long): Boolean {
        // Expiration is inclusive, so a timestamp exactly equal to timeExpirationMs already counts
        // as expired.
        return timestamp >= timeExpirationMs
    }

    companion object Factory {
        fun fromJson(json: String): FrequencyCapPrefsCounter? =
            Gson().fromJson(json, FrequencyCapPrefsCounter::class.java)

        fun create(cap: RemoteFrequencyCap, nowTimeMs: Long): FrequencyCapPrefsCounter? {
            return when {
                !cap.isEnabled() -> null
                else -> {
                    val expirationTimeMs = cap.computeExpiration(nowTimeMs)
                    if (expirationTimeMs != null) {
                        FrequencyCapPrefsCounter(
                            timeStartMs = nowTimeMs,
                            timeExpirationMs = expirationTimeMs,
                            maxImpressions = cap.maxImpressions,
                            currentImpressions = 0,
                        )
                    } else {
                        null
                    }
                }
            }
        }

        fun toJson(invoke: FrequencyCapPrefsCounter): String =
            Gson().toJson(invoke)
    }
}
