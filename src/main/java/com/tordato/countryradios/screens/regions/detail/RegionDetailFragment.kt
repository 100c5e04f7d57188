/*
 * Shows the stations of one region as a list or grid and starts playback when one is tapped.
 * onViewCreated reads the region id and name from the arguments, builds the toolbar and adapter,
 * then asks the view model to load the region. The view model's viewState chooses which of the
 * progress bar, list or error view is shown. A media browser connection, opened in onStart and
 * closed in onStop, reports playback state and metadata through two weakly referencing callback
 * classes, and each report refreshes the adapter's highlight. Billing inventory updates reload the
 * region, and local broadcasts refresh rows or switch layout.
 */
package com.tordato.countryradios.screens.regions.detail

import androidx.navigation.Navigation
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
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import app.adapter.MediaAdapter
import app.analytics.AnalyticsEvents
import app.billing.BillingProvider
import broadcasts.LocalBroadcasts
import media.browser.BrowserConnection
import app.data.DataProvider
import model.Station
import history.Playable
import playback.PlaybackRequestFlag
import playprompts.PlayPromptPresenter
import com.garlano.android.fragment.viewBinding
import com.garlano.android.fragment.observeOnDestroyView
import app.factory.MediaAdapterFactory
import app.media.MediaMetadataMapper
import app.media.PlaybackStates
import nowplaying.NowPlayingState
import listlayout.LayoutMode
import listlayout.LayoutPreferences
import listing.ListingTypeController
import presenters.RegionDetailPresenter
import products.ProductItem
import com.garlano.android.weak
import app.items.ItemListStore
import app.items.LibrarySource
import app.items.PodcastCache
import app.ui.UiState
import toggles.LayoutToggle
import com.garlano.ituner.media.service2.MediaService2
import com.tordato.countryradios.CountryRadiosApplication
import com.tordato.countryradios.R
import com.tordato.countryradios.databinding.CrFragmentRegionDetailBinding
import java.lang.ref.WeakReference

class RegionDetailFragment : Fragment() {

    /**
     * Set from the arguments in onViewCreated; while null, loadRegion does nothing and the play
     * statistics string reads RADIOLIST:null.
     */
    private var regionId: Long? = null
    private var regionName: String? = null

    private val presenter: RegionDetailPresenter
        get() = presenterLazy.value

    /**
     * Built on first access, which comes from a station selection in the adapter listener, and
     * shares the lazily fetched analytics instance.
     */
    private val presenterLazy: Lazy<RegionDetailPresenter> = lazy {
        RegionDetailPresenter(
            ItemListStore(),
            PodcastCache.INSTANCE,
            dataSource,
        )
    }

    private val dataSource: AnalyticsEvents
        get() = dataSourceLazy.value

    /**
     * Fetched from the application singleton on first use; the presenters, the ad check and layout
     * persistence all report through it.
     */
    private val dataSourceLazy: Lazy<AnalyticsEvents> = lazy {
        CountryRadiosApplication.getInstance().analyticsEvents()
    }

    private var adapter: MediaAdapter? = null

    private lateinit var layoutToggle: LayoutToggle

    private lateinit var mediaController: BrowserConnection

    /**
     * Last known playback state and now-playing id, kept together so either callback can hand both
     * to the adapter's selection update.
     */
    private var playing: Boolean = false

    private var currentMetadata: NowPlayingState? = null

    var binding: CrFragmentRegionDetailBinding by viewBinding()

    /**
     * The factory gives the view model its library source and its own presenter instance; the view
     * model outlives this fragment's views, so its viewState persists across them.
     */
    private val viewModelLazy by viewModels<RegionDetailViewModel> {
        RegionDetailViewModel.Factory(
            LibrarySource(DataProvider),
            RegionDetailPresenter(
                ItemListStore(),
                PodcastCache.INSTANCE,
                dataSource,
            ),
        )
    }

    val viewModel: RegionDetailViewModel get() = viewModelLazy

    private val playerLazy: Lazy<BillingProvider> = lazy {
        CountryRadiosApplication.getInstance().billingProvider()
    }

    private val player: BillingProvider
        get() = playerLazy.value

    /**
     * The reload is posted to the main looper so the view model call runs on the UI thread
     * whatever thread the billing callback uses; the product and changed flag are not read.
     */
    private val uiCallback: BillingProvider.InventoryListener = object : BillingProvider.InventoryListener {
        override fun onInventoryUpdated(productItem: ProductItem?, changed: Boolean) {
            Handler(Looper.getMainLooper()).post {
                loadRegion()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = CrFragmentRegionDetailBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        // mediaController is assigned in onViewCreated, which runs before onStart; the connection,
        // receiver and listener are undone in reverse order in onStop, limiting callbacks to the
        // started period.
        mediaController.connect2()
        LocalBroadcasts.register(
            requireContext(),
            intentReceiver,
            "com.garlano.mytuner.events.USER_SELECTED_UPDATE",
            "com.garlano.mytuner.events.LIST_PRESENTATION_TYPE_CHANGED",
        )
        player.addListener(uiCallback)
    }

    override fun onStop() {
        super.onStop()
        player.removeListener(uiCallback)
        LocalBroadcasts.unregister(requireContext(), intentReceiver)
        mediaController.disconnect2()
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        // With no arguments regionId stays null and nothing loads; fromBundle itself throws if
        // either key is missing.
        val args = arguments?.let { RegionDetailFragmentArgs.fromBundle(it) }
        if (args != null) {
            regionId = args.argRegionId
            regionName = args.argRegionName
        }

        // The connection gets the application context rather than the view's, and the callbacks
        // hold weak references, so a callback arriving after the fragment is collected is dropped.
        mediaController = BrowserConnection(view.context.applicationContext, MediaService2::class.java).apply {
            setCallback(ControllerCallback(weak(this@RegionDetailFragment)))
        }
        mediaController.addListener(PlaybackCallback(weak(this@RegionDetailFragment)))

        // Order matters: setupToolbar creates layoutToggle and setupAdapter creates the adapter,
        // and updateLayoutMode uses both.
        setupToolbar(view)
        setupAdapter()
        updateLayoutMode(isGridView())
        observeViewState()
        loadRegion()
        dataSource.trackViewedRegionDetail()
    }

    fun setupToolbar(view: View) {
        binding.toolbar.apply {
            setNavigationIcon(R.drawable.ic_arrow_back)
            setNavigationOnClickListener {
                Navigation.findNavController(view).navigateUp()
            }
            // A tap anywhere on the toolbar navigates up as well, not only the navigation icon.
            setOnClickListener {
                Navigation.findNavController(view).navigateUp()
            }
            inflateMenu(R.menu.region_detail)
            title = regionName

            menu.findItem(R.id.action_open).setOnMenuItemClickListener {
                onMenuItemClick(view, it)
            }
            // The toggle owns the grid and list menu items; each toggle resizes the adapter's
            // items and stores the choice.
            layoutToggle = LayoutToggle(
                menu.findItem(R.id.action_grid),
                menu.findItem(R.id.action_list),
            ).apply {
                setOnToggleListener {
                    onLayoutToggled(it)
                }
            }
            visibility = View.VISIBLE
        }
    }

    private fun onMenuItemClick(view: View, item: MenuItem): Boolean {
        Navigation.findNavController(view).navigate(R.id.open_destination)
        return true
    }

    /**
     * The flag is true for grid.
     */
    private fun onLayoutToggled(it: Boolean) {
        adapter?.setSquareLayout(it)
        persistLayoutPreference(it)
    }

    private fun setupAdapter() {
        val adapter = MediaAdapterFactory.create(requireContext(), binding.recyclerView)
        // When the view is destroyed the adapter is released and cleared, so later adapter?. calls
        // from callbacks or broadcasts do nothing.
        observeOnDestroyView {
            this.adapter?.release()
            this.adapter = null
        }
        adapter.setListener(object : MediaAdapter.Listener {
            override fun onSelect(item: Any?) {
                // The item is cast to Station, so any other type throws ClassCastException; when
                // the presenter returns true a play prompt is offered.
                if (presenter.handleSelection(item as Station)) {
                    PlayPromptPresenter.tryShow(requireActivity())
                }
            }

            override fun onClick2(item: Any?) {
                showAdIfNecessary(item as Station)
                // A null controller means the browser is not connected yet; then nothing plays,
                // though the ad check above has already run.
                val controllerCompat = mediaController.getController()
                if (controllerCompat != null) {
                    val b = Bundle(1).apply {
                        // Tags the request with its origin; for example, region 42 gives
                        // RADIOLIST:42.
                        putString("tordato.STATISTICS", String.format("RADIOLIST:%s", regionId))
                    }
                    controllerCompat.transportControls?.playFromMediaId(item.getMediaID(), b)
                    // The flag is set only after a play request has actually been sent.
                    PlaybackRequestFlag.set(true)
                }
            }

            override fun onLongPress() {
            }
        })

        this.adapter = adapter
        binding.recyclerView.setHasFixedSize(false)
    }

    private fun isGridView(): Boolean {
        // The when is exhaustive over the two LayoutMode values, so adding a mode would stop this
        // compiling until it is mapped here.
        return when (LayoutPreferences.getLayoutMode(requireActivity().application)) {
            LayoutMode.LIST -> false
            LayoutMode.GRID -> true
        }
    }

    private fun updateLayoutMode(isGridView: Boolean) {
        layoutToggle.setGridSelected(isGridView)
        adapter?.setSquareLayout(isGridView)
    }

    private fun observeViewState() {
        val context = requireContext()
        // Bound to viewLifecycleOwner so the observer stops with the view; context is captured
        // once and reused for setItems.
        viewModel.viewState.observe(viewLifecycleOwner) { state ->
            when (state) {
                is UiState.Loading -> {
                    // The error view is made INVISIBLE while the list is GONE, so the error view
                    // keeps its layout space.
                    binding.progressBar.visibility = View.VISIBLE
                    binding.recyclerView.visibility = View.GONE
                    binding.errorView.visibility = View.INVISIBLE
                }
                is UiState.Success -> {
                    binding.errorView.visibility = View.INVISIBLE
                    binding.progressBar.visibility = View.INVISIBLE
                    binding.recyclerView.visibility = View.VISIBLE
                    // Only this branch passes data; Loading and Error hide the list but leave the
                    // adapter's items in place.
                    adapter?.setItems(context, state.data)
                }
                is UiState.Error -> {
                    binding.progressBar.visibility = View.INVISIBLE
                    binding.recyclerView.visibility = View.GONE
                    binding.errorView.visibility = View.VISIBLE
                }
            }
        }
    }

    fun loadRegion() {
        // Copied to a local so the null check smart-casts the mutable property.
        val regionId = regionId
        if (regionId != null) {
            viewModel.loadRegion(regionId)
        }
    }

    private fun persistLayoutPreference(isGridView: Boolean) {
        // The controller is given the application and the analytics instance and records the
        // chosen type.
        ListingTypeController(requireActivity().application, dataSource)
            .onListTypeSelected(isGridView)
    }

    private fun showAdIfNecessary(item: Playable) {
        val adManager = CountryRadiosApplication.getInstance().adManager()
        // The interstitial is shown only while the manager's show count is at most 1 and none is
        // already showing: a count of 0 or 1 shows it, 2 does not.
        if (adManager.getShowCount() <= 1) {
            if (!adManager.isShowing()) {
                adManager.show()
                dataSource.trackAdsSawInterstitial()
            }
        }
    }

    /**
     * Unlike updateLayoutMode, this also reconfigures the adapter with the context; it runs when
     * the layout preference changes by broadcast.
     */
    private fun applyLayoutMode(isGridView: Boolean) {
        layoutToggle.setGridSelected(isGridView)
        adapter?.setSquareLayout(isGridView)
        adapter?.configure(requireContext())
    }

    /**
     * A nested class, not inner, so it holds the fragment only through the weak reference, and
     * updates are dropped once the fragment is collected.
     */
    class PlaybackCallback(
        private val fragmentRef: WeakReference<RegionDetailFragment>,
    ) : BrowserConnection.ListenerCallback {
        override fun onPlaybackStateChanged(state: PlaybackStateCompat?) {
            fragmentRef.get()?.apply {
                // Each update is combined with the stored metadata so the highlight reflects both
                // halves.
                playing = PlaybackStates.isActiveState(state)
                adapter?.updateSelection(playing, currentMetadata)
            }
        }

        override fun onMetadataChanged(metadata: MediaMetadataCompat?) {
            fragmentRef.get()?.apply {
                // Only the mapped media id is kept, as NowPlayingState.
                currentMetadata = MediaMetadataMapper.toMediaId(metadata)
                adapter?.updateSelection(playing, currentMetadata)
            }
        }
    }

    class ControllerCallback(
        private val fragmentRef: WeakReference<RegionDetailFragment>,
    ) : BrowserConnection.ConnectionCallback {
        /**
         * On connect, state and metadata are read straight from the controller so the highlight is
         * correct before the first change callback.
         */
        override fun onConnected2(controller: MediaControllerCompat) {
            fragmentRef.get()?.apply {
                playing = PlaybackStates.isActiveState(controller.playbackState)
                currentMetadata = MediaMetadataMapper.toMediaId(controller.metadata)
                adapter?.updateSelection(playing, currentMetadata)
            }
        }

        override fun onDisconnected() {
            fragmentRef.get()?.apply {
                // Without a connection nothing counts as playing, so the highlight is cleared.
                playing = false
                currentMetadata = null
                adapter?.updateSelection(playing, currentMetadata)
            }
        }
    }

    /**
     * Registered in onStart for exactly the two actions matched below.
     */
    private val intentReceiver =
        object : BroadcastReceiver() {
            override fun onReceive(
                context: Context?,
                intent: Intent?,
            ) {
                when (intent?.action) {
                    "com.garlano.mytuner.events.USER_SELECTED_UPDATE" -> {
                        // In grid mode this update leaves the items alone; only list rows are
                        // refreshed.
                        if (!isGridView()) {
                            adapter?.refreshAll()
                        }
                    }
                    "com.garlano.mytuner.events.LIST_PRESENTATION_TYPE_CHANGED" -> {
                        // Rereads the stored mode rather than taking anything from the intent.
                        applyLayoutMode(isGridView())
                    }
                }
            }
        }
}
