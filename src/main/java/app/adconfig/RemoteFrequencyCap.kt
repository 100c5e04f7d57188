package app.adconfig

import java.util.concurrent.TimeUnit
import org.json.JSONArray
import org.json.JSONObject

/**
 * Simple definition of frequency cap data loaded from the remote JSON config.
 */
data class RemoteFrequencyCap(
    val capAllAdUnits: Boolean,
    val adUnit: String?,
    val maxImpressions: Int,
    val capPeriodValue: Int,
    val capPeriod: CapPeriod,
) {
    companion object {
        /**
         * NONE fails isEnabled on every check, so it never yields a counter.
         */
        @JvmField
        val NONE: RemoteFrequencyCap = RemoteFrequencyCap(
            capAllAdUnits = false,
            adUnit = null,
            maxImpressions = 0,
            capPeriodValue = 0,
            capPeriod = CapPeriod.NO_CAPS,
        )

        /**
         * Parses the frequency cap data from a JSON string. Accepts either a JSON object or a JSON array.
         */
        fun parse(json: String): List<RemoteFrequencyCap> =
            runCatching { FrequencyCapJsonReader.fromJsonObject(JSONObject(json)) } // Tries the object format first
                .getOrElse {
                    // If neither format parses, the result is an empty list, never an exception.
                    runCatching { FrequencyCapJsonReader.fromJsonArray(JSONArray(json)) } // Falls back to the array format
                        .getOrElse { emptyList() }
                }
    }

    /**
     * All three must hold; a zero or negative limit or period disables the cap.
     */
    fun isEnabled(): Boolean =
        maxImpressions > 0 && capPeriodValue > 0 && capPeriod != CapPeriod.NO_CAPS

    fun computeExpiration(startTimeMs: Long): Long? {
        val capPeriodMs = when (capPeriod) {
            CapPeriod.NO_CAPS -> return null
            CapPeriod.MINUTES -> TimeUnit.MINUTES.toMillis(capPeriodValue.toLong())
            CapPeriod.HOURS -> TimeUnit.HOURS.toMillis(capPeriodValue.toLong())
            CapPeriod.DAYS -> TimeUnit.DAYS.toMillis(capPeriodValue.toLong())
        }
        // Example: HOURS with capPeriodValue 2 from startTimeMs 1_000 gives 1_000 + 7_200_000 =
        // 7_201_000.
        return startTimeMs + capPeriodMs
    }
}
