package com.tordato.countryradios.screens.search

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.items.LibrarySource
import app.items.PodcastCache
import com.garlano.mytuner.dataprovider.db.objects.Podcast
import history.Playable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import nowplaying.NowPlayingState
import player.PlayerState
import presenters.RegionDetailPresenter
import searching.SearchSource
import state.SearchState
import store.RecentsStore

/**
 * The search screen's state, shared by the screen and its result lists: the stations ([searchSource], in the
 * country of [librarySource]) and podcasts found for the last query, what the player has, and what to open.
 */
class SearchViewModel(
    private val searchSource: SearchSource,
    private val librarySource: LibrarySource,
    private val favorites: RegionDetailPresenter,
    private val firstClicks: RecentsStore,
) : ViewModel() {
    private val state = MutableLiveData<SearchState>(SearchState.Idle)
    val searchState: LiveData<SearchState> = state

    private val eventQueue = OneShotLiveData<SearchEvent>()
    val events: LiveData<SearchEvent> = eventQueue

    private val player = MutableLiveData<PlayerState>()
    val playerState: LiveData<PlayerState> = player

    /** Changes when the lists must be drawn again: another list/grid choice, or other favourites. */
    private val layout = MutableLiveData<Int>(0)
    val layoutChanges: LiveData<Int> = layout

    private var lastQuery: String? = null
    private var running: Job? = null

    /** Searches [query]; the same query again only when [force]d. A newer search replaces a running one. */
    fun search(query: String, force: Boolean) {
        if (!force && query == lastQuery) return
        lastQuery = query
        firstClicks.markSearchUsed()
        running?.cancel()
        state.value = SearchState.Loading
        running = viewModelScope.launch {
            state.value = withContext(Dispatchers.IO) {
                val stations = searchSource.searchStations(query, librarySource.getCountryCode()).orEmpty()
                @Suppress("UNCHECKED_CAST")
                val podcasts = (PodcastCache.INSTANCE.searchPodcasts(query) as List<Podcast>?).orEmpty()
                SearchState.Results(query, stations, podcasts)
            }
        }
    }

    /** Opens [item]; a podcast is opened with its full details (a search result has no artwork). */
    fun openItem(item: Playable) {
        if (item !is Podcast) {
            eventQueue.setValue(SearchEvent.OpenItemEvent(item))
            return
        }
        viewModelScope.launch {
            val podcast = withContext(Dispatchers.IO) { PodcastCache.INSTANCE.fetchPodcast(item.id) } ?: item
            eventQueue.setValue(SearchEvent.OpenItemEvent(podcast))
        }
    }

    fun openCategory(contentType: Int) {
        eventQueue.setValue(SearchEvent.OpenCategoryEvent(contentType))
    }

    fun toggleFavorite(item: Playable) {
        favorites.handleSelection(item)
    }

    fun onUserSelectedUpdate() = redraw()

    fun onListPresentationTypeChanged() = redraw()

    fun updatePlayback(playing: Boolean, nowPlaying: NowPlayingState?) {
        player.value = PlayerState(playing, nowPlaying)
    }

    private fun redraw() {
        layout.value = (layout.value ?: 0) + 1
    }

    /** Hands each value to an observer once, so an event is not repeated when the screen comes back. */
    private class OneShotLiveData<T : Any> : MutableLiveData<T>() {
        private var pending = false

        override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
            super.observe(owner) { value ->
                if (pending) {
                    pending = false
                    observer.onChanged(value)
                }
            }
        }

        override fun setValue(value: T) {
            pending = true
            super.setValue(value)
        }
    }
}
