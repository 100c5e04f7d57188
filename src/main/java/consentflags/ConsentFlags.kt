package consentflags

/** Switches for the consent flow, read from system properties. */
object ConsentFlags {
  /** True when the system property consent.form.disabled is "true": the consent form is then never shown. */
  @JvmStatic
  fun isConsentFormDisabled(): Boolean = System.getProperty("consent.form.disabled").toBoolean()
}
