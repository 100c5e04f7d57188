package recents

import android.app.Application
import androidx.core.os.bundleOf
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.garlano.ituner.media.service2.MediaService2
import com.tordato.countryradios.CountryRadiosApplication
import dao.UserSelectedEntity
import history.Playable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import media.browser.BrowserConnection
import nowplaying.NowPlayingState
import player.PlayerState
import player.RecentsEvent
import state.UiState
import userselected.UserSelectedRepository
import viewmodel.FavoritesViewModel

/**
 * The recently played stations and podcasts (newest first), what the player has, and playing a recent through the
 * media service (source "RECENTS").
 */
class RecentsViewModel(application: Application) : AndroidViewModel(application) {
    private val recents = MutableLiveData<UiState>()
    val listState: LiveData<UiState> = recents
    private val player = MutableLiveData<PlayerState>()
    val playerState: LiveData<PlayerState> = player
    private val recentsEvents = MutableLiveData<RecentsEvent>()
    val events: LiveData<RecentsEvent> = recentsEvents

    private val connection = BrowserConnection(application, MediaService2::class.java).also { it.connect2() }

    override fun onCleared() {
        connection.disconnect2()
        super.onCleared()
    }

    fun load() {
        if (recents.value == null) recents.value = UiState.Loading
        viewModelScope.launch {
            val items = withContext(Dispatchers.IO) {
                val app = getApplication<CountryRadiosApplication>()
                UserSelectedRepository.getRecents(app.getDaoSession(), UserSelectedEntity.Type.values().toList())
                    .mapNotNull { FavoritesViewModel.resolve(it) }
            }
            recents.value = if (items.isEmpty()) UiState.Empty else UiState.Content(items)
        }
    }

    /** The favourites changed: the recents' favourite marks are read again. */
    fun onUserSelectedUpdate() = load()

    /** The list/grid choice changed: the list is laid out again and read again. */
    fun reload() {
        recentsEvents.value = RecentsEvent.Refresh
        load()
    }

    fun clear() {
        recents.value = UiState.Empty
    }

    fun update(isPlaying: Boolean, nowPlaying: NowPlayingState?) {
        player.value = PlayerState(isPlaying, nowPlaying)
    }

    /** Asks the player to play [item]; false while the media service is not connected. */
    suspend fun play(item: Playable): Boolean {
        val controller = connection.getController() ?: return false
        controller.transportControls.playFromMediaId(item.mediaID, bundleOf(MediaService2.EXTRA_STATISTICS to "RECENTS"))
        return true
    }
}
