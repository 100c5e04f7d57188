/*
 * Shows one home tab's list of stations and podcasts, picked by a tab type passed in the
 * arguments, and marks whatever the media service is playing. HomeTabViewModel emits UiState
 * values, and observeState draws them into the MediaAdapter. Broadcasts and billing inventory
 * updates heard between onStart and onStop trigger refreshes or layout changes. A
 * BrowserConnection created in onViewCreated reports playback state and metadata through two
 * weakly held callbacks, which keep isPlaying and nowPlaying current and push them into the
 * adapter's selection. Clicking an item records first-session analytics and then hands the item to
 * the activity's MainViewModel.
 */
package app.adapter

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import app.analytics.AnalyticsEvents
import app.analytics.AnalyticsEvents.FirstSessionClick.PodcastPlayItemClick
import app.analytics.AnalyticsEvents.FirstSessionClick.RadioPlayItemClick
import app.billing.BillingProvider
import products.ProductItem
import com.tordato.countryradios.CountryRadiosApplication
import app.data.DataProvider
import app.databinding.HomeTabBinding
import app.factory.MediaAdapterFactory
import model.Station
import com.garlano.mytuner.dataprovider.db.objects.Podcast
import history.Playable
import app.items.ItemListStore
import app.items.LibraryRepository
import app.items.LibrarySource
import app.items.PodcastCache
import com.garlano.android.fragment.observeOnDestroyView
import presenters.RegionDetailPresenter
import app.media.MediaMetadataMapper
import app.media.PlaybackStates
import nowplaying.NowPlayingState
import com.garlano.android.weak
import com.tordato.countryradios.R
import app.ui.UiState
import broadcasts.LocalBroadcasts
import utils.PreferenceUtils
import com.garlano.ituner.media.service2.MediaService2
import com.tordato.countryradios.screens.main.MainViewModel
import java.lang.ref.WeakReference
import media.browser.BrowserConnection

class HomeTabFragment : Fragment() {

    /**
     * The factory runs lazily on first access of viewModel, which happens in onViewCreated.
     * tabType is set in onCreate, before that, so the lateinit read here succeeds.
     */
    private val viewModel: HomeTabViewModel by viewModels {
        val store = ItemListStore()
        val libraryRepository = LibraryRepository(LibrarySource(DataProvider), store)
        val itemLister = RegionDetailPresenter(store, PodcastCache.INSTANCE, repository)
        HomeTabViewModel.Factory(tabType, CountryRadiosApplication.getInstance().getHomeTabsRepository(), libraryRepository, itemLister)
    }

    private val mainViewModel by activityViewModels<MainViewModel>()

    /**
     * Read from the arguments in onCreate. An absent key fails there with a NullPointerException.
     */
    private lateinit var tabType: String
    private var binding: HomeTabBinding? = null
    private var presenter: MediaAdapter? = null

    /**
     * These hold the last known media id and active flag, reported by the media callbacks.
     * observeState reapplies them to each new list, so the highlight survives a reload.
     */
    private var nowPlaying: NowPlayingState? = null
    private var isPlaying: Boolean = false
    private val playbackManager: BillingProvider by lazy { CountryRadiosApplication.getInstance().getBillingProvider() }

    private var mediaConnector: BrowserConnection? = null
    private val repository: AnalyticsEvents by lazy { CountryRadiosApplication.getInstance().getAnalyticsEvents() }

    private val playerListener = object : BillingProvider.InventoryListener {
        override fun onInventoryUpdated(item: ProductItem?, acknowledged: Boolean) {
            // Posting to the main looper makes refresh run on the main thread, whichever thread
            // calls the listener.
            Handler(Looper.getMainLooper()).post { viewModel.refresh() }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        tabType = requireArguments().getString("HomeTabItemFragment.ARGS_HOME_TAB_TYPE")!!
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = HomeTabBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onStart() {
        super.onStart()
        // mediaConnector is created in onViewCreated, which runs before onStart. Each start
        // reconnects, and each stop disconnects.
        mediaConnector?.connect2()
        LocalBroadcasts.register(
            requireContext(), receiver,
            "com.garlano.mytuner.events.FINISH_UPDATE_DB",
            "com.garlano.mytuner.events.HOME_TABS_LOADED",
            "com.garlano.mytuner.events.PREF_DEFAULT_COUNTRY_CHANGED",
            "com.garlano.mytuner.events.USER_SELECTED_UPDATE",
            "com.garlano.mytuner.events.LIST_PRESENTATION_TYPE_CHANGED",
        )
        playbackManager.addListener(playerListener)
        viewModel.start()
    }

    /**
     * Undoes every registration made in onStart, so no broadcast or inventory callback reaches the
     * fragment while it is stopped.
     */
    override fun onStop() {
        super.onStop()
        mediaConnector?.disconnect2()
        LocalBroadcasts.unregister(requireContext(), receiver)
        playbackManager.removeListener(playerListener)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setupRecyclerView()
        updatePresenter()
        observeState()

        mediaConnector = BrowserConnection(requireContext(), MediaService2::class.java).also { controller ->
            val reference = weak(this)
            controller.setCallback(MediaControllerCallback(reference))
            controller.addListener(MediaMetadataCallback(reference))
        }
    }

    private fun setupRecyclerView() {
        val recyclerView = binding!!.recyclerView
        recyclerView.setHasFixedSize(true)
        // Keeps up to 30 off-screen item views ready for reuse without rebinding.
        recyclerView.setItemViewCacheSize(30)
        presenter = MediaAdapterFactory.create(requireContext(), binding!!.recyclerView).apply {
            // When the view is destroyed, the adapter's listener is cleared and the adapter
            // released, so the next onViewCreated starts with a fresh one.
            this@HomeTabFragment.observeOnDestroyView {
                presenter?.setListener(null)
                presenter?.release()
                presenter = null
            }
            setListener(object : MediaAdapter.Listener {
                override fun onSelect(item: Any?) {
                    // Throws ClassCastException for a null item or any item that is not a
                    // Playable.
                    viewModel.onItemSelected(item as Playable)
                }

                override fun onClick2(item: Any?) {
                    val tuneInsertAdapter = item as Playable
                    val items = presenter?.items()
                    // The index is the item's position in the adapter's current list. It is null
                    // when there is no adapter, and -1 when the item is not in the list.
                    openItem(tuneInsertAdapter, items?.indexOf(tuneInsertAdapter))
                }

                override fun onLongPress() {
                    // no-op
                }
            })
        }
    }

    private fun observeState() {
        val context = requireContext()
        viewModel.state.observe(viewLifecycleOwner) { state ->
            when {
                // While loading, the old list is cleared and no item is shown as playing.
                state == UiState.Loading -> {
                    binding!!.loadingView.isVisible = true
                    binding!!.messageText.isVisible = false
                    binding!!.recyclerView.isVisible = true
                    presenter?.setItems(context, emptyList())
                    presenter?.updateSelection(false, null)
                }
                state is UiState.Success -> {
                    binding!!.loadingView.isVisible = false
                    binding!!.messageText.run {
                        text = getString(R.string.tab_my_favourites_message)
                        // The favourites message doubles as the empty-list text.
                        isVisible = state.data.isEmpty()
                    }
                    presenter?.setItems(context, state.data)
                    // Reapplies the current playback state, because the new items replace any
                    // earlier highlight.
                    presenter?.updateSelection(isPlaying, nowPlaying)
                    binding!!.recyclerView.isVisible = true
                }
                // Only the spinner and message change here, so the list area stays as it was.
                state is UiState.Error -> {
                    binding!!.loadingView.isVisible = false
                    binding!!.messageText.run {
                        text = getString(R.string.error_loading_items)
                        isVisible = true
                    }
                }
            }
        }
    }

    private fun updatePresenter() {
        // The grid layout defaults to on when the preference is unset. The same call runs again
        // when LIST_PRESENTATION_TYPE_CHANGED arrives.
        presenter?.setSquareLayout(PreferenceUtils.getBoolean(context, R.string.pref_key_grid_layout, true))
        presenter?.configure(requireContext())
    }

    private fun openItem(item: Playable, position: Int?) {
        recordItemPlay(item, position)
        // For example, tabType "COUNTRY_TOP" gives the screen "HOMETAB:COUNTRY_TOP". An empty
        // tabType passes null.
        val screen = if (tabType.isEmpty()) null else String.format("HOMETAB:%s", tabType)
        mainViewModel.onItemOpened(item, screen)
    }

    private fun recordItemPlay(item: Playable, position: Int?) {
        // Nothing is recorded without a position.
        val index = position ?: return
        val hasCountries = tabType == "REGIONAL_APP_COUNTRY_TOP" || tabType == "COUNTRY_TOP"
        val firstSessionPlay = CountryRadiosApplication.getInstance().getSessionStats()
        // Analytics are recorded only in the first session. A count above 1 stops here.
        if (firstSessionPlay.getSessionCount() > 1) return
        // The first home click of the session is tracked once, as local or top-stations depending
        // on the tab type, and markHomeTracked blocks any repeat.
        if (!firstSessionPlay.isHomeTracked()) {
            firstSessionPlay.markHomeTracked()
            when {
                hasCountries -> {
                    repository.trackFirstClickLocals()
                }
                else -> {
                    repository.trackFirstClickTopStations()
                }
            }
        }
        // Per-item clicks are recorded only for the two country tabs, with a 1-based position:
        // list index 0 is reported as 1. Items that are neither Station nor Podcast record nothing
        // here.
        if (hasCountries) {
            when (item) {
                is Station -> {
                    repository.trackFirstSessionClick(RadioPlayItemClick(index + 1))
                }
                is Podcast -> {
                    repository.trackFirstSessionClick(PodcastPlayItemClick(index + 1))
                }
            }
        }
    }

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            when (intent?.action) {
                "com.garlano.mytuner.events.HOME_TABS_LOADED" -> {
                    viewModel.refresh()
                }
                "com.garlano.mytuner.events.FINISH_UPDATE_DB" -> {
                    viewModel.refresh()
                }
                "com.garlano.mytuner.events.USER_SELECTED_UPDATE" -> {
                    // The adapter is refreshed only when the list layout is in use, meaning the
                    // grid preference is false.
                    if (!PreferenceUtils.getBoolean(
                        this@HomeTabFragment.context,
                            R.string.pref_key_grid_layout,
                            true
                        )
                    ) {
                        presenter?.refreshAll()
                    }
                }
                "com.garlano.mytuner.events.PREF_DEFAULT_COUNTRY_CHANGED" -> {
                    // Clears the shown list at once so stations from the old country are not shown
                    // while the view model reloads.
                    presenter?.setItems(requireContext(), emptyList())
                    viewModel.onCountryChanged()
                }
                "com.garlano.mytuner.events.LIST_PRESENTATION_TYPE_CHANGED" -> {
                    updatePresenter()
                }
            }
        }
    }

    companion object HomeTabFragmentFactory {
        /**
         * Stores tabType under the same key that onCreate reads back.
         */
        fun newInstance(tabType: String): HomeTabFragment {
            return HomeTabFragment().apply {
                arguments = Bundle().apply {
                    putString("HomeTabItemFragment.ARGS_HOME_TAB_TYPE", tabType)
                }
            }
        }
    }

    /**
     * On connect, both the active flag and the media id are read from the controller, so the
     * highlight is right even before any change event.
     */
    class MediaControllerCallback(private val reference: WeakReference<HomeTabFragment>) : BrowserConnection.ConnectionCallback {
        override fun onConnected2(mediaController: MediaControllerCompat) {
            reference.get()?.apply {
                isPlaying = PlaybackStates.isActiveState(mediaController.getPlaybackState())
                nowPlaying = MediaMetadataMapper.toMediaId(mediaController.getMetadata())
                presenter?.updateSelection(isPlaying, nowPlaying)
            }
        }

        /**
         * Losing the connection clears the highlight.
         */
        override fun onDisconnected() {
            reference.get()?.apply {
                isPlaying = false
                nowPlaying = null
                presenter?.updateSelection(isPlaying, nowPlaying)
            }
        }
    }

    /**
     * Each callback updates only its own field and reuses the other stored value when calling
     * updateSelection.
     */
    class MediaMetadataCallback(private val reference: WeakReference<HomeTabFragment>) : BrowserConnection.ListenerCallback {
        override fun onMetadataChanged(mediaMetadataCompat: MediaMetadataCompat?) {
            reference.get()?.apply {
                nowPlaying = MediaMetadataMapper.toMediaId(mediaMetadataCompat)
                presenter?.updateSelection(isPlaying, nowPlaying)
            }
        }

        override fun onPlaybackStateChanged(state: PlaybackStateCompat?) {
            reference.get()?.apply {
                isPlaying = PlaybackStates.isActiveState(state)
                presenter?.updateSelection(isPlaying, nowPlaying)
            }
        }
    }

}
