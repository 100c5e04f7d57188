package viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.items.LibrarySource
import com.tordato.countryradios.screens.search.SearchViewModel
import presenters.RegionDetailPresenter
import searching.SearchSource
import store.RecentsStore

/** Makes the search screen's SearchViewModel; ignores modelClass. */
class SearchViewModelFactory(
    private val searchSource: SearchSource,
    private val librarySource: LibrarySource,
    private val favorites: RegionDetailPresenter,
    private val firstClicks: RecentsStore,
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        SearchViewModel(searchSource, librarySource, favorites, firstClicks) as T
}
