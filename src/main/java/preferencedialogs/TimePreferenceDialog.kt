package preferencedialogs

import android.content.Context
import android.text.format.DateFormat
import android.view.View
import android.widget.TimePicker
import androidx.core.os.bundleOf
import androidx.preference.PreferenceDialogFragmentCompat
import com.garlano.ituner.preference.TimePreference

/** The dialog of a [TimePreference]: a time picker whose choice is saved as "H:MM" on OK. */
class TimePreferenceDialog : PreferenceDialogFragmentCompat() {

    companion object {
        fun newInstance(key: String): TimePreferenceDialog {
            val fragment = TimePreferenceDialog()
            fragment.arguments = bundleOf("key" to key)
            return fragment
        }
    }

    private lateinit var picker: TimePicker

    override fun onCreateDialogView(context: Context): View {
        picker = TimePicker(context)
        picker.setIs24HourView(DateFormat.is24HourFormat(context))
        return picker
    }

    override fun onBindDialogView(view: View) {
        super.onBindDialogView(view)
        val pref = preference as TimePreference
        // An hour or minute that was never set (-1) leaves the picker at its own default.
        if (pref.hour >= 0) picker.hour = pref.hour
        if (pref.minute >= 0) picker.minute = pref.minute
    }

    override fun onDialogClosed(positiveResult: Boolean) {
        if (!positiveResult) return
        val time = "%d:%02d".format(picker.hour, picker.minute)
        val pref = preference as TimePreference
        if (pref.callChangeListener(time)) {
            pref.setTime(time)
        }
    }
}
