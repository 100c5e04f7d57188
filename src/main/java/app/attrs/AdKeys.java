package app.attrs;

import com.tordato.countryradios.R;

/** String ids (preference keys and texts) read by the alarm, its helpers and the autostart policy. */
public final class AdKeys {
    private AdKeys() {
    }

    public static final int pref_key_alarm_enabled = R.string.pref_key_alarm_enabled;
    public static final int pref_key_alarm_time = R.string.pref_key_alarm_time;
    public static final int pref_key_alarm_days = R.string.pref_key_alarm_days;
    public static final int exact_alarm_notification_title = R.string.exact_alarm_notification_title;
    public static final int exact_alarm_notification_text = R.string.exact_alarm_notification_text;
    public static final int exact_alarm_notification_action = R.string.exact_alarm_notification_action;
    public static final int ALARM_TITLE = R.string.alarm_title;
    public static final int APP_NAME = R.string.app_name;
    public static final int AUTOSTART_KEY = R.string.pref_key_autostart;
}
