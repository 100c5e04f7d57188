package com.tordato.countryradios.screens.world

import android.os.Bundle
import androidx.lifecycle.DEFAULT_ARGS_KEY
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.CreationExtras
import app.items.ItemListStore
import app.items.PodcastCache
import app.ui.UiState
import com.tordato.countryradios.CountryRadiosApplication
import history.Playable
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import pages.GetPlayableWorldCountryPageUseCase
import presenters.RegionDetailPresenter
import usecases.GetWorldItemsUseCase

/**
 * One page of the world screen: the world's top stations, or (argument "argTopType" = "genre" / "country") the top
 * stations of each genre or country. Loads when made.
 */
class WorldViewModel(
    private val topType: String?,
    private val getWorldItems: GetWorldItemsUseCase,
    private val getPage: GetPlayableWorldCountryPageUseCase,
) : ViewModel() {
    private val state = MutableLiveData<UiState<List<Playable>>>()
    private val selection = RegionDetailPresenter(
        ItemListStore(), PodcastCache.INSTANCE, CountryRadiosApplication.getInstance().getAnalyticsManager()
    )
    private var loading: Job? = null

    init {
        reload()
    }

    fun listingState(): LiveData<UiState<List<Playable>>> = state

    fun reload() {
        loading?.cancel()
        state.value = UiState.Loading
        loading = viewModelScope.launch {
            state.value = try {
                UiState.Success(withContext(Dispatchers.IO) { getPage(topType, getWorldItems(topType)) })
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                UiState.Error(e)
            }
        }
    }

    /** The item's action button: it goes into the favourites or out of them. */
    fun selectItem(item: Playable) {
        selection.handleSelection(item)
    }

    class Factory(
        private val getWorldItems: GetWorldItemsUseCase,
        private val getPage: GetPlayableWorldCountryPageUseCase,
    ) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
            val topType = (extras[DEFAULT_ARGS_KEY] as Bundle?)?.getString("argTopType")
            return WorldViewModel(topType, getWorldItems, getPage) as T
        }
    }
}
