package toggles

import android.view.MenuItem

/** The grid and list menu items of a list screen: the one not in use is shown, choosing it switches. */
class LayoutToggle(private val gridItem: MenuItem, private val listItem: MenuItem) {
    private var listener: ((Boolean) -> Unit)? = null

    init {
        gridItem.setOnMenuItemClickListener { select(true) }
        listItem.setOnMenuItemClickListener { select(false) }
    }

    fun setOnToggleListener(listener: (Boolean) -> Unit) {
        this.listener = listener
    }

    fun setGridSelected(grid: Boolean) {
        gridItem.isVisible = !grid
        listItem.isVisible = grid
    }

    private fun select(grid: Boolean): Boolean {
        setGridSelected(grid)
        listener?.invoke(grid)
        return true
    }
}
