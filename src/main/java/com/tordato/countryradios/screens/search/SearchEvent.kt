package com.tordato.countryradios.screens.search

/** What the search screen is asked to open: a category of results (its content type) or an item. */
sealed class SearchEvent {
    class OpenCategoryEvent(val category: Int) : SearchEvent()

    class OpenItemEvent(val item: Any) : SearchEvent()
}
