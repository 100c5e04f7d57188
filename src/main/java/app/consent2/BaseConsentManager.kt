package app.consent2

import android.app.Activity
import android.content.Context
import android.content.pm.ApplicationInfo
import androidx.preference.PreferenceManager
import app.privacy.PrivacyPolicy
import com.tordato.countryradios.R
import consentcallbacks.ConsentInfoListener
import consentcallbacks.ConsentListener
import java.util.concurrent.CopyOnWriteArrayList
import logging.LogTree

/**
 * Ads consent (ConsentManager asks Google's UMP): the subclass preloads the consent info and shows
 * the form; this class keeps the preload [state], tells [ConsentInfoListener]s the outcome of the
 * info update and holds the [listeners] that hear of each saved answer.
 */
abstract class BaseConsentManager(protected val context: Context) {

  enum class State { IDLE, PRELOADING, FINISHED }

  @Volatile
  var state: State = State.IDLE
    private set

  val listeners: MutableList<ConsentListener> = CopyOnWriteArrayList()

  private val infoListeners: MutableList<ConsentInfoListener> = CopyOnWriteArrayList()

  /** The ad publisher the consent is given to (the app's consent_publisher_id string). */
  val publisherId: String
    get() = context.getString(R.string.consent_publisher_id)

  protected val Context.isDebugBuild: Boolean
    get() = (applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0

  abstract fun preload(activity: Activity)

  abstract fun isConsentRequired(): Boolean

  abstract fun hasPendingConsent(): Boolean

  abstract fun isConsentKnown(): Boolean

  abstract fun showConsentForm(activity: Activity, privacyOptionsChanged: Boolean)

  abstract fun isPrivacyOptionsRequired(): Boolean

  /** The app's own privacy policy, when its privacy_policy_url string names one. */
  fun getPrivacyPolicy(): PrivacyPolicy? =
    context.getString(R.string.privacy_policy_url).takeIf { it.isNotBlank() }?.let { PrivacyPolicy(it) }

  fun addListener(listener: ConsentListener) {
    if (!listeners.contains(listener)) {
      listeners.add(listener)
    }
  }

  fun removeListener(listener: ConsentListener) {
    listeners.remove(listener)
  }

  /**
   * Answers [listener] once with the outcome of the consent info update: at once when the preload
   * has finished, otherwise when the running (or next) preload ends.
   */
  fun requestConsentInfoUpdate(listener: ConsentInfoListener) {
    if (state == State.FINISHED) {
      listener.onConsentInfoUpdated(true, !isConsentRequired(), isPrivacyOptionsRequired())
    } else {
      infoListeners.add(listener)
    }
  }

  /** Null while the consent status is unknown; otherwise whether no consent is still required. */
  fun isConsentGiven(): Boolean? = if (isConsentKnown()) !isConsentRequired() else null

  /** Wall-clock time in milliseconds of the last saved answer, 0 when none was saved. */
  fun getLastConsentTime(): Long =
    PreferenceManager.getDefaultSharedPreferences(context).getLong("CMP_CONSENT_LAST_ANSWER_TIMESTAMP", 0L)

  protected fun markPreloadStarted() {
    state = State.PRELOADING
  }

  /** A failed update leaves the manager ready to preload again; a successful one finishes it. */
  protected fun notifyConsentInfoUpdated(isSuccess: Boolean, shouldShowForm: Boolean) {
    state = if (isSuccess) State.FINISHED else State.IDLE
    val privacyOptionsRequired = isSuccess && isPrivacyOptionsRequired()
    infoListeners.forEach { listener ->
      infoListeners.remove(listener)
      listener.onConsentInfoUpdated(isSuccess, isSuccess && !shouldShowForm, privacyOptionsRequired)
    }
  }

  protected fun notifyFormShown(privacyOptionsChanged: Boolean) {
    LogTree.info("Consent form shown (privacyOptionsChanged=$privacyOptionsChanged)")
  }
}
