package app.locale;

/**
 * The device language and time zone.
 */
public interface LocaleInfo {
    String getLanguage();

    String getTimeZoneId();
}
