/*
 * Preference-screen dialog for a NumberPickerPreference: it shows a 1 to 100 wheel started at the
 * preference's current value and, on OK, stores the chosen number through that preference.
 * onCreateDialogView inflates the layout, onBindDialogView binds it and fills the picker, and
 * onDialogClosed reads the picker back. binding is therefore usable only after the view has been
 * bound.
 */
package app.ui.picker

import android.content.Context
import android.view.View
import android.widget.NumberPicker
import androidx.core.os.bundleOf
import androidx.preference.PreferenceDialogFragmentCompat
import com.tordato.countryradios.R
import app.databinding.PickerBinding
import com.garlano.ituner.preference.NumberPickerPreference

open class PickerPreference : PreferenceDialogFragmentCompat() {
    private lateinit var binding: PickerBinding

    companion object {
        fun newInstance(key: String): PickerPreference {
            // "key" is the argument name PreferenceDialogFragmentCompat reads to find its
            // preference.
            val args = bundleOf("key" to key)
            val fragPref = PickerPreference()
            fragPref.arguments = args
            return fragPref
        }
    }



    override fun onBindDialogView(view: View) {
        super.onBindDialogView(view)
        val binding = PickerBinding.bind(view)
        this.binding = binding
        binding.picker.minValue = 1
        binding.picker.maxValue = 100
        binding.picker.wrapSelectorWheel = true
        // This cast throws if the key belongs to any other preference type.
        val pref = getPreference() as NumberPickerPreference
        binding.picker.value = pref.value
    }

    override fun onCreateDialogView(context: Context): View {
        val binding = PickerBinding.inflate(getLayoutInflater())
        binding.message.text = context.getString(R.string.picker_message, "")
        return binding.root
    }

    override fun onDialogClosed(positiveResult: Boolean) {
        if (positiveResult) {
            val picker: NumberPicker = this.binding.picker
            // Clearing focus makes a number typed into the picker's text field count before the
            // value is read.
            picker.clearFocus()

            val value = picker.value

            val numberPickerPreference = this.preference as NumberPickerPreference
            // The value is stored only if the change listener accepts it; a rejected value keeps
            // the old one.
            if (numberPickerPreference.callChangeListener(value)) {
                numberPickerPreference.setValue(value)
            }
        }
    }


}
