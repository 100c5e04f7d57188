package app.adconfig

/**
 * Unit of a frequency cap's period; NO_CAPS turns the cap off.
 */
enum class CapPeriod {
    NO_CAPS,
    MINUTES,
    HOURS,
    DAYS
}
