package onboarding

import android.app.Application
import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.tordato.countryradios.R
import onboardingstate.OnboardingProgress

/** The first-run dialog: one page asking for the consent choice, then one welcoming page. */
class OnboardingDialog : DialogFragment() {
    interface Listener {
        fun onConsentReady()
        fun onOnboardingFinished()
    }

    private val listener get() = activity as? Listener

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        isCancelable = false
        val consentDone = OnboardingProgress.isConsentDone()
        return AlertDialog.Builder(requireContext())
            .setTitle(R.string.onboarding_title)
            .setMessage(if (consentDone) R.string.onboarding_message else R.string.onboarding_consent_message)
            .setPositiveButton(if (consentDone) R.string.onboarding_finish else R.string.onboarding_consent_button) { _, _ ->
                if (consentDone) listener?.onOnboardingFinished() else listener?.onConsentReady()
            }
            .create()
    }

    companion object {
        const val TAG = "ONBOARDING"
    }
}

/** Shows the onboarding once, until it has been completed. */
object OnboardingManager {
    fun show(activity: FragmentActivity) {
        if (OnboardingProgress.isCompleted()) return
        if (activity.supportFragmentManager.findFragmentByTag(OnboardingDialog.TAG) != null) return
        OnboardingDialog().show(activity.supportFragmentManager, OnboardingDialog.TAG)
    }

    /** The consent was answered: the onboarding skips its consent page from now on. */
    fun prepare(application: Application) {
        OnboardingProgress.init(application)
        OnboardingProgress.setConsentDone(true)
    }
}
