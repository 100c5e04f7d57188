package preferencedialogs

import android.view.View
import android.webkit.WebView
import androidx.core.os.bundleOf
import androidx.preference.PreferenceDialogFragmentCompat
import com.garlano.ituner.preference.WebViewPreference
import com.tordato.countryradios.R

/** The dialog of a [WebViewPreference] (and of SupportPreference): the page at its url. */
class WebViewPreferenceDialog : PreferenceDialogFragmentCompat() {

    companion object {
        fun newInstance(key: String): WebViewPreferenceDialog {
            val fragment = WebViewPreferenceDialog()
            fragment.arguments = bundleOf("key" to key)
            return fragment
        }
    }

    override fun onBindDialogView(view: View) {
        super.onBindDialogView(view)
        val url = (preference as WebViewPreference).url ?: return
        view.findViewById<WebView>(R.id.web_view).loadUrl(url)
    }

    override fun onDialogClosed(positiveResult: Boolean) {
        // The page only shows information: nothing is saved.
    }
}
