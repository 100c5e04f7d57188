package res

import com.tordato.countryradios.R

/** The strings (and preference keys) of the podcast detail and the favourites tab. */
object Dimens {
    @JvmField val noEpisodes = R.string.no_episodes
    @JvmField val loadError = R.string.load_error
    @JvmField val recents_title = R.string.recents_title
    @JvmField val pref_square_layout = R.string.pref_key_grid_layout
    @JvmField val snackbar_message = R.string.recents_play_failed
    @JvmField val snackbar_action = R.string.retry

    // preferences
    @JvmField val pref_key_alarm = R.string.pref_key_alarm
    @JvmField val pref_key_alarm_enabled = R.string.pref_key_alarm_enabled
    @JvmField val pref_key_alarm_days = R.string.pref_key_alarm_days
    @JvmField val pref_key_alarm_time = R.string.pref_key_alarm_time
    @JvmField val pref_key_alarm_station = R.string.pref_key_alarm_station
    @JvmField val pref_key_other_station = R.string.pref_key_other_station
    @JvmField val pref_key_sleeptimer = R.string.pref_key_sleeptimer
    @JvmField val pref_key_sleeptimer_remaining = R.string.pref_key_sleeptimer_remaining
    @JvmField val pref_key_sleeptimer_active = R.string.pref_key_sleeptimer_active
    @JvmField val pref_key_equalizer_category = R.string.pref_key_equalizer_category
    @JvmField val pref_key_equalizer_preset = R.string.pref_key_eq
    @JvmField val pref_key_audio_setting = R.string.pref_key_audio_setting
    @JvmField val pref_key_image_list = R.string.pref_key_image_list
    @JvmField val pref_key_premium = R.string.pref_key_premium
    @JvmField val pref_key_upgrade = R.string.pref_key_upgrade
    @JvmField val pref_key_consent = R.string.pref_key_consent
    @JvmField val pref_key_permission = R.string.pref_key_permission
    @JvmField val pref_key_tracking = R.string.pref_key_tracking
    @JvmField val pref_summary_granted = R.string.pref_summary_granted
    @JvmField val pref_summary_not_granted = R.string.pref_summary_not_granted
    @JvmField val station_none_summary = R.string.station_none_summary
    @JvmField val station_none_entry = R.string.station_none_entry
    @JvmField val category_favorites = R.string.category_favorites
    @JvmField val category_recents = R.string.category_recents
    @JvmField val equalizer_preset_none = R.string.equalizer_preset_none
}

object DrawableIds {
    @JvmField val backArrow = R.drawable.ic_arrow_back
    @JvmField val favoriteOn = R.drawable.favorite_on
    @JvmField val favoriteOff = R.drawable.favorite_off

    // preferences
    @JvmField val station_placeholder = R.drawable.station_placeholder
    @JvmField val PLACEHOLDER_ART = R.drawable.placeholder_art
}

object MenuIds {
    @JvmField val favorite = R.id.favorite
}

object SpanIds {
    @JvmField val gridColumns = R.integer.grid_columns
}

object ToolbarIds {
    @JvmField val podcastDetail = R.menu.podcast_detail
}

object LayoutIds {
    @JvmField val fragment_recents = R.layout.fragment_recents

    // preferences
    @JvmField val EXPANDABLE_LIST = R.layout.dialog_expandable_list
    @JvmField val WEB_VIEW = R.layout.dialog_web_view
}

object ViewIds {
    @JvmField val title = R.id.title
    @JvmField val recycler = R.id.recycler
    @JvmField val empty = R.id.empty
    @JvmField val progress = R.id.progress
}
