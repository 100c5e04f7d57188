package com.tordato.countryradios.screens.regions.detail

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import app.items.LibrarySource
import app.ui.UiState
import history.Playable
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import presenters.RegionDetailPresenter

/** The stations of one region, most popular first, read from the local catalogue. */
class RegionDetailViewModel(
    private val source: LibrarySource,
    presenter: RegionDetailPresenter,
) : ViewModel() {
    private val state = MutableLiveData<UiState<List<Playable>>>()
    val viewState: LiveData<UiState<List<Playable>>> get() = state
    private var loading: Job? = null

    fun loadRegion(regionId: Long) {
        loading?.cancel()
        state.value = UiState.Loading
        loading = viewModelScope.launch {
            state.value = try {
                @Suppress("UNCHECKED_CAST")
                UiState.Success(withContext(Dispatchers.IO) { source.fetchRegionStations(regionId, -1) as List<Playable> })
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                UiState.Error(e)
            }
        }
    }

    class Factory(
        private val source: LibrarySource,
        private val presenter: RegionDetailPresenter,
    ) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T = RegionDetailViewModel(source, presenter) as T
    }
}
