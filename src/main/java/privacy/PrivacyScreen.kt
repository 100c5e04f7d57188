package privacy

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.tordato.countryradios.CountryRadiosApplication

/** Opens the app's privacy policy (the consent manager's policy address) in the browser. */
object PrivacyScreen {
    fun open(activity: Activity) {
        val url = CountryRadiosApplication.getInstance().getConsentManager().getPrivacyPolicy()?.url ?: return
        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }
}
