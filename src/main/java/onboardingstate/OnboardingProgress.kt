package onboardingstate

import android.content.Context
import android.content.SharedPreferences

/** How far the first-run onboarding got; kept across launches. */
object OnboardingProgress {
    private var prefs: SharedPreferences? = null

    fun init(context: Context) {
        if (prefs == null) prefs = context.applicationContext.getSharedPreferences("onboarding", Context.MODE_PRIVATE)
    }

    fun isCompleted(): Boolean = prefs?.getBoolean(KEY_COMPLETED, false) ?: false

    fun setCompleted(completed: Boolean) = prefs?.edit()?.putBoolean(KEY_COMPLETED, completed)?.apply()

    fun isConsentDone(): Boolean = prefs?.getBoolean(KEY_CONSENT, false) ?: false

    fun setConsentDone(done: Boolean) = prefs?.edit()?.putBoolean(KEY_CONSENT, done)?.apply()

    private const val KEY_COMPLETED = "completed"
    private const val KEY_CONSENT = "consent_done"
}
