package com.tordato.countryradios.screens.world

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.tordato.countryradios.R
import shortcuts.NavSelection

/** The rows above the world list that lead to its top lists; a tap hands the row's choice to [onSelected]. */
class NavigationSelectionHandler(
    private val onSelected: (NavSelection) -> Unit,
) : RecyclerView.Adapter<NavigationSelectionHandler.Holder>() {
    private val selections = NavSelection.values()

    class Holder(val text: TextView) : RecyclerView.ViewHolder(text)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.nav_selection_item, parent, false) as TextView)

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val selection = selections[position]
        holder.text.setText(selection.title)
        holder.text.setOnClickListener { onSelected(selection) }
    }

    override fun getItemCount(): Int = selections.size
}
