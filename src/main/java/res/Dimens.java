package res;

import com.tordato.countryradios.R;

/** String ids of the preference keys and texts the settings screen reads (the code holds them under this name). */
public final class Dimens {
    private Dimens() {
    }

    public static final int pref_key_alarm = R.string.pref_key_alarm;
    public static final int pref_key_alarm_enabled = R.string.pref_key_alarm_enabled;
    public static final int pref_key_alarm_days = R.string.pref_key_alarm_days;
    public static final int pref_key_alarm_time = R.string.pref_key_alarm_time;
    public static final int pref_key_alarm_station = R.string.pref_key_alarm_station;
    public static final int pref_key_other_station = R.string.pref_key_other_station;
    public static final int pref_key_sleeptimer = R.string.pref_key_sleeptimer;
    public static final int pref_key_sleeptimer_remaining = R.string.pref_key_sleeptimer_remaining;
    public static final int pref_key_sleeptimer_active = R.string.pref_key_sleeptimer_active;
    public static final int pref_key_equalizer_category = R.string.pref_key_equalizer_category;
    public static final int pref_key_equalizer_preset = R.string.pref_key_eq;
    public static final int pref_key_audio_setting = R.string.pref_key_audio_setting;
    public static final int pref_key_image_list = R.string.pref_key_image_list;
    public static final int pref_key_premium = R.string.pref_key_premium;
    public static final int pref_key_upgrade = R.string.pref_key_upgrade;
    public static final int pref_key_consent = R.string.pref_key_consent;
    public static final int pref_key_permission = R.string.pref_key_permission;
    public static final int pref_key_tracking = R.string.pref_key_tracking;
    public static final int pref_summary_granted = R.string.pref_summary_granted;
    public static final int pref_summary_not_granted = R.string.pref_summary_not_granted;
    public static final int station_none_summary = R.string.station_none_summary;
    public static final int station_none_entry = R.string.station_none_entry;
    public static final int category_favorites = R.string.category_favorites;
    public static final int category_recents = R.string.category_recents;
    public static final int equalizer_preset_none = R.string.equalizer_preset_none;
}
