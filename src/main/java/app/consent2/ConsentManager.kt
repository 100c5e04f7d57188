/*
 * Drives the User Messaging Platform consent flow on top of BaseConsentManager. preload requests a
 * consent info update. On success it stops one of two traces and reports whether a form is
 * required. On failure it reports false and, for error codes 2 and 4, calls preload again five
 * seconds later. showConsentForm loads and shows a form, and on dismissal with status OBTAINED
 * saveConsentAnswer writes preferences and notifies every listener.
 */
package app.consent2

import android.app.Activity
import android.app.Application
import android.content.SharedPreferences
import androidx.preference.PreferenceManager
import app.ads.AdsMode
import app.consent2.model.ConsentAnswer
import app.debug.TestDevices
import app.flags.FeatureFlags
import app.privacy.DefaultPrivacyPolicy
import com.google.android.ump.ConsentDebugSettings
import com.google.android.ump.ConsentForm
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.FormError
import com.google.android.ump.UserMessagingPlatform
import com.google.firebase.perf.FirebasePerformance
import com.google.firebase.perf.metrics.Trace
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import logging.LogTree

internal class ConsentManager(
  application: Application
) : BaseConsentManager(application) {

  /**
   * Resolved on first use and shared by every status query below.
   */
  val consentInformation by lazy {
    UserMessagingPlatform.getConsentInformation(application)
  }

  override fun preload(activity: Activity) {
    val currentState = state
    // A retry from onConsentInfoUpdateFailed also passes this guard, so it proceeds only when the
    // base state is neither PRELOADING nor FINISHED.
    if (currentState == State.PRELOADING || currentState == State.FINISHED) {
      LogTree.info("Preload consent was already called before")
      return
    }

    // Both traces start together; on success only the one matching whether a form is required is
    // stopped, and the failure path stops neither.
    val traceFormReady = Trace.create("CONSENT_INIT_FORM_GOOGLE_GDPR")
    val traceFormNotRequired = Trace.create("CONSENT_INIT_FORM_GOOGLE_NOT_GDPR")

    // A null flag makes buildDebugSettings return null, so no debug geography or test devices are
    // set.
    val debugSettings = buildDebugSettings(isGdprInEea = null)
    val params = ConsentRequestParameters.Builder()
      .setTagForUnderAgeOfConsent(false)
      .setConsentDebugSettings(debugSettings)
      .build()
    val onSuccess = ConsentInformation.OnConsentInfoUpdateSuccessListener {
      onConsentInfoUpdated(traceFormReady, traceFormNotRequired)
    }
    val onUpdateFailed = ConsentInformation.OnConsentInfoUpdateFailureListener { error ->
      onConsentInfoUpdateFailed(activity, error)
    }

    LogTree.info("Calling consent info update...")
    traceFormReady.start()
    traceFormNotRequired.start()
    // markPreloadStarted runs right after the request is issued, whatever the outcome later
    // delivered to onSuccess or onUpdateFailed.
    consentInformation.requestConsentInfoUpdate(activity, params, onSuccess, onUpdateFailed)
    markPreloadStarted()
  }

  private fun onConsentInfoUpdated(
    traceFormReady: Trace,
    traceFormNotRequired: Trace,
  ) {
    LogTree.info("Updated ConsentInfo (${consentInformation.statusToString()}, isFormAvailable=${consentInformation.isConsentFormAvailable})")

    // Only REQUIRED asks for the form; NOT_REQUIRED, OBTAINED and UNKNOWN give
    // shouldShowForm=false.
    val shouldShowForm = consentInformation.consentStatus == ConsentInformation.ConsentStatus.REQUIRED

    // runCatching swallows any exception from stopping a trace so the notification below still
    // runs.
    runCatching {
      if (shouldShowForm) {
        traceFormReady.stop()
      } else {
        traceFormNotRequired.stop()
      }
    }

    notifyConsentInfoUpdated(isSuccess = true, shouldShowForm = shouldShowForm)
  }

  private fun onConsentInfoUpdateFailed(
    activity: Activity,
    error: FormError
  ) {
    LogTree.error("Failed to update ConsentInfo: code=${error.errorCode}  message=${error.message}")
    // The failure is reported with shouldShowForm=false before any retry is scheduled.
    notifyConsentInfoUpdated(isSuccess = false, shouldShowForm = false)
    when (error.errorCode) {
      // Retry the preload after a delay for these error codes
      2, 4 -> {
        // GlobalScope ties the retry to no lifecycle; it reuses the same activity after the delay.
        GlobalScope.launch {
          delay(5_000)
          preload(activity)
        }
      }

      else -> {}
    }
  }

  /**
   * Captures the activity, flag and trace so onFormLoaded receives them once UMP delivers the
   * form.
   */
  fun createFormLoadListener(
    activity: Activity,
    privacyOptionsChanged: Boolean,
    trace: Trace,
  ) = UserMessagingPlatform.OnConsentFormLoadSuccessListener { form ->
    onFormLoaded(activity, privacyOptionsChanged, trace, form)
  }

  private fun onFormLoaded(
    activity: Activity,
    privacyOptionsChanged: Boolean,
    trace: Trace,
    form: ConsentForm,
  ) {
    LogTree.info("ConsentForm is ready")
    runCatching { trace.stop() }
    val onFormDismissed = ConsentForm.OnConsentFormDismissedListener { error ->
      onFormDismissed(privacyOptionsChanged, error)
    }
    // notifyFormShown runs right after show returns; saving the answer waits for onFormDismissed.
    form.show(activity, onFormDismissed)
    notifyFormShown(privacyOptionsChanged)
  }

  private fun onFormDismissed(
    privacyOptionsChanged: Boolean,
    error: FormError?
  ) {
    val logMsg = StringBuilder()
      .append("Form dismissed (status=")
      .append(consentInformation.statusToString())
      .append(").")
      .append(" Has error? $error")
    LogTree.info(logMsg.toString())
    error?.also {
      val msg = "Dismiss error ${it.errorCode}: \"${it.message}\""
      LogTree.info(msg)
    }
    // Only an OBTAINED status saves; a dismissal with any other status, with or without an error,
    // just logs.
    if (consentInformation.consentStatus == ConsentInformation.ConsentStatus.OBTAINED) {
      saveConsentAnswer(privacyOptionsChanged)
    }
  }

  private fun logFormLoadFailure(error: FormError) {
    val msg = "Form load failed (${error.errorCode}) => \"${error.message}\""
    LogTree.error(msg)
  }

  /**
   * True only for REQUIRED; an unrecognised status falls to else and counts as not required.
   */
  override fun isConsentRequired(): Boolean {
    return consentInformation.run {
      when (consentStatus) {
        ConsentInformation.ConsentStatus.UNKNOWN -> false
        ConsentInformation.ConsentStatus.REQUIRED -> true
        ConsentInformation.ConsentStatus.NOT_REQUIRED -> false
        ConsentInformation.ConsentStatus.OBTAINED -> false
        else -> false
      }
    }
  }

  /**
   * False only for NOT_REQUIRED; UNKNOWN, REQUIRED, OBTAINED and any other status count as
   * pending, which lets saveConsentAnswer proceed after an OBTAINED dismissal.
   */
  override fun hasPendingConsent(): Boolean {
    return consentInformation.run {
      val status = consentStatus
      if (status == ConsentInformation.ConsentStatus.UNKNOWN) {
        return@run true
      }
      if (status == ConsentInformation.ConsentStatus.NOT_REQUIRED) {
        return@run false
      }
      return@run true
    }
  }

  /**
   * UNKNOWN and unrecognised values give false; the three definite statuses give true.
   */
  override fun isConsentKnown(): Boolean {
    return consentInformation.run {
      when (consentStatus) {
        ConsentInformation.ConsentStatus.UNKNOWN -> false
        ConsentInformation.ConsentStatus.REQUIRED -> true
        ConsentInformation.ConsentStatus.NOT_REQUIRED -> true
        ConsentInformation.ConsentStatus.OBTAINED -> true
        else -> false
      }
    }
  }

  override fun showConsentForm(
    activity: Activity,
    privacyOptionsChanged: Boolean
  ) {
    // Returns early only when both hold, no form available and NOT_REQUIRED; if either is false
    // the load is attempted.
    if (!consentInformation.isConsentFormAvailable
      && consentInformation.consentStatus == ConsentInformation.ConsentStatus.NOT_REQUIRED
    ) {
      LogTree.info("Can't show consent form (either not available, or NOT_REQUIRED)")
      return
    }
    // Stopped in onFormLoaded on success; the failure path only logs and leaves it running.
    val trace = FirebasePerformance.startTrace("CONSENT_SHOW_FORM_GOOGLE")
    LogTree.info("Loading consent form...")
    val onFormLoadSuccess = createFormLoadListener(activity, privacyOptionsChanged, trace)

    UserMessagingPlatform.loadConsentForm(
      activity,
      onFormLoadSuccess,
      ::logFormLoadFailure
    )
  }

  /**
   * UNKNOWN and REQUIRED need privacy options; NOT_REQUIRED, OBTAINED and unrecognised statuses do
   * not.
   */
  override fun isPrivacyOptionsRequired(): Boolean {
    return consentInformation.run {
      when (consentStatus) {
        ConsentInformation.ConsentStatus.UNKNOWN -> true
        ConsentInformation.ConsentStatus.REQUIRED -> true
        ConsentInformation.ConsentStatus.NOT_REQUIRED -> false
        ConsentInformation.ConsentStatus.OBTAINED -> false
        else -> false
      }
    }
  }

  fun updateCookieConsentPref(
    editor: SharedPreferences.Editor,
    hasLimitedConsent: Boolean,
  ) {
    // Limited consent stores 0 under the key; otherwise the key is removed, leaving it absent
    // rather than set.
    if (hasLimitedConsent) {
      editor.putInt("gad_has_consent_for_cookies", 0)
    } else {
      editor.remove("gad_has_consent_for_cookies")
    }
  }

  open fun saveConsentAnswer(privacyOptionsChanged: Boolean) {
    if (!hasPendingConsent()) {
      return
    }
    val publisherId = publisherId
    val privacyPolicy = getPrivacyPolicy() ?: DefaultPrivacyPolicy
    val mode = FeatureFlags.resolveAdsMode(context)
    val consent = ConsentAnswer(
      mode = mode,
      publisherId = publisherId,
      privacyPolicy = privacyPolicy,
    )
    // Example: if resolveAdsMode returns LIMITED_ADS, hasLimitedAds is true and the cookie key is
    // written as 0; any other mode removes it.
    val hasLimitedAds = mode == AdsMode.LIMITED_ADS
    val now = System.currentTimeMillis()
    val editor = PreferenceManager.getDefaultSharedPreferences(context).edit()
    editor.putLong("CMP_CONSENT_LAST_ANSWER_TIMESTAMP", now)
    updateCookieConsentPref(editor, hasLimitedConsent = hasLimitedAds)
    // apply commits to memory at once and to disk in the background, so listeners notified next
    // already read the new values from these preferences.
    editor.apply()
    listeners.forEach { listener ->
      listener.onConsentUpdated(privacyOptionsChanged, consent)
    }
  }

  /**
   * Builds the status label for log messages; an unrecognised status gets its raw value appended
   * to the prefix.
   */
  fun ConsentInformation.statusToString(): String {
    return when (consentStatus) {
      ConsentInformation.ConsentStatus.UNKNOWN -> "UNKNOWN"
      ConsentInformation.ConsentStatus.REQUIRED -> "REQUIRED"
      ConsentInformation.ConsentStatus.NOT_REQUIRED -> "NOT_REQUIRED"
      ConsentInformation.ConsentStatus.OBTAINED -> "OBTAINED"
      else -> "UKNOWN_$consentStatus"
    }
  }

  fun buildDebugSettings(isGdprInEea: Boolean?): ConsentDebugSettings? {
    // Settings are built only for a debug build with a non-null flag; every other case returns
    // null.
    return if (context.isDebugBuild && isGdprInEea != null) {
        val geography = if (isGdprInEea) {
          ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_EEA
        } else {
          ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_NOT_EEA
        }
        val debugDeviceIds = TestDevices.getTestDeviceIds(context)
        val builder = ConsentDebugSettings.Builder(context)
          .setDebugGeography(geography)
          .apply {
            // Each ID from TestDevices is registered so the forced geography applies on those
            // devices.
            debugDeviceIds.forEach { hashedId ->
              addTestDeviceHashedId(hashedId)
            }
          }
        builder.build()
      } else {
        null
      }
    }
}
