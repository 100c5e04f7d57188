package alarmdialog

import android.app.Dialog
import android.app.TimePickerDialog
import android.os.Bundle
import android.text.format.DateFormat
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.preference.PreferenceManager
import java.time.LocalTime

/** Picks the alarm time; the choice is saved as "H:MM" under the key it was opened with. */
class AlarmTimeDialog : DialogFragment() {

    companion object {
        private const val ARG_KEY = "key"
        private const val ARG_TIME = "time"

        fun newInstance(key: String, time: LocalTime): AlarmTimeDialog {
            val fragment = AlarmTimeDialog()
            fragment.arguments = bundleOf(ARG_KEY to key, ARG_TIME to time.toSecondOfDay())
            return fragment
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val time = LocalTime.ofSecondOfDay(requireArguments().getInt(ARG_TIME).toLong())
        return TimePickerDialog(
            requireContext(),
            { _, hour, minute -> save(hour, minute) },
            time.hour,
            time.minute,
            DateFormat.is24HourFormat(requireContext())
        )
    }

    private fun save(hour: Int, minute: Int) {
        PreferenceManager.getDefaultSharedPreferences(requireContext()).edit()
            .putString(requireArguments().getString(ARG_KEY), "%d:%02d".format(hour, minute))
            .apply()
    }
}
