package app.locale;

import java.util.Locale;
import java.util.TimeZone;

/**
 * Reads the JVM defaults on every call, so later changes to them show up here.
 */
public final class SystemLocaleInfo implements LocaleInfo {

    // Primary language code of the current default locale.
    @Override
    public String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    // ID of the current default time zone.
    @Override
    public String getTimeZoneId() {
        return TimeZone.getDefault().getID();
    }
}
