/*
 * Shows the world listing as a grid or list. A navigation row sits first, then the playable items
 * loaded by WorldViewModel, with the item that is playing marked. onViewCreated builds the header,
 * the recycler view, the media browser connection and the state observer, in that order. onStart
 * and onStop connect and disconnect the media browser, register and unregister two local
 * broadcasts, and add and remove a billing inventory listener. The cached isPlaying and
 * currentMetadata fields are shared by the media callbacks and the state observer, so that both
 * newly loaded items and later playback changes get the same selection.
 */
package com.tordato.countryradios.screens.world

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

import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.GridLayoutManager

import com.garlano.ituner.media.service2.MediaService2
import com.tordato.countryradios.CountryRadiosApplication
import com.tordato.countryradios.R
import com.tordato.countryradios.base.customviews.MainActivityDynamicHeader
import com.tordato.countryradios.databinding.CrFragmentWorldPlayablesBinding
import com.tordato.countryradios.screens.main.MainViewModel

import app.adapter.MediaAdapter
import app.billing.BillingProvider
import datasources.WorldDataSource
import androidx.core.content.ContextCompat
import com.garlano.android.fragment.viewBinding
import com.garlano.android.fragment.observeOnDestroyView
import listlayout.LayoutMode
import listing.ListingTypeController
import listlayout.LayoutPreferences
import media.browser.BrowserConnection
import history.Playable
import nowplaying.NowPlayingState
import pages.GetPlayableWorldCountryPageUseCase
import app.media.MediaMetadataMapper
import app.media.PlaybackStates
import products.ProductItem
import com.garlano.android.getWeak
import shortcuts.NavSelection
import com.tordato.countryradios.screens.world.NavigationSelectionHandler
import app.ui.UiState
import usecases.GetWorldItemsUseCase
import usecases.LoadPlayablesUseCase
import usecases.PlayableSorting
import broadcasts.LocalBroadcasts
import utils.PreferenceUtils

import java.lang.ref.WeakReference

class WorldPlayablesFragment : Fragment() {
    
    /**
     * Both fields are read from the application singleton when the fragment is constructed, so
     * they exist before any lifecycle callback runs.
     */
    private val analytics = CountryRadiosApplication.instance().analytics()
    /**
     * Despite its name this is the billing provider; onStart and onStop attach and detach
     * playbackListener on it.
     */
    private val mediaEventBus = CountryRadiosApplication.instance().billing()
    private var binding: CrFragmentWorldPlayablesBinding by viewBinding()

    /**
     * Nullable because observeOnDestroyView releases it and clears it. Every later use goes
     * through a null check or a safe call, so callbacks that arrive after the view is gone do
     * nothing.
     */
    private var adapter: MediaAdapter? = null
    private val mainViewModel: MainViewModel by activityViewModels()
    
    // needed for player actions (state and metadata)
    private lateinit var mediaController: BrowserConnection
    /**
     * Cached playback state, written by the media callbacks and reapplied whenever new items
     * arrive so the selection survives a reload.
     */
    private var isPlaying: Boolean = false
    private var currentMetadata: NowPlayingState? = null
    
    // Loads the world listing
    private val viewModel: WorldViewModel by viewModels {
        // The factory builds the view model from a world items use case and a page use case that
        // loads, sorts and tracks playables.
        WorldViewModel.Factory(
            GetWorldItemsUseCase(WorldDataSource),
            GetPlayableWorldCountryPageUseCase(LoadPlayablesUseCase(), PlayableSorting, analytics)
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = CrFragmentWorldPlayablesBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        analytics.trackViewedWorldMainTop()
    }

    override fun onStart() {
        super.onStart()
        // mediaController is a lateinit set in setupMediaService from onViewCreated, which runs
        // before onStart, so it is initialised by the time it is used here.
        mediaController.connect2()
        LocalBroadcasts.register(
            requireContext(),
            actionReceiver,
            "com.garlano.mytuner.events.USER_SELECTED_UPDATE",
            "com.garlano.mytuner.events.LIST_PRESENTATION_TYPE_CHANGED"
        )
        // Adding the listener here and removing it in onStop limits inventory-driven reloads to
        // when the fragment is started.
        mediaEventBus.addListener(playbackListener)
    }

    override fun onStop() {
        super.onStop()
        mediaController.disconnect2()
        LocalBroadcasts.unregister(requireContext(), actionReceiver)
        mediaEventBus.removeListener(playbackListener)
    }

    /**
     * The order matters: setupRecyclerView must set the adapter field before observeState can push
     * items into it, and setupMediaService must create the controller before onStart connects it.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setupListingHeader()
        setupRecyclerView()
        setupMediaService()
        observeState()
    }

    /**
     * Configures main header with search.
     */
    private fun setupListingHeader(): MainActivityDynamicHeader {
        val header = binding.header
        header.setOnSearchClickListener { onSearchClick(it) }
        val listingTypeController = ListingTypeController(
            requireActivity().application,
            analytics
        )
        // Choosing a list type is handed to ListingTypeController; this fragment only reacts later
        // through the LIST_PRESENTATION_TYPE_CHANGED broadcast.
        header.listingType.setOnListTypeSelected(listingTypeController::onListTypeSelected)
        // The when covers every LayoutMode, so a new type will not compile until it is mapped
        // here.
        val isGrid = when (LayoutPreferences.getLayoutMode(requireActivity().application)) {
            LayoutMode.LIST -> false
            LayoutMode.GRID -> true
        }
        // Sets the header toggle to match the stored layout mode.
        header.listingType.setGridSelected(isGrid, false)
        
        return header
    }

    /**
     * Call search action.
     */
    private fun onSearchClick(view: View) {
        mainViewModel.openSearch()
    }

    /**
     * Configures adapter and composes it with header adapter.
     */
    private fun setupRecyclerView() {
        // Navigation handler
        val navAdapter = NavigationSelectionHandler { selection ->
            val navController = findNavController()
            when (selection) {
                // Only the two top sections navigate; other selections fall through to the empty
                // branch and are ignored.
                NavSelection.TOP_BY_GENRE -> navController.navigate(WorldPlayablesFragmentDirections.actionTopByGenre())
                NavSelection.TOP_BY_COUNTRY -> navController.navigate(WorldPlayablesFragmentDirections.actionTopByCountry())
                else -> {}
            }
        }
        // Content adapter
        val context = requireContext()
        val config = CountryRadiosApplication.instance().listingConfig()
        val mediaAdapter = MediaAdapter(
            ContextCompat.getDrawable(context, R.drawable.placeholder)!!,
            config.spanCount(),
            config.gridSettings(),
            config.listSettings(),
            config.extraSettings()
        )
        // Assigned to the field before reloadListing runs below, because reloadListing only acts
        // on a non-null adapter field.
        this@WorldPlayablesFragment.adapter = mediaAdapter
        mediaAdapter.setListener(object : MediaAdapter.Listener {
            // Fires the one-time analytics check before asking the shared main view model to play
            // the item.
            override fun onClick2(item: Any?) {
                // Every item in this adapter is expected to be a Playable; any other type
                // fails this cast.
                val mediaItem = item as Playable
                handlePlaybackChanged(mediaItem)
                mainViewModel.playItem(mediaItem, null)
            }

            override fun onSelect(item: Any?) {
                viewModel.selectItem(item as Playable)
            }

            override fun onLongPress() {
            }
        })

        // Composite adapter (NavigationAdapter + MediaAdapter)
        val adapter = ConcatAdapter()
        val layoutManager = GridLayoutManager(context, config.spanCount())
        // Navigation rows span the full width. Media rows get their size from MediaAdapter, using
        // the position inside that adapter rather than the combined position. For example, with
        // three spans the navigation row at position 0 takes 3, and position 1 asks mediaAdapter
        // for its item 0.
        layoutManager.setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                val pair = adapter.getWrappedAdapterAndPosition(position)
                return if (pair.first is NavigationSelectionHandler) {
                    layoutManager.getSpanCount()
                } else mediaAdapter.getSpanSize(context.getResources(), pair.second)
            }
        })
        // Fixed size skips relayout when the contents change, and 30 cached views cut rebinding
        // while scrolling.
        binding.recyclerView.apply {
            setHasFixedSize(true)
            setItemViewCacheSize(30)
        }
        // Set mode depending on user preferences
        reloadListing()

        // Releases the adapter when the view is destroyed and clears the field so the callbacks
        // and receivers stop touching it.
        observeOnDestroyView {
            this@WorldPlayablesFragment.adapter?.release()
            this@WorldPlayablesFragment.adapter = null
        }

        // The navigation adapter is added first so its row sits at the top, ahead of the media
        // items.
        adapter.addAdapter(navAdapter)
        adapter.addAdapter(mediaAdapter)
        binding.recyclerView.adapter = adapter
        binding.recyclerView.layoutManager = layoutManager
    }

    /**
     * Observes [WorldViewModel] state.
     */
    private fun observeState() {
        // Adapters must be configured before
        val context = requireContext()
        viewModel.listingState().observe(viewLifecycleOwner) { state ->
            when (state) {
                // Loading hides both the message and the list and shows only the progress view.
                UiState.Loading -> {
                    binding.loadingView.visibility = View.VISIBLE
                    binding.messageText.visibility = View.GONE
                    binding.recyclerView.visibility = View.GONE
                }
                is UiState.Success -> {
                    binding.loadingView.visibility = View.GONE
                    adapter?.run {
                        setItems(context, state.data as List<*>)
                        // Reapplies the cached playback state so the freshly set items mark the
                        // item that is playing.
                        updateSelection(isPlaying, currentMetadata)
                    }

                    // An empty result shows the empty-list text and does not make the recycler
                    // view visible; it stays as the Loading state left it.
                    if ((state.data as List<*>).isEmpty()) {
                        binding.messageText.apply {
                            text = getString(R.string.empty_list)
                            visibility = View.VISIBLE
                        }
                    } else {
                        binding.messageText.visibility = View.GONE
                        binding.recyclerView.visibility = View.VISIBLE
                    }
                }
                is UiState.Error -> {
                    // On error only the loading view and message change, so a list shown earlier
                    // keeps its visibility.
                    binding.loadingView.visibility = View.GONE
                    binding.messageText.apply {
                        text = getString(R.string.loading_error)
                        visibility = View.VISIBLE
                    }
                }
            }
        }
    }
    /**
     * Sends the first-click analytics event at most once, and only in the first session. For
     * example, with a session count of 1 and nothing marked yet, it marks and tracks; any later
     * click, or any session count above 1, returns early.
     */
    private fun handlePlaybackChanged(item: Playable?) {
        val counter = CountryRadiosApplication.instance().getSessionStats()
        if (counter.getSessionCount() > 1 || counter.isHomeTracked()) return
        counter.markHomeTracked()
        analytics.trackFirstClickTopStations()
    }

    private val playbackListener: BillingProvider.InventoryListener =
        object : BillingProvider.InventoryListener {
            override fun onInventoryUpdated(item: ProductItem?, success: Boolean) {
                // Whatever thread the inventory update arrives on, the reload is posted to the
                // main looper so the view model reloads on the main thread.
                Handler(Looper.getMainLooper()).post { viewModel.reload() }
            }
        }
    private val actionReceiver: BroadcastReceiver =
        object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                // Intents without an action are ignored.
                val action = intent.action ?: return
                when (action) {
                    "com.garlano.mytuner.events.USER_SELECTED_UPDATE" -> {
                        // Reads the grid-layout preference, defaulting to true, and refreshes
                        // every item only when it is false.
                        val displayUserName =
                            PreferenceUtils.getBoolean(
                                this@WorldPlayablesFragment.context,
                                R.string.pref_key_grid_layout,
                                true
                            )
                        if (!displayUserName) {
                            val a = adapter
                            if (a != null) {
                                a.refreshAll()
                            }
                        }
                    }
                    "com.garlano.mytuner.events.LIST_PRESENTATION_TYPE_CHANGED" -> {
                        // A change in presentation type reapplies the layout preference to the
                        // existing adapter without reloading data.
                        reloadListing()
                    }
                }
            }
        }
    /**
     * Reads the same grid preference, defaulting to true, to choose square items, then
     * reconfigures the adapter. It does nothing before setupRecyclerView sets the adapter or after
     * the view is destroyed.
     */
    private fun reloadListing() {
        adapter?.run {
            val useSquaredItems = PreferenceUtils.getBoolean(
                this@WorldPlayablesFragment.context,
                R.string.pref_key_grid_layout,
                true
            )
            setSquareLayout(useSquaredItems)
            configure(requireContext())
        }
    }

    /**
     * Holds the fragment weakly so the browser connection does not keep it alive, and returns
     * early once it has been collected.
     */
    class MediaConnectionCallback(private val ref: WeakReference<WorldPlayablesFragment>) :
        BrowserConnection.ConnectionCallback {
        /**
         * On connect, seeds both cached values from the controller's current state and metadata,
         * then refreshes the selection.
         */
        override fun onConnected2(compat: MediaControllerCompat) {
            val fragment = ref.get() ?: return
            fragment.isPlaying = PlaybackStates.isActiveState(compat.getPlaybackState())
            fragment.currentMetadata = MediaMetadataMapper.toMediaId(compat.getMetadata())
            val a = fragment.adapter
            if (a != null) {
                a.updateSelection(fragment.isPlaying, fragment.currentMetadata)
            }
        }

        /**
         * On disconnect, clears the cached state so no item stays marked as playing.
         */
        override fun onDisconnected() {
            val fragment = ref.get() ?: return
            fragment.isPlaying = false
            fragment.currentMetadata = null
            val a = fragment.adapter
            if (a != null) {
                a.updateSelection(fragment.isPlaying, fragment.currentMetadata)
            }
        }
    }

    class MediaMetadataCallback(private val ref: WeakReference<WorldPlayablesFragment>) :
        BrowserConnection.ListenerCallback {
        override fun onMetadataChanged(compat: MediaMetadataCompat?) {
            val fragment = ref.get() ?: return
            // Only the metadata is replaced; the cached isPlaying value is kept as it was.
            fragment.currentMetadata = MediaMetadataMapper.toMediaId(compat)
            val a = fragment.adapter
            if (a != null) {
                a.updateSelection(fragment.isPlaying, fragment.currentMetadata)
            }
        }

        override fun onPlaybackStateChanged(compat: PlaybackStateCompat?) {
            val fragment = ref.get() ?: return
            // Only the playing flag is replaced; the cached metadata is kept, so the same item
            // stays targeted.
            fragment.isPlaying = PlaybackStates.isActiveState(compat)
            val a = fragment.adapter
            if (a != null) {
                a.updateSelection(fragment.isPlaying, fragment.currentMetadata)
            }
        }
    }

    private fun setupMediaService() {
        // Both callbacks share this weak reference to the fragment.
        val weakRef = getWeak()
        val controller = BrowserConnection(requireContext(), MediaService2::class.java)
        controller.setCallback(MediaConnectionCallback(weakRef))
        controller.addListener(MediaMetadataCallback(weakRef))
        // Stored only here; the connection is opened in onStart and closed in onStop.
        this.mediaController = controller
    }
}
