package com.tordato.countryradios.screens.main

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.items.PodcastCache
import broadcasts.LocalBroadcasts
import com.tordato.countryradios.CountryRadiosApplication
import deeplinks.DeepLink
import history.StoreExtraAdapter
import history.Playable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import linkresults.PodcastLinkResult
import linkresults.StationLinkResult
import model.Station
import search.SearchRequest
import userselected.UserSelectedRepository

/**
 * The main screen's state shared with its tabs: what to play or open next, the search asked for, and the
 * podcast or station a link named, once loaded.
 */
class MainViewModel(application: Application) : AndroidViewModel(application) {
    sealed class Event {
        object NavigateHome : Event()
        class PlayItem(val item: Any, val source: String?) : Event()
    }

    private val app get() = getApplication<CountryRadiosApplication>()
    private val events = MutableLiveData<Event>()
    /** A new one for each load, so that the observer registered after it gets that load's own result. */
    private var podcastLink = MutableLiveData<PodcastLinkResult?>()
    private var stationLink = MutableLiveData<Pair<String, StationLinkResult>?>()
    private val searchRequest = MutableLiveData<SearchRequest?>()

    fun getEvents(): LiveData<Event> = events

    fun getPodcastLink(): LiveData<PodcastLinkResult?> = podcastLink

    fun getStationLink(): LiveData<Pair<String, StationLinkResult>?> = stationLink

    /** The search the home (search) screen is to run on opening; null for a plain opening. */
    fun getSearchRequest(): LiveData<SearchRequest?> = searchRequest

    fun openSearch(query: String? = null) {
        searchRequest.value = query?.let { SearchRequest(it, SearchRequest.Origin.DEEP_LINK, "") }
        events.value = Event.NavigateHome
    }

    fun search(query: String, origin: SearchRequest.Origin, trackDigest: String) {
        searchRequest.value = SearchRequest(query, origin, trackDigest)
        events.value = Event.NavigateHome
    }

    fun playItem(item: Playable, source: String?) {
        events.value = Event.PlayItem(item, source)
    }

    fun play(item: Playable, source: String?) = playItem(item, source)

    fun onItemOpened(item: Playable, screen: String?) = playItem(item, screen)

    fun loadPodcast(id: Long) {
        val podcastLink = MutableLiveData<PodcastLinkResult?>().also { podcastLink = it }
        viewModelScope.launch(Dispatchers.IO) {
            val podcast = PodcastCache.INSTANCE.getPodcast(id)
            podcastLink.postValue(
                PodcastLinkResult(podcast, podcast != null && UserSelectedRepository.isFavorite(app.getDaoSession(), podcast))
            )
        }
    }

    /** Finds the station a link named; the pair's first value is where the link came from. */
    fun loadStation(link: DeepLink.Station, source: String) {
        val stationLink = MutableLiveData<Pair<String, StationLinkResult>?>().also { stationLink = it }
        viewModelScope.launch(Dispatchers.IO) {
            val station = Station.getById(app.getDatabase(), link.stationId) ?: return@launch
            val favorite = UserSelectedRepository.isFavorite(app.getDaoSession(), station)
            stationLink.postValue(source to StationLinkResult(station.id, station.displayName, favorite))
        }
    }

    fun clearPendingLinks() {
        podcastLink.value = null
        stationLink.value = null
    }

    fun addPodcastToFavorites(result: PodcastLinkResult) {
        result.podcast?.let { setFavorite(it, true) }
    }

    fun addStationToFavorites(result: StationLinkResult) {
        viewModelScope.launch(Dispatchers.IO) {
            Station.getById(app.getDatabase(), result.stationId)?.let { setFavorite(it, true) }
        }
    }

    fun addFavorite(item: Playable, source: String?) {
        (item as? StoreExtraAdapter)?.let { setFavorite(it, true) }
    }

    fun toggleFavorite(item: Playable, source: String?) {
        val entry = item as? StoreExtraAdapter ?: return
        setFavorite(entry, !UserSelectedRepository.isFavorite(app.getDaoSession(), entry))
    }

    private fun setFavorite(item: StoreExtraAdapter, favorite: Boolean) {
        UserSelectedRepository.setFavorite(app.getDaoSession(), item, favorite)
        if (favorite) app.getAnalyticsManager().trackAddedToFavorites()
        LocalBroadcasts.send(app, USER_SELECTED_UPDATE)
    }

    companion object {
        const val USER_SELECTED_UPDATE = "com.garlano.mytuner.events.USER_SELECTED_UPDATE"
    }
}
