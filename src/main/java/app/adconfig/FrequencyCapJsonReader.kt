package app.adconfig

import org.json.JSONArray
import org.json.JSONObject

/**
 * Reads frequency caps from the remote JSON: one cap as an object, or several as an array of
 * such objects. Field names follow FrequencyCapPrefsCounter's snake_case.
 */
object FrequencyCapJsonReader {

    fun fromJsonObject(json: JSONObject): List<RemoteFrequencyCap> = listOf(readCap(json))

    fun fromJsonArray(json: JSONArray): List<RemoteFrequencyCap> =
        (0 until json.length()).map { readCap(json.getJSONObject(it)) }

    /**
     * A missing or unknown period gives NO_CAPS, which disables the cap.
     */
    private fun readCap(json: JSONObject): RemoteFrequencyCap = RemoteFrequencyCap(
        capAllAdUnits = json.optBoolean("cap_all_ad_units", false),
        adUnit = if (json.isNull("ad_unit")) null else json.getString("ad_unit"),
        maxImpressions = json.getInt("max_impressions"),
        capPeriodValue = json.getInt("cap_period_value"),
        capPeriod = CapPeriod.entries.firstOrNull { it.name.equals(json.optString("cap_period"), ignoreCase = true) }
            ?: CapPeriod.NO_CAPS,
    )
}
