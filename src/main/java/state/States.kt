package state

import com.garlano.mytuner.dataprovider.db.objects.Podcast
import history.Playable
import model.PodcastEpisode

/** What a list of the favourites tab shows: loading, its items, or nothing. */
sealed class UiState {
    object Loading : UiState()

    class Content(val items: List<Playable>) : UiState()

    object Empty : UiState()
}

/** A podcast's detail as loaded: its description and its episodes (null when they could not be loaded). */
class PodcastDetails(val description: String?, val episodes: List<PodcastEpisode>?)

sealed class PodcastState {
    object Loading : PodcastState()

    class Loaded(val data: PodcastDetails) : PodcastState()

    class Error(val cause: Throwable) : PodcastState()
}

/** The search screen: nothing asked yet, a search running, or the results of [query]. */
sealed class SearchState {
    object Idle : SearchState()

    object Loading : SearchState()

    class Results(val query: String, val stations: List<Playable>, val podcasts: List<Podcast>) : SearchState()
}
