/*
 * Dialog that lets the user pick a whole number from 1 to 100 and writes it into the default
 * SharedPreferences under a key given at creation. newInstance stores the key and the starting
 * value in the arguments. onCreateDialog builds the picker and keeps its binding, which the OK
 * handler later reads to save the choice.
 */
package app.ui.picker

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.preference.PreferenceManager
import com.tordato.countryradios.R
import app.databinding.PickerBinding

class PickerDialogFragment : DialogFragment() {

    companion object {
        fun newInstance(key: String,  initialValue: Int): PickerDialogFragment {
            val fragment = PickerDialogFragment()
            fragment.arguments = bundleOf(
                "com.tordato.EXTRA_PREF_KEY" to key,
                "com.tordato.EXTRA_INITIAL_VALUE" to initialValue
            )
            return fragment
        }
    }

    private lateinit var binding: PickerBinding

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = requireContext()
        val title = getString(R.string.picker_title)
        val value = requireArguments().getInt("com.tordato.EXTRA_INITIAL_VALUE")
        val binding = PickerBinding.inflate(layoutInflater)
        // The format argument is empty, so only the fixed text of picker_message shows.
        binding.message.text = context.getString(R.string.picker_message, "")
        binding.picker.minValue = 1
        binding.picker.maxValue = 100
        binding.picker.wrapSelectorWheel = true
        // Set after the range so the starting value is applied within 1..100 rather than the
        // picker's earlier range.
        binding.picker.value = value
        this.binding = binding

        return AlertDialog.Builder(context, R.style.PickerDialogTheme)
            .setTitle(title)
            .setView(binding.root)
            .setPositiveButton(android.R.string.ok) { _, _ -> savePreference() }
            .setNegativeButton(android.R.string.cancel, null)
            .create()
    }

    /**
     * Runs only from the OK button, after onCreateDialog has set binding; it saves whatever the
     * wheel shows at that moment.
     */
    private fun savePreference() {
        val value = binding.picker.value
        val key = requireArguments().getString("com.tordato.EXTRA_PREF_KEY")
        val prefs = PreferenceManager.getDefaultSharedPreferences(requireContext())
        val edit = prefs.edit()
        edit.putInt(key, value)
        // apply commits in the background, so the dialog does not wait for the write to finish.
        edit.apply()
    }

}
