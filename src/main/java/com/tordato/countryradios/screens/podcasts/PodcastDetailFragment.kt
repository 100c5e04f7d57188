/*
 * Shows one podcast's header, description and episode grid, and lets the user favorite the podcast
 * and play episodes through a media browser connection. onViewCreated reads the podcast from the
 * arguments first, because the view model factory, toolbar title and header all depend on it. It
 * then builds the toolbar, header and grid, and observes the view model's state, which showState
 * turns into list items and empty or error text. The BrowserConnection created there is connected
 * in onStart and disconnected in onStop, and its two callback classes write the shared playing and
 * currentItem fields and push both to the adapter. A local broadcast and an inventory listener,
 * registered only between onStart and onStop, refresh the favorite icon and reload the view model.
 */
package com.tordato.countryradios.screens.podcasts

import app.analytics.AnalyticsEvents
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.Navigation
import androidx.recyclerview.widget.GridLayoutManager
import com.tordato.countryradios.CountryRadiosApplication
import app.billing.BillingProvider
import broadcasts.LocalBroadcasts
import com.garlano.ituner.media.service2.MediaService2
import com.garlano.mytuner.dataprovider.db.objects.Podcast
import com.tordato.countryradios.databinding.CrFragmentPodcastDetailBinding
import com.squareup.picasso.Picasso
import com.garlano.android.fragment.observeOnDestroyView
import com.garlano.android.fragment.viewBinding
import presenters.RegionDetailPresenter
import history.Playable
import media.browser.BrowserConnection
import app.media.MediaMetadataMapper
import app.media.PlaybackStates
import nowplaying.NowPlayingState
import userselected.UserSelectedRepository
import products.ProductItem
import com.tordato.countryradios.R
import res.DrawableIds
import res.MenuIds
import res.SpanIds
import res.ToolbarIds
import state.PodcastState
import app.items.ItemListStore
import app.items.PodcastCache
import playprompts.PlayPromptPresenter
import java.lang.ref.WeakReference

class PodcastDetailFragment : Fragment(){

    /**
     * Holds the application's analytics events object, which is handed to the favorites presenter
     * below.
     */
    private val repository: AnalyticsEvents by lazy {
        CountryRadiosApplication.getInstance().analyticsEvents()
    }

    private val favoritesController: RegionDetailPresenter by lazy {
        RegionDetailPresenter(ItemListStore(), PodcastCache.INSTANCE, repository)
    }

    /**
     * Assigned from the navigation arguments in onViewCreated; it stays null when there are no
     * arguments, and then the header is hidden.
     */
    var podcast: Podcast? = null

    /**
     * The factory calls requireNotNull(podcast), so the first access, from the state observer in
     * onViewCreated, throws if no podcast was passed in the arguments.
     */
    private val viewModel: PodcastDetailViewModel by viewModels {
        PodcastDetailViewModel.Factory(requireNotNull(podcast))
    }

    private var favoriteMenuItem: MenuItem? = null
    private var adapter: PodcastsAdapter? = null
    private lateinit var mediaBrowser: BrowserConnection
    /**
     * playing and currentItem are shared by both callback classes; each callback changes one or
     * both and then hands both to the adapter, so a metadata change keeps the last known playing
     * flag.
     */
    private var playing: Boolean = false
    private var currentItem: NowPlayingState? = null

    private var binding: CrFragmentPodcastDetailBinding by viewBinding()

    private val playbackManager: BillingProvider by lazy {
        CountryRadiosApplication.getInstance().billingProvider()
    }

    private val playbackListener : BillingProvider.InventoryListener = object : BillingProvider.InventoryListener{
        override fun onInventoryUpdated(product: ProductItem?, changed: Boolean) {
            // Posting to the main looper makes the reload run on the UI thread whichever thread
            // the billing provider calls from.
            Handler(Looper.getMainLooper()).post { viewModel.reload() }
        }
    }

    private val broadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                "com.garlano.mytuner.events.USER_SELECTED_UPDATE" -> updateFavoriteIcon(UserSelectedRepository.isFavorite(playerStore(), podcast))
            }
        }
    }

    private fun playerStore() = CountryRadiosApplication.getInstance().playerStore()


    private fun setupRecyclerView(){
        // The column count comes from resources, so it can differ between configurations.
        val layoutManager = GridLayoutManager(requireContext(), resources.getInteger(SpanIds.gridColumns))


        layoutManager.setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // Returns span 0 once the adapter has been cleared on view destruction.
                return adapter?.getSpanSize(requireContext().resources, position) ?: 0
            }
        })

        val adapter = PodcastsAdapter(requireContext())
        // When the view is destroyed, the adapter is cleared and dropped so the fragment does not
        // keep a list tied to the old view.
        observeOnDestroyView { this.adapter?.clear(); this.adapter = null }
        adapter.setOnItemClickListener(object : PodcastsAdapter.OnItemClickListener {
            override fun onItemClick(item: Playable) {
                // Clicks are ignored until the browser has a controller, for example before the
                // connection completes.
                val mediaController = mediaBrowser.getController() ?: return
                mediaController.getTransportControls()?.playFromMediaId(item.getMediaID(), null)
                PlayPromptPresenter.tryShow(requireActivity())
            }
        })
        this.adapter = adapter

        binding.recyclerView.setLayoutManager(layoutManager)
        binding.recyclerView.setAdapter(adapter)
    }

    private fun setupToolbar() {
        val toolbar = binding.toolbar
        toolbar.inflateMenu(ToolbarIds.podcastDetail)
        toolbar.setNavigationIcon(DrawableIds.backArrow)
        toolbar.setNavigationOnClickListener { view -> navigateUp(view) }
        toolbar.setTitle(podcast?.title)
        toolbar.visibility = View.VISIBLE

        // The menu item reference is cleared on view destruction; updateFavoriteIcon uses a safe
        // call, so later broadcasts then change nothing.
        val favItem = binding.toolbar.menu.findItem(MenuIds.favorite)
        observeOnDestroyView { this.favoriteMenuItem = null }
        favItem.setOnMenuItemClickListener {
            menuItem -> onFavoriteClick(menuItem)
        }
        this.favoriteMenuItem = favItem
        updateFavoriteIcon(UserSelectedRepository.isFavorite(playerStore(), podcast))

        // Runs after the title is set, so the toolbar already holds the title text view this looks
        // for.
        setupMarquee()
    }

    private fun navigateUp(view: View) {
        Navigation.findNavController(view).navigateUp()
    }

    private fun onFavoriteClick(item: MenuItem?): Boolean {
        podcast?.let { podcast ->
            val isFavorite = favoritesController.handleSelection(podcast)
            updateFavoriteIcon(isFavorite)
        }

        // Returning true marks the menu click as handled.
        return true
    }

    private fun showState(state: PodcastState) {
        val ctx = requireContext()
        when (state) {
            is PodcastState.Loading -> {
                binding.progressBar.visibility = View.VISIBLE
                binding.emptyText.visibility = View.GONE
            }
            is PodcastState.Loaded -> {
                val loaded = state.data
                val podcasts = loaded.episodes
                // Replaces the description that bindPodcastDetails took from the podcast object.
                binding.descriptionText.text = loaded.description
                // Null episodes are given to the adapter as an empty list.
                adapter?.setItems(ctx, podcasts ?: emptyList())
                binding.progressBar.visibility = View.GONE
                // Null episodes mean loading failed and show load_error; an empty list shows
                // no_episodes; a non-empty list hides the text, as the next lines decide.
                val emptyMsg = if (podcasts != null) R.string.no_episodes else R.string.load_error
                binding.emptyText.text = getString(emptyMsg)
                binding.emptyText.visibility = if (!podcasts.isNullOrEmpty()) View.GONE else View.VISIBLE
            }
            is PodcastState.Error -> {
                binding.progressBar.visibility = View.GONE
                binding.emptyText.text = getString(R.string.load_error)
                binding.emptyText.visibility = View.VISIBLE
            }
        }
    }

    private fun bindPodcastDetails() {
        val podcast = this.podcast
        if (podcast != null) {
            binding.descriptionText.text = podcast.description
            Picasso.get().load(podcast.imageURL).fit().centerCrop().into(binding.podcastImage)
        } else {
            // With no podcast, the header is hidden and the description is blanked.
            binding.descriptionText.text = ""
            binding.headerContainer.visibility = View.GONE
        }
    }

    private fun updateFavoriteIcon(isFavorite: Boolean) {
        val iconRes = if (isFavorite) DrawableIds.favoriteOn else DrawableIds.favoriteOff
        favoriteMenuItem?.setIcon(iconRes)
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = CrFragmentPodcastDetailBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        // mediaBrowser is lateinit but set in onViewCreated, which runs before onStart.
        mediaBrowser.connect2()
        LocalBroadcasts.register(requireContext(), broadcastReceiver, "com.garlano.mytuner.events.USER_SELECTED_UPDATE")
        playbackManager.addListener(playbackListener)
    }

    override fun onStop() {
        super.onStop()
        // The receiver and listener are removed here, so none of these updates reach the fragment
        // while it is stopped.
        mediaBrowser.disconnect2()
        LocalBroadcasts.unregister(requireContext(), broadcastReceiver)
        playbackManager.removeListener(playbackListener)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Must run first, since every setup step below and the view model factory read podcast.
        arguments?.let { podcast = PodcastDetailArgs.fromBundle(it).podcast }

        setupToolbar()
        bindPodcastDetails()
        setupRecyclerView()


        // This first use of viewModel creates it through the factory above.
        viewModel.state.observe(viewLifecycleOwner) { state ->
            showState(state)
        }

        // A new connection is made for each view and is only connected later, in onStart.
        val browser = BrowserConnection(requireContext(), MediaService2::class.java)
        mediaBrowser = browser
        // Both callbacks hold the fragment weakly, so a pending callback does not keep it alive
        // and does nothing once it has been collected.
        browser.setCallback(MediaControllerCallback(WeakReference(this)))
        browser.addListener(MediaBrowserCallback(WeakReference(this)))
    }

    class MediaControllerCallback(
        private val fragmentRef: WeakReference<PodcastDetailFragment>
    ) : BrowserConnection.ConnectionCallback {
        /**
         * On connect, copies the controller's current playback state and item into the fragment so
         * the list shows what is already playing.
         */
        override fun onConnected2(mediaController: MediaControllerCompat) {
            val fragment = fragmentRef.get() ?: return
            fragment.playing = PlaybackStates.isActiveState(mediaController.getPlaybackState())
            fragment.currentItem = MediaMetadataMapper.toMediaId(mediaController.getMetadata())
            fragment.adapter?.updateState(fragment.playing, fragment.currentItem)
        }

        override fun onDisconnected() {
            val fragment = fragmentRef.get() ?: return
            // The controller can be null after disconnection; the null-safe calls then pass null
            // to the mappers.
            val mediaController = fragment.mediaBrowser.getController()
            fragment.playing = PlaybackStates.isActiveState(mediaController?.getPlaybackState())
            fragment.currentItem = MediaMetadataMapper.toMediaId(mediaController?.getMetadata())
            fragment.adapter?.updateState(fragment.playing, fragment.currentItem)
        }
    }

    class MediaBrowserCallback(
        private val fragmentRef: WeakReference<PodcastDetailFragment>
    ) : BrowserConnection.ListenerCallback {
        /**
         * Only the current item changes here; playing keeps its last value.
         */
        override fun onMetadataChanged(metadata: MediaMetadataCompat?) {
            val fragment = fragmentRef.get() ?: return
            fragment.currentItem = MediaMetadataMapper.toMediaId(metadata)
            fragment.adapter?.updateState(fragment.playing, fragment.currentItem)
        }

        /**
         * Only the playing flag changes here; currentItem keeps its last value.
         */
        override fun onPlaybackStateChanged(state: PlaybackStateCompat?) {
            val fragment = fragmentRef.get() ?: return
            fragment.playing = PlaybackStates.isActiveState(state)
            fragment.adapter?.updateState(fragment.playing, fragment.currentItem)
        }
    }

    // Lets the toolbar title scroll when it is too long to fit.
    private fun setupMarquee() {
        val allViews = binding.toolbar.children

        // Only the first TextView child of the toolbar is changed; without one, nothing happens.
        val textView = allViews.filterIsInstance<TextView>().firstOrNull()
        if (textView != null) {
            textView.isSingleLine = true
            textView.ellipsize = TextUtils.TruncateAt.MARQUEE
            // A TextView has to be selected for its marquee to run, and a repeat limit of -1 keeps
            // it scrolling forever.
            textView.isSelected = true
            textView.marqueeRepeatLimit = -1
        }
    }
}
