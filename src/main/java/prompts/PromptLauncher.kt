package prompts

import androidx.fragment.app.FragmentActivity
import com.tordato.countryradios.CountryRadiosApplication

/** Opens the consent form when the onboarding reaches its consent page. */
object PromptLauncher {
    fun show(activity: FragmentActivity) {
        CountryRadiosApplication.getInstance().getConsentManager().showConsentForm(activity, true)
    }
}
