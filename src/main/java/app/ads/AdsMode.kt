package app.ads

/** Which ads the user's consent allows. */
enum class AdsMode {
  PERSONALIZED,
  NON_PERSONALIZED,
  LIMITED_ADS,
  UNKNOWN,
}
