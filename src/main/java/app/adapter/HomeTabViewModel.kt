package app.adapter

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import app.items.LibraryRepository
import app.ui.UiState
import com.garlano.ituner.repositories.hometabs.HomeTabsRepository
import com.garlano.mytuner.dataprovider.db.objects.Podcast
import history.Playable
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import model.Station
import presenters.RegionDetailPresenter

/**
 * One home tab ([tabType] is its key: nationals, regionals, podcasts): the backend names its stations (found in the
 * local catalogue) or podcasts, in the backend's order. The tabs are asked again when the country changes.
 */
class HomeTabViewModel(
    private val tabType: String,
    private val tabs: HomeTabsRepository,
    private val library: LibraryRepository,
    private val selection: RegionDetailPresenter,
) : ViewModel() {
    private val mutableState = MutableLiveData<UiState<List<Playable>>>()
    val state: LiveData<UiState<List<Playable>>> get() = mutableState
    private var loading: Job? = null

    /** Loads the tab the first time its screen starts. */
    fun start() {
        if (mutableState.value == null) load(false)
    }

    /** Reads the tab again: the tabs were loaded, the catalogue or the purchase changed. */
    fun refresh() = load(false)

    fun onCountryChanged() = load(true)

    fun onItemSelected(item: Playable) {
        selection.handleSelection(item)
    }

    private fun load(reloadTabs: Boolean) {
        loading?.cancel()
        mutableState.value = UiState.Loading
        loading = viewModelScope.launch {
            mutableState.value = try {
                UiState.Success(withContext(Dispatchers.IO) { readItems(reloadTabs) })
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                UiState.Error(e)
            }
        }
    }

    private fun readItems(reloadTabs: Boolean): List<Playable> {
        if (reloadTabs || tabs.tabs.isEmpty() || tabs.countryCode != library.source.countryCode) tabs.loadTabs()
        val tab = tabs.getTab(tabType) ?: throw IllegalStateException("No home tab $tabType")
        @Suppress("UNCHECKED_CAST")
        val stations = (library.source.fetchStationsByIds(tab.tabItems.mapNotNull { it.radioId }) as List<Station>)
            .associateBy { it.id }
        return tab.tabItems.mapNotNull { entry ->
            entry.radioId?.let { stations[it] }
                ?: entry.podcast?.let { Podcast(it.id, it.name, null, it.artistName, it.artworkUrl) }
        }
    }

    class Factory(
        private val tabType: String,
        private val tabs: HomeTabsRepository,
        private val library: LibraryRepository,
        private val selection: RegionDetailPresenter,
    ) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T = HomeTabViewModel(tabType, tabs, library, selection) as T
    }
}
