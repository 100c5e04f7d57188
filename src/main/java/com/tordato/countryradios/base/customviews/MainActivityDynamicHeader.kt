package com.tordato.countryradios.base.customviews

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import com.tordato.countryradios.R

/** The tabs' header: title, search, list/grid toggle and settings. */
class MainActivityDynamicHeader @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {
    val btnSettings: ImageButton
    val btnSearch: ImageButton
    val listingType: ListingTypeToggle

    init {
        LayoutInflater.from(context).inflate(R.layout.main_header, this, true)
        btnSettings = findViewById(R.id.btn_settings)
        btnSearch = findViewById(R.id.btn_search)
        listingType = findViewById(R.id.listing_type)
    }

    fun setOnSearchClickListener(listener: (View) -> Unit) = btnSearch.setOnClickListener(listener)

    /** Two buttons, list and grid; the selected one is disabled. */
    class ListingTypeToggle @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null
    ) : LinearLayout(context, attrs) {
        private val list = ImageButton(context).apply { setImageResource(R.drawable.ic_list); contentDescription = context.getString(R.string.list_layout) }
        private val grid = ImageButton(context).apply { setImageResource(R.drawable.ic_grid); contentDescription = context.getString(R.string.grid_layout) }
        private var listener: ((Boolean) -> Unit)? = null

        init {
            addView(list)
            addView(grid)
            list.setOnClickListener { select(false) }
            grid.setOnClickListener { select(true) }
        }

        fun setOnListTypeSelected(listener: (Boolean) -> Unit) {
            this.listener = listener
        }

        /** Shows the choice; with notify the listener hears of it too. */
        fun setGridSelected(gridSelected: Boolean, notify: Boolean) {
            grid.isEnabled = !gridSelected
            list.isEnabled = gridSelected
            if (notify) listener?.invoke(gridSelected)
        }

        private fun select(gridSelected: Boolean) = setGridSelected(gridSelected, true)
    }
}
