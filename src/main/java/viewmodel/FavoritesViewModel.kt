package viewmodel

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.data.DataProvider
import app.items.ItemListStore
import app.items.LibraryRepository
import app.items.LibrarySource
import broadcasts.LocalBroadcasts
import com.garlano.mytuner.dataprovider.db.objects.Podcast
import com.tordato.countryradios.CountryRadiosApplication
import dao.UserSelectedEntity
import events.ListEvent
import events.UiEvent
import history.StoreExtraAdapter
import history.Playable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import model.Station
import nowplaying.NowPlayingState
import state.UiState
import userselected.UserSelectedRepository

/**
 * The favourites tab's favourites ([uiState]) and recommended stations ([listState], the country's most popular),
 * with what the player has, and the events that make their lists lay out again or reload. Favourites and
 * recommendations are read on construction and again after the favourites change.
 */
class FavoritesViewModel(application: Application) : AndroidViewModel(application) {
    /** The favourites' playing mark: whether to show it, and what is playing. */
    class SortAndEdit(val isEditing: Boolean, val currentSort: NowPlayingState?)

    /** The recommended list's playing mark. */
    class LayoutUpdate(val expanded: Boolean, val layoutState: NowPlayingState?)

    private val app get() = getApplication<CountryRadiosApplication>()

    private val favorites = MutableLiveData<UiState>()
    val uiState: LiveData<UiState> = favorites
    private val recommended = MutableLiveData<UiState>()
    val listState: LiveData<UiState> = recommended

    private val favoritesPlaying = MutableLiveData<SortAndEdit>()
    val sortAndEdit: LiveData<SortAndEdit> = favoritesPlaying
    private val recommendedPlaying = MutableLiveData<LayoutUpdate>()
    val layoutUpdates: LiveData<LayoutUpdate> = recommendedPlaying

    private val favoritesEvents = MutableLiveData<UiEvent>()
    val uiEvents: LiveData<UiEvent> = favoritesEvents
    private val recommendedEvents = MutableLiveData<ListEvent>()
    val listEvents: LiveData<ListEvent> = recommendedEvents

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                USER_SELECTED_UPDATE -> {
                    favoritesEvents.value = UiEvent.Reload
                    recommendedEvents.value = ListEvent.Refresh
                }
                LIST_PRESENTATION_TYPE_CHANGED -> {
                    favoritesEvents.value = UiEvent.Refresh
                    recommendedEvents.value = ListEvent.Reset
                }
            }
        }
    }

    init {
        LocalBroadcasts.register(application, receiver, USER_SELECTED_UPDATE, LIST_PRESENTATION_TYPE_CHANGED)
        load()
        loadRecommended()
    }

    override fun onCleared() {
        LocalBroadcasts.unregister(app, receiver)
        super.onCleared()
    }

    /** Reads the favourites again. */
    fun load() {
        favorites.value = UiState.Loading
        viewModelScope.launch {
            val items = withContext(Dispatchers.IO) {
                UserSelectedRepository.getFavorites(app.getDaoSession(), UserSelectedEntity.Type.values().toList()).mapNotNull { resolve(it) }
            }
            favorites.value = if (items.isEmpty()) UiState.Empty else UiState.Content(items)
        }
    }

    private fun loadRecommended() {
        recommended.value = UiState.Loading
        viewModelScope.launch {
            val items = withContext(Dispatchers.IO) {
                runCatching {
                    @Suppress("UNCHECKED_CAST")
                    LibraryRepository(LibrarySource(DataProvider), ItemListStore()).popularStations(RECOMMENDED_COUNT) as List<Playable>
                }.getOrDefault(emptyList())
            }
            recommended.value = if (items.isEmpty()) UiState.Empty else UiState.Content(items)
        }
    }

    /** Takes [item] out of the favourites; false when that failed. */
    suspend fun removeFavorite(item: Playable): Boolean = setFavorite(item, false)

    /** Makes [item] a favourite; false when that failed. */
    suspend fun checkFavorite(item: Playable): Boolean = setFavorite(item, true)

    /** What the player has, for the lists' playing marks. */
    fun update(isPlaying: Boolean, nowPlaying: NowPlayingState?) {
        favoritesPlaying.value = SortAndEdit(isPlaying, nowPlaying)
        recommendedPlaying.value = LayoutUpdate(isPlaying, nowPlaying)
    }

    private suspend fun setFavorite(item: Playable, favorite: Boolean): Boolean {
        val entry = item as? StoreExtraAdapter ?: return false
        val done = withContext(Dispatchers.IO) {
            runCatching {
                val session = app.getDaoSession()
                if (favorite && item is Podcast) Podcast.insertOrReplace(session, item)
                UserSelectedRepository.setFavorite(session, entry, favorite)
            }.isSuccess
        }
        if (done) {
            if (favorite) app.getAnalyticsManager().trackAddedToFavorites()
            LocalBroadcasts.send(app, USER_SELECTED_UPDATE)
        }
        return done
    }

    companion object {
        const val USER_SELECTED_UPDATE = "com.garlano.mytuner.events.USER_SELECTED_UPDATE"
        const val LIST_PRESENTATION_TYPE_CHANGED = "com.garlano.mytuner.events.LIST_PRESENTATION_TYPE_CHANGED"
        private const val RECOMMENDED_COUNT = 12

        /** The station or podcast a stored favourite or recent names; null when the store no longer has it. */
        fun resolve(entity: UserSelectedEntity): Playable? {
            val app = CountryRadiosApplication.getInstance()
            val id = entity.id ?: return null
            return when (UserSelectedEntity.Type.fromCode(entity.type)) {
                UserSelectedEntity.Type.RADIO -> Station.getById(app.getDatabase(), id)
                UserSelectedEntity.Type.PODCAST -> Podcast.get(app.getDaoSession(), id)
                else -> null
            }
        }
    }
}
