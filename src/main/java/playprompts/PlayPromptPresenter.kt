package playprompts

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import com.tordato.countryradios.CountryRadiosApplication
import com.tordato.countryradios.R
import preferences.AppPreferences

/** After a set number of plays, asks once whether the user enjoys the app. */
object PlayPromptPresenter {
    private const val KEY_PLAYS = "play_prompt_plays"
    private const val KEY_SHOWN = "play_prompt_shown"

    /** Counts the play; true when the prompt was shown for it. */
    fun tryShow(activity: FragmentActivity): Boolean {
        val prefs = AppPreferences(activity)
        if (prefs.isFlagSet(KEY_SHOWN)) return false
        val plays = prefs.getInt(KEY_PLAYS) + 1
        prefs.putInt(KEY_PLAYS, plays)
        if (plays < CountryRadiosApplication.getInstance().getRemoteSettings().getPlayPromptAfterPlays()) return false
        prefs.setFlag(KEY_SHOWN, true)
        AlertDialog.Builder(activity)
            .setTitle(R.string.play_prompt_title)
            .setMessage(R.string.play_prompt_message)
            .setPositiveButton(R.string.play_prompt_yes, null)
            .setNegativeButton(R.string.play_prompt_no, null)
            .show()
        return true
    }
}
