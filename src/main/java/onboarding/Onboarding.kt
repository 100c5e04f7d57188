package onboarding

import android.app.Application
import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.tordato.countryradios.R
import onboardingstate.OnboardingProgress

/**
 * The first-run dialog: a page asking for the consent choice (its button opens the consent form), then a welcoming
 * page whose button finishes the onboarding. Once the consent was answered, it opens on the welcoming page.
 */
class OnboardingDialog : DialogFragment() {
    interface Listener {
        fun onConsentReady()
        fun onOnboardingFinished()
    }

    private val listener get() = activity as? Listener

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        isCancelable = false
        val dialog = AlertDialog.Builder(requireContext())
            .setTitle(R.string.onboarding_title)
            .setMessage(R.string.onboarding_message)
            .setPositiveButton(R.string.onboarding_finish, null)
            .create()
        dialog.setOnShowListener {
            if (!OnboardingProgress.isConsentDone()) showConsentPage(dialog)
            else dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener { finish() }
        }
        return dialog
    }

    private fun showConsentPage(dialog: AlertDialog) {
        val button = dialog.getButton(AlertDialog.BUTTON_POSITIVE)
        dialog.setMessage(getString(R.string.onboarding_consent_message))
        button.setText(R.string.onboarding_consent_button)
        button.setOnClickListener {
            listener?.onConsentReady()
            dialog.setMessage(getString(R.string.onboarding_message))
            button.setText(R.string.onboarding_finish)
            button.setOnClickListener { finish() }
        }
    }

    private fun finish() {
        dismiss()
        listener?.onOnboardingFinished()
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
