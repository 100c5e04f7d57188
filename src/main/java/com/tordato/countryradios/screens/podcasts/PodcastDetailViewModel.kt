package com.tordato.countryradios.screens.podcasts

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import app.items.PodcastCache
import com.garlano.mytuner.dataprovider.db.objects.Podcast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import model.PodcastEpisode
import state.PodcastDetails
import state.PodcastState

/**
 * Loads a podcast's description and episodes on construction; observers get Loading, then Loaded (episodes null
 * when they could not be loaded) or Error.
 */
class PodcastDetailViewModel(private val podcast: Podcast) : ViewModel() {
    private val mutableState = MutableLiveData<PodcastState>()
    val state: LiveData<PodcastState> = mutableState
    private var loading: Job? = null

    init {
        load(false)
    }

    /** Loads again, asking the backend for the episodes rather than taking the cached ones. */
    fun reload() = load(true)

    private fun load(forceReload: Boolean) {
        loading?.cancel()
        mutableState.value = PodcastState.Loading
        loading = viewModelScope.launch {
            val result = withContext(Dispatchers.IO) {
                runCatching {
                    // A podcast from a list or a search comes without its description: the backend has it.
                    val description = podcast.description ?: PodcastCache.INSTANCE.fetchPodcast(podcast.id)?.description
                    @Suppress("UNCHECKED_CAST")
                    val episodes = PodcastCache.INSTANCE.getEpisodes(podcast.id, forceReload) as List<PodcastEpisode>?
                    PodcastDetails(description, episodes)
                }
            }
            mutableState.value = result.fold({ PodcastState.Loaded(it) }, { PodcastState.Error(it) })
        }
    }

    class Factory(private val podcast: Podcast) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T = PodcastDetailViewModel(podcast) as T
    }
}
