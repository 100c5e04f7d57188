package app.ui.picker

import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import com.tordato.countryradios.R

/** The number picker of the sleep timer's minutes: the generic picker under the sleep timer's title. */
class SleepTimerDialogFragment : PickerPreference() {

    companion object {
        fun newInstance(key: String): SleepTimerDialogFragment {
            val fragment = SleepTimerDialogFragment()
            fragment.arguments = bundleOf("key" to key)
            return fragment
        }
    }

    override fun onPrepareDialogBuilder(builder: AlertDialog.Builder) {
        super.onPrepareDialogBuilder(builder)
        builder.setTitle(R.string.sleep_timer_title)
    }
}
