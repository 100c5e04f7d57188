package remotesettings

import android.content.Context
import app.analytics.AnalyticsEvents.LocationPopupState
import com.tordato.countryradios.R
import com.garlano.mytuner.dataprovider.api.ApiClient
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

/** The remotely tunable settings: Remote Config's values, the app's in-app defaults until a fetch replaces them. */
class RemoteSettings(context: Context) {
    private val config = FirebaseRemoteConfig.getInstance().apply { setDefaultsAsync(R.xml.remote_config_defaults) }

    fun getString(key: String): String = config.getString(key)

    fun getLong(key: String): Long = getString(key).toLongOrNull() ?: 0L

    fun getBoolean(key: String): Boolean = getString(key).toBoolean()

    fun getLocationPromptConfig() = LocationPromptConfig(
        LocationPopupState.valueOf(getString("location_prompt_variant")),
        getLong("location_prompt_min_sessions").toInt()
    )

    fun getRatingConfig() = RatingConfig(getLong("rating_minutes_after_launch"), getLong("rating_minutes_between_prompts"))

    fun isSyncToastEnabled(): Boolean = getBoolean("sync_toast_enabled")

    fun areTooltipsEnabled(): Boolean = getBoolean("tooltips_enabled")

    fun getPlayPromptAfterPlays(): Int = getLong("play_prompt_after_plays").toInt()

    /** The survey's page, a path under the backend's address. */
    fun getSurveyUrl(surveyId: String): String {
        val path = getString("survey_url").format(surveyId)
        return ApiClient.baseUrl()?.resolve(path)?.toString() ?: path
    }

    class LocationPromptConfig(val variant: LocationPopupState, val minSessions: Int)

    class RatingConfig(private val minutesAfterLaunch: Long, private val minutesBetweenPrompts: Long) {
        fun getMinutesAfterLaunch() = minutesAfterLaunch
        fun getMinutesBetweenPrompts() = minutesBetweenPrompts
    }
}
