package preferencedialogs

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.preference.ListPreferenceDialogFragmentCompat
import com.garlano.ituner.preference.ImageListPreference
import com.tordato.countryradios.R

/** The dialog of an [ImageListPreference]: its entries with their images; tapping one saves its value. */
class ImageListPreferenceDialog : ListPreferenceDialogFragmentCompat() {

    companion object {
        fun newInstance(key: String): ImageListPreferenceDialog {
            val fragment = ImageListPreferenceDialog()
            fragment.arguments = bundleOf("key" to key)
            return fragment
        }
    }

    override fun onPrepareDialogBuilder(builder: AlertDialog.Builder) {
        super.onPrepareDialogBuilder(builder)
        val pref = preference as ImageListPreference
        val entries = pref.entries ?: emptyArray()
        val checked = pref.findIndexOfValue(pref.value)
        val adapter = object : ArrayAdapter<CharSequence>(requireContext(), R.layout.image_list_item, R.id.item_title, entries) {
            override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
                val view = convertView
                    ?: LayoutInflater.from(parent.context).inflate(R.layout.image_list_item, parent, false)
                view.findViewById<TextView>(R.id.item_title).text = entries[position]
                view.findViewById<TextView>(R.id.item_badge).text = if (position == checked) "✓" else ""
                loadImage(view.findViewById(R.id.item_image), pref.images?.getOrNull(position), R.drawable.station_placeholder)
                return view
            }
        }
        // Replaces the plain list of the base class: the tapped entry is saved at once.
        builder.setSingleChoiceItems(adapter, checked) { dialog, which ->
            val value = pref.entryValues[which].toString()
            if (pref.callChangeListener(value)) {
                pref.value = value
            }
            dialog.dismiss()
        }
    }
}
