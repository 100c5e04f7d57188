package surveys

import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import com.tordato.countryradios.CountryRadiosApplication
import com.tordato.countryradios.R

/** Invites the user to a survey named by a survey:// link; accepting opens the survey's page. */
class RemoteSurveyDialog : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val surveyId = requireArguments().getString(ARG_SURVEY_ID).orEmpty()
        return AlertDialog.Builder(requireContext())
            .setTitle(R.string.survey_title)
            .setMessage(R.string.survey_message)
            .setPositiveButton(R.string.survey_open) { _, _ ->
                val url = CountryRadiosApplication.getInstance().getRemoteSettings().getSurveyUrl(surveyId)
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
            }
            .setNegativeButton(R.string.survey_later, null)
            .create()
    }

    companion object {
        const val ARG_SURVEY_ID = "survey_id"

        fun newInstance(surveyId: String) = RemoteSurveyDialog().apply { arguments = bundleOf(ARG_SURVEY_ID to surveyId) }
    }
}
