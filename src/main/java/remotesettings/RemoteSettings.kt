package remotesettings

import android.content.Context
import app.analytics.AnalyticsEvents.LocationPopupState
import com.tordato.countryradios.R
import org.xmlpull.v1.XmlPullParser

/**
 * The remotely tunable settings, read from the app's defaults (res/xml/remote_config_defaults.xml, entries of
 * key and value); values the app has fetched since are kept in preferences and win over the defaults.
 */
class RemoteSettings(context: Context) {
    private val prefs = context.getSharedPreferences("remote_settings", Context.MODE_PRIVATE)
    private val defaults: Map<String, String> = readDefaults(context)

    fun getString(key: String): String = prefs.getString(key, null) ?: defaults[key].orEmpty()

    fun getLong(key: String): Long = getString(key).toLongOrNull() ?: 0L

    fun getBoolean(key: String): Boolean = getString(key).toBoolean()

    /** Keeps fetched values; they replace the defaults from now on. */
    fun update(values: Map<String, String>) = prefs.edit().apply { values.forEach { (k, v) -> putString(k, v) } }.apply()

    fun getLocationPromptConfig() = LocationPromptConfig(
        LocationPopupState.valueOf(getString("location_prompt_variant")),
        getLong("location_prompt_min_sessions").toInt()
    )

    fun getRatingConfig() = RatingConfig(getLong("rating_minutes_after_launch"), getLong("rating_minutes_between_prompts"))

    fun isSyncToastEnabled(): Boolean = getBoolean("sync_toast_enabled")

    fun areTooltipsEnabled(): Boolean = getBoolean("tooltips_enabled")

    fun getPlayPromptAfterPlays(): Int = getLong("play_prompt_after_plays").toInt()

    fun getSurveyUrl(surveyId: String): String = getString("survey_url").format(surveyId)

    class LocationPromptConfig(val variant: LocationPopupState, val minSessions: Int)

    class RatingConfig(private val minutesAfterLaunch: Long, private val minutesBetweenPrompts: Long) {
        fun getMinutesAfterLaunch() = minutesAfterLaunch
        fun getMinutesBetweenPrompts() = minutesBetweenPrompts
    }

    private companion object {
        fun readDefaults(context: Context): Map<String, String> {
            val result = HashMap<String, String>()
            val parser = context.resources.getXml(R.xml.remote_config_defaults)
            var key: String? = null
            var tag: String? = null
            while (parser.next() != XmlPullParser.END_DOCUMENT) {
                when (parser.eventType) {
                    XmlPullParser.START_TAG -> tag = parser.name
                    XmlPullParser.TEXT -> when (tag) {
                        "key" -> key = parser.text.trim()
                        "value" -> key?.let { result[it] = parser.text.trim() }
                    }
                    XmlPullParser.END_TAG -> tag = null
                }
            }
            return result
        }
    }
}
