package preferencedialogs

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.ExpandableListView
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.core.os.bundleOf
import androidx.preference.PreferenceDialogFragmentCompat
import com.garlano.ituner.preference.ExpandableListPreference
import com.squareup.picasso.Picasso
import com.tordato.countryradios.R

/**
 * The dialog of an [ExpandableListPreference]: its entries grouped under their detail entries (e.g. the
 * favourites and recents badges), each with the image of its detail value; tapping one saves its value.
 */
class ExpandableListPreferenceDialog : PreferenceDialogFragmentCompat() {

    companion object {
        private const val ARG_PLACEHOLDER = "placeholder"

        fun newInstance(key: String, @DrawableRes placeholder: Int): ExpandableListPreferenceDialog {
            val fragment = ExpandableListPreferenceDialog()
            // "key" is the argument PreferenceDialogFragmentCompat finds its preference by.
            fragment.arguments = bundleOf("key" to key, ARG_PLACEHOLDER to placeholder)
            return fragment
        }
    }

    private class Entry(val title: CharSequence, val value: CharSequence, val image: CharSequence?)

    override fun onBindDialogView(view: View) {
        super.onBindDialogView(view)
        val pref = preference as ExpandableListPreference
        val entries = pref.entries ?: emptyArray()
        val values = pref.entryValues ?: emptyArray()
        // Entries with the same detail entry form one group, in the order the groups first appear.
        val groups = LinkedHashMap<String, MutableList<Entry>>()
        for (i in entries.indices) {
            val title = entries[i] ?: continue
            val group = pref.detailEntries?.getOrNull(i)?.toString().orEmpty()
            groups.getOrPut(group) { mutableListOf() }
                .add(Entry(title, values[i], pref.detailValues?.getOrNull(i)))
        }
        val placeholder = requireArguments().getInt(ARG_PLACEHOLDER)
        val selected = pref.selectedValue
        val listView = view.findViewById<ExpandableListView>(R.id.expandable_list)
        listView.setAdapter(GroupAdapter(groups.keys.toList(), groups.values.toList(), placeholder, selected))
        for (i in 0 until groups.size) listView.expandGroup(i)
        listView.setOnChildClickListener { _, _, groupPosition, childPosition, _ ->
            val value = groups.values.toList()[groupPosition][childPosition].value.toString()
            if (pref.callChangeListener(value)) {
                pref.setSelectedValue(value)
            }
            dismiss()
            true
        }
    }

    override fun onDialogClosed(positiveResult: Boolean) {
        // A choice is saved as soon as it is tapped; closing the dialog saves nothing.
    }

    private inner class GroupAdapter(
        private val titles: List<String>,
        private val children: List<List<Entry>>,
        @DrawableRes private val placeholder: Int,
        private val selected: CharSequence,
    ) : BaseExpandableListAdapter() {
        override fun getGroupCount() = titles.size
        override fun getChildrenCount(groupPosition: Int) = children[groupPosition].size
        override fun getGroup(groupPosition: Int) = titles[groupPosition]
        override fun getChild(groupPosition: Int, childPosition: Int) = children[groupPosition][childPosition]
        override fun getGroupId(groupPosition: Int) = groupPosition.toLong()
        override fun getChildId(groupPosition: Int, childPosition: Int) = childPosition.toLong()
        override fun hasStableIds() = false
        override fun isChildSelectable(groupPosition: Int, childPosition: Int) = true

        override fun getGroupView(groupPosition: Int, isExpanded: Boolean, convertView: View?, parent: ViewGroup): View {
            val view = convertView as? TextView
                ?: LayoutInflater.from(parent.context)
                    .inflate(android.R.layout.simple_expandable_list_item_1, parent, false) as TextView
            view.text = titles[groupPosition]
            return view
        }

        override fun getChildView(
            groupPosition: Int, childPosition: Int, isLastChild: Boolean, convertView: View?, parent: ViewGroup
        ): View {
            val view = convertView
                ?: LayoutInflater.from(parent.context).inflate(R.layout.image_list_item, parent, false)
            val entry = children[groupPosition][childPosition]
            view.findViewById<TextView>(R.id.item_title).text = entry.title
            view.findViewById<TextView>(R.id.item_badge).text =
                if (entry.value.toString() == selected.toString()) "✓" else ""
            loadImage(view.findViewById(R.id.item_image), entry.image, placeholder)
            return view
        }
    }
}

/** Shows [url] in [view], or [placeholder] while it loads and when there is none. */
internal fun loadImage(view: ImageView, url: CharSequence?, @DrawableRes placeholder: Int) {
    if (url.isNullOrBlank()) {
        view.setImageResource(placeholder)
    } else {
        Picasso.get().load(url.toString()).placeholder(placeholder).into(view)
    }
}
