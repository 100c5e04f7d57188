/*
 * Runs the search screen: text typed in the toolbar field is debounced and sent to a
 * nav-graph-scoped SearchViewModel, whose state shows or hides a progress bar and whose events
 * open a category, open a podcast page or start a station. A BrowserConnection to MediaService2 is
 * created with each view, connected in onStart and disconnected in onStop, and its callbacks feed
 * a playing flag and metadata back to the view model. While started, the fragment also handles two
 * local broadcasts and inventory changes, which re-run the current query. View-model observation
 * is attached once per view, guarded by the initialized flag.
 */
package com.tordato.countryradios.screens.search

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.navGraphViewModels
import app.R
import app.SettingsDirections
import app.billing.BillingProvider
import broadcasts.LocalBroadcasts
import media.browser.BrowserConnection
import com.garlano.ituner.media.service2.MediaService2
import com.garlano.mytuner.dataprovider.db.objects.Podcast
import com.tordato.countryradios.databinding.CrFragmentSearchBinding
import com.tordato.countryradios.CountryRadiosApplication
import model.Station
import products.ProductItem
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import app.data.DataProvider
import listlayout.LayoutMode
import listlayout.LayoutPreferences
import listing.ListingTypeController
import com.tordato.countryradios.screens.search.SearchResultsAdapter
import presenters.RegionDetailPresenter
import app.media.PlaybackStates
import app.media.MediaMetadataMapper
import nowplaying.NowPlayingState
import searching.SearchSource
import app.items.ItemListStore
import app.items.LibrarySource
import app.items.PodcastCache
import state.SearchState
import playprompts.PlayPromptPresenter
import com.garlano.android.fragment.viewBinding
import com.garlano.android.fragment.observeOnDestroyView
import com.garlano.android.showKeyboard
import com.garlano.android.hideKeyboard
import com.garlano.android.weak
import androidx.fragment.app.activityViewModels
import com.tordato.countryradios.screens.main.MainViewModel
import viewmodel.SearchViewModelFactory
import views.textChanges
import java.lang.ref.WeakReference

class SearchFragment : Fragment() {

    companion object {

    }

    /**
     * Each of the three lazy properties reads its object from the application on first use;
     * repository holds the analytics() result and is passed to the adapter, the presenter and the
     * listing controller.
     */
    private val repository by lazy {
        CountryRadiosApplication.instance.analytics()
    }
    private val playbackManager by lazy {
        CountryRadiosApplication.instance.billing()
    }
    private val listingProvider by lazy {
        CountryRadiosApplication.instance.listings()
    }
    /**
     * Scoped to the R.id.nav_search navigation graph, so one view model, with its last search, is
     * shared by that graph's screens and outlives a recreated view of this fragment; the factory
     * lambda runs only when no instance exists yet.
     */
    private val viewModel: SearchViewModel by navGraphViewModels(R.id.nav_search) {
        SearchViewModelFactory(
            SearchSource,
            LibrarySource(DataProvider),
            RegionDetailPresenter(
                ItemListStore(),
                PodcastCache.INSTANCE,
                repository
            ),
            CountryRadiosApplication.instance.listings()
        )
    }

    /**
     * Assigned in onViewCreated; onStart and handleEvent use it, which holds because onStart
     * follows view creation.
     */
    private lateinit var mediaBrowser: BrowserConnection
    /**
     * metadata and playing mirror the media session and are always sent together through
     * updateMediaState.
     */
    private var metadata: NowPlayingState? = null
    private var playing: Boolean = false
    /**
     * True while view-model observers are attached to the current view; reset when that view is
     * destroyed so the next view attaches its own.
     */
    private var initialized = false
    private var binding by viewBinding<CrFragmentSearchBinding>()
    private val mainViewModel: MainViewModel by activityViewModels()
    /**
     * Stays null until setupViews has built a view.
     */
    internal var resultsAdapter: SearchResultsAdapter? = null

    // Repeats the current query on the main thread whenever the inventory changes
    private val playbackListener = object : BillingProvider.InventoryListener {
        // Posting to the main looper keeps the EditText read and the search call on the UI thread
        // whichever thread reports the change.
        override fun onInventoryUpdated(item: ProductItem?, changed: Boolean) {
            val handler = Handler(Looper.getMainLooper())
            handler.post {
                searchFromEditText()
            }
        }
    }

    private fun setupViews() {
        binding.toolbar.btnSettings.setOnClickListener { onSettingsClick(this, it) }
        binding.toolbar.backButton.setOnClickListener { onBackClick(this, it) }
        // The adapter is kept in resultsAdapter and also captured by the list-type toggle below.
        val adapter = SearchResultsAdapter(requireActivity().application, repository).also { resultsAdapter = it }
        binding.toolbar.listingType.setOnListTypeSelected { onListTypeSelected(adapter, it) }
        // The toggle starts from the saved layout mode: GRID selects grid, LIST selects list.
        binding.toolbar.listingType.setGridSelected(
            when (LayoutPreferences.getLayoutMode(requireActivity().application)) {
                LayoutMode.GRID -> true
                LayoutMode.LIST -> false
            }, false
        )
    }

    private fun observeViewModel() {
        viewModel.searchState.observe(viewLifecycleOwner) { renderState(it) }
        viewModel.events.observe(viewLifecycleOwner) { handleEvent(it) }
    }

    private fun openCategory(id: Int) {
        findNavController().navigate(
            SearchFragmentDirections.toSearchResultsFull(
                id
            )
        )
    }

    private fun openPodcast(podcast: Podcast) {
        findNavController().navigate(
            SearchFragmentDirections.toPodcastDetail(
                podcast
            )
        )
    }

    private fun searchFromEditText() {
        // Empty or blank text becomes null and no search runs; this path passes true, while the
        // typed path passes false.
        val query = binding.toolbar.editText.text?.toString()?.takeIf { it.isNotBlank() }
        if (query != null) {
            viewModel.search(query, true)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The activity lifecycle is observed, and the observer removes itself on its first
        // onCreate, so this path calls onFragmentReady at most once per attach; if no view exists
        // yet then, onFragmentReady does nothing and onViewCreated calls it again.
        val lifecycle = requireActivity().lifecycle
        // Sets up the observers once the activity has been created
        lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onCreate(owner: LifecycleOwner) {
                lifecycle.removeObserver(this)
                onFragmentReady()
            }
        })
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View = CrFragmentSearchBinding.inflate(inflater, container, false).apply {
        binding = this
    }.root

    override fun onStart() {
        super.onStart()
        // The media connection, the broadcast receiver and the inventory listener live only
        // between onStart and onStop.
        mediaBrowser.connect2()
        LocalBroadcasts.register(
            requireContext(), eventReceiver,
            "com.garlano.mytuner.events.USER_SELECTED_UPDATE",
            "com.garlano.mytuner.events.LIST_PRESENTATION_TYPE_CHANGED"
        )
        playbackManager.addListener(playbackListener)
    }

    override fun onStop() {
        super.onStop()
        // Teardown runs in the reverse order of onStart.
        playbackManager.removeListener(playbackListener)
        LocalBroadcasts.unregister(requireContext(), eventReceiver)
        mediaBrowser.disconnect2()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Both callbacks hold only a weak reference to the fragment, so the connection does not
        // keep it alive; a new connection is built for every new view.
        mediaBrowser = BrowserConnection(requireContext(), MediaService2::class.java).apply {
            setCallback(MediaControllerCallback(weak(this@SearchFragment)))
        }
        mediaBrowser.addListener(
            MediaMetadataCallback(
                weak(this)
            )
        )

        // bindSearchInput and setupViews need binding, and onFragmentReady needs a non-null view,
        // which both exist at this point.
        bindSearchInput()
        setupViews()
        addChildFragments()
        onFragmentReady()
    }

    private fun addChildFragments() {
        // replace rather than add, so a recreated view swaps in fresh children instead of stacking
        // them; the two containers get instances made with 1 and 2.
        childFragmentManager.beginTransaction()
            .replace(
                R.id.top_container,
                SearchResultsFragment.newInstance(1)
            )
            .commit()
        childFragmentManager.beginTransaction()
            .replace(
                R.id.list_container,
                SearchResultsFragment.newInstance(2)
            )
            .commit()
    }

    /**
     * Each of the two registered actions maps to one view-model call; any other action does
     * nothing.
     */
    private val eventReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                "com.garlano.mytuner.events.USER_SELECTED_UPDATE" -> {
                    viewModel.onUserSelectedUpdate()
                }
                "com.garlano.mytuner.events.LIST_PRESENTATION_TYPE_CHANGED" -> {
                    viewModel.onListPresentationTypeChanged()
                }
            }
        }
    }

    private fun bindSearchInput() {
        val editText = binding.toolbar.editText
        // A value passes only after 400 ms without a further change, so typing "rock" quickly
        // gives one search for "rock"; blank text is dropped, and the collection stops when the
        // view's lifecycle scope ends.
        val text = editText.textChanges().debounce(400)
        text
            .filter { !it.isNullOrBlank() }
            .onEach { query ->
                viewModel.search(query.toString(), false)
            }.launchIn(viewLifecycleOwner.lifecycleScope)

        // The search key, or Enter with an unspecified action, only hides the keyboard and
        // consumes the event, since the search itself comes from the debounced flow; any other
        // action returns false and keeps default handling.
        editText.setOnEditorActionListener { view, actionId, event ->
            when (actionId) {
                EditorInfo.IME_ACTION_SEARCH -> {
                    editText.hideKeyboard()
                    true
                }
                else -> {
                    if (actionId == EditorInfo.IME_ACTION_UNSPECIFIED
                        && event?.keyCode == KeyEvent.KEYCODE_ENTER) {
                        editText.hideKeyboard()
                        true
                    } else {
                        false
                    }
                }
            }
        }
        // Launched in the view's lifecycle scope, so it is cancelled if the view goes away first.
        viewLifecycleOwner.lifecycleScope.launch {
            editText.showKeyboard()
        }
        // A search asked for elsewhere (a link, a push) runs as if typed.
        mainViewModel.getSearchRequest().value?.let { editText.setText(it.query) }
    }

    /**
     * Idle and Results both record a search use and hide the progress bar; only Loading shows it.
     */
    private fun renderState(state: SearchState) {
        when (state) {
            is SearchState.Loading -> {
                binding.progress.visibility = View.VISIBLE
            }
            is SearchState.Idle -> {
                repository.trackUsedSearch()
                binding.progress.visibility = View.GONE
            }
            is SearchState.Results -> {
                repository.trackUsedSearch()
                binding.progress.visibility = View.GONE
            }
        }
    }

    /**
     * Only OpenCategoryEvent and OpenItemEvent are handled; an item that is neither a Podcast nor
     * a Station is ignored after the keyboard is hidden.
     */
    private fun handleEvent(event: SearchEvent) {
        if (event is SearchEvent.OpenCategoryEvent) {
            openCategory(event.category)
        } else if (event is SearchEvent.OpenItemEvent) {
            binding.root.hideKeyboard()
            val data = event.item
            if (data is Podcast) {
                openPodcast(data)
            } else if (data is Station) {
                // With no connected controller the tap does nothing; otherwise the play request
                // carries "SEARCH" under the "tordato.STATISTICS" key, and the play prompt is
                // tried only after play was requested.
                mediaBrowser.getController()?.let {
                    val bundle = Bundle(1).apply {
                        putString("tordato.STATISTICS", "SEARCH")
                    }
                    it.transportControls?.playFromMediaId(data.mediaID, bundle)
                    PlayPromptPresenter.tryShow(requireActivity())
                }
            }
        }
    }

    /**
     * Observers attach only when the activity is at least CREATED, a view exists and initialized
     * is false; observeOnDestroyView clears the flag so the next view can attach again.
     */
    private fun onFragmentReady() {
        if (requireActivity().lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED) &&
            view != null && !initialized) {
            observeViewModel()

            initialized = true
            observeOnDestroyView {
                initialized = false
            }
        }
    }

    private fun updateMediaState() {
        // Both fields go out as one pair, so the view model gets the latest values even when a
        // callback changed only one of them.
        viewModel.updatePlayback(playing, metadata)
    }

    /**
     * On connect, the initial playing state and metadata are read from the controller; on
     * disconnect, they reset to not playing with no metadata; calls do nothing once the fragment
     * has been collected.
     */
    private class MediaControllerCallback(
        private val reference: WeakReference<SearchFragment>
    ) : BrowserConnection.ConnectionCallback {
        override fun onConnected2(controller: MediaControllerCompat) {
            reference.get()?.run {
                this.playing = PlaybackStates.isActiveState(controller.playbackState)
                this.metadata = MediaMetadataMapper.toMediaId(controller.metadata)
                updateMediaState()
            }
        }

        override fun onDisconnected() {
            reference.get()?.run {
                this.playing = false
                this.metadata = null
                updateMediaState()
            }
        }
    }

    /**
     * Keeps the fields current between connects: a metadata change leaves playing as it was, and a
     * playback-state change leaves metadata as it was.
     */
    private class MediaMetadataCallback(
        private val reference: WeakReference<SearchFragment>
    ) : BrowserConnection.ListenerCallback {

        override fun onMetadataChanged(metadata: MediaMetadataCompat?) {
            reference.get()?.run {
                this.metadata = MediaMetadataMapper.toMediaId(metadata)
                updateMediaState()
            }
        }

        override fun onPlaybackStateChanged(state: PlaybackStateCompat?) {
            reference.get()?.run {
                this.playing = PlaybackStates.isActiveState(state)
                updateMediaState()
            }
        }
    }

    /**
     * Settings are marked as opened on listingProvider before navigating to the settings screen.
     */
    private fun onSettingsClick(sf: SearchFragment, view: View) {
        sf.listingProvider.markSettingsOpened()
        findNavController().navigate(SettingsDirections.toSettings())
    }

    private fun onBackClick(sf: SearchFragment, view: View) {
        findNavController().navigateUp()
    }

    /**
     * Selecting grid makes the adapter compact (true gives true), and the choice is then handed to
     * ListingTypeController.
     */
    private fun onListTypeSelected(adapter: SearchResultsAdapter, grid: Boolean) {
        adapter.setCompact(grid)
        ListingTypeController(requireActivity().application, repository).onListTypeSelected(grid)
    }
}
