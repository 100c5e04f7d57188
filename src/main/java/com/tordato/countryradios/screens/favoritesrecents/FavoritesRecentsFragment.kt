/*
 * Hosts the favorites, recents and recommended child fragments under one header, and feeds them
 * the current playback state from the media service. onViewCreated builds the BrowserConnection
 * and registers its callbacks, and onStart then connects it; onStop disconnects it, so each
 * visible period gets its own session. The two callback classes write isPlaying and nowPlaying on
 * the fragment and call updateList, which hands the same pair to the recents and favorites view
 * models. A local broadcast receiver is registered between onStart and onStop, and makes the
 * recents view model react to update and list-layout events.
 */
package com.tordato.countryradios.screens.favoritesrecents

import recents.RecentsViewModel
import nowplaying.NowPlayingState
import androidx.navigation.Navigation
import listlayout.LayoutMode
import listing.ListingTypeController
import listlayout.LayoutPreferences
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import app.analytics.AnalyticsEvents
import app.media.MediaMetadataMapper
import app.media.PlaybackStates
import store.RecentsStore
import com.garlano.ituner.media.service2.MediaService2
import com.tordato.countryradios.base.customviews.MainActivityDynamicHeader
import com.tordato.countryradios.screens.main.MainViewModel
import com.tordato.countryradios.CountryRadiosApplication
import com.tordato.countryradios.R
import viewmodel.FavoritesViewModel
import databinding.HomeTabViewModel
import java.lang.ref.WeakReference
import broadcasts.LocalBroadcasts
import media.browser.BrowserConnection
import app.SettingsDirections
import com.garlano.android.weak

class FavoritesRecentsFragment : Fragment() {

    companion object {}

    private val activityViewModel: MainViewModel by activityViewModels()
    private val recentsViewModel: RecentsViewModel by viewModels()
    private val favoritesViewModel: FavoritesViewModel by viewModels()

    private val settings: AnalyticsEvents by lazy { CountryRadiosApplication.get().analyticsEvents() }
    private val recentsStore: RecentsStore by lazy { CountryRadiosApplication.get().recentsStore() }
    private lateinit var binding: HomeTabViewModel
    private lateinit var mediaController: BrowserConnection

    private var isPlaying: Boolean = false
    private var nowPlaying: NowPlayingState? = null

    /**
     * Only the two action strings below are handled; any other action, or a null intent, matches
     * no branch and is ignored.
     */
    private val updateReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            when (intent?.action) {
                "com.garlano.mytuner.events.USER_SELECTED_UPDATE" -> recentsViewModel.onUserSelectedUpdate()
                "com.garlano.mytuner.events.LIST_PRESENTATION_TYPE_CHANGED" -> recentsViewModel.reload()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = HomeTabViewModel.inflate(inflater, container, false)
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        // Recents are reloaded each time the fragment becomes visible, not only when it is first
        // created.
        recentsViewModel.load()
        // The mediaController is assigned in onViewCreated, which runs before onStart, so the
        // lateinit property is already set here.
        mediaController.connect2()
        LocalBroadcasts.register(
            requireContext(),
            updateReceiver,
            "com.garlano.mytuner.events.USER_SELECTED_UPDATE",
            "com.garlano.mytuner.events.LIST_PRESENTATION_TYPE_CHANGED"
        )
    }

    override fun onStop() {
        super.onStop()
        // Disconnecting and unregistering here balance the connect and register calls in onStart,
        // so a later onStart does not leave a second connection or registration behind.
        mediaController.disconnect2()
        LocalBroadcasts.unregister(requireContext(), updateReceiver)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Both callbacks hold the fragment only through a weak reference and do nothing once it is
        // gone, so the connection does not keep the fragment in memory.
        mediaController = BrowserConnection(requireContext(), MediaService2::class.java)
            .also { it.setCallback(MediaConnectionCallback(weak<FavoritesRecentsFragment?>(this))) }

        mediaController.addListener(MediaStateCallback(weak<FavoritesRecentsFragment?>(this)))

        setupHeader()
        // This single transaction fills the three containers and replaces any fragment already in
        // them, so each new view gets fresh child fragments.
        childFragmentManager.beginTransaction()
            .replace(R.id.favorites_container, FavoritesFragment())
            .replace(R.id.recents_container, RecentsFragment())
            .replace(R.id.recommended_container, RecommendedFragment())
            .commit()
    }

    fun setupHeader(): MainActivityDynamicHeader {
        return binding.header.apply {
            btnSettings.setOnClickListener { onSettingsClick(this, it) }
            setOnSearchClickListener { onSearchClick(it) }

            // Each call creates one controller, and every list-type selection on this header goes
            // through that same instance.
            val listingTypePresenter = ListingTypeController(requireActivity().application, settings)
            listingType.setOnListTypeSelected { onListTypeSelected(listingTypePresenter, it) }

            // The toggle starts in the grid position only when the stored layout mode is GRID; any
            // other mode shows the list position.
            listingType.setGridSelected(
                LayoutPreferences.getLayoutMode(requireActivity().application) == LayoutMode.GRID,
                false
            )
        }
    }

    private fun onSettingsClick(cxt: View, clickedView: View) {
        // The settings-opened mark is recorded in the store before navigating away.
        recentsStore.markSettingsOpened()
        Navigation.findNavController(cxt).navigate(SettingsDirections.toSettings())
    }

    private fun onSearchClick(clickedView: View) {
        activityViewModel.openSearch()
    }

    private fun onListTypeSelected(presenter: ListingTypeController, selected: Boolean) {
        presenter.onListTypeSelected(selected)
    }

    /**
     * Both view models receive the same isPlaying and nowPlaying pair, so the two lists show the
     * same playing item.
     */
    private fun updateList() {
        recentsViewModel.update(isPlaying, nowPlaying)
        favoritesViewModel.update(isPlaying, nowPlaying)
    }

    class MediaConnectionCallback(private val fragmentRef: WeakReference<FavoritesRecentsFragment?>) :
        BrowserConnection.ConnectionCallback {
        /**
         * On connect, the current playback state and metadata are read once from the controller,
         * so the lists are correct before any change callback fires.
         */
        override fun onConnected2(controller: MediaControllerCompat) {
            fragmentRef.get()?.let { fragment ->
                fragment.isPlaying = PlaybackStates.isActiveState(controller.playbackState)
                fragment.nowPlaying = MediaMetadataMapper.toMediaId(controller.metadata)
                fragment.updateList()
            }
        }

        /**
         * After a disconnect, the lists are reset to a state where nothing is playing and no item
         * is current.
         */
        override fun onDisconnected() {
            fragmentRef.get()?.let { fragment ->
                fragment.isPlaying = false
                fragment.nowPlaying = null
                fragment.updateList()
            }
        }
    }

    class MediaStateCallback(private val fragmentRef: WeakReference<FavoritesRecentsFragment?>) :
        BrowserConnection.ListenerCallback {
        /**
         * If the connection has no controller at this moment, isPlaying is left unchanged and no
         * update is pushed.
         */
        override fun onPlaybackStateChanged(state: PlaybackStateCompat?) {
            fragmentRef.get()?.let { fragment ->
                // The playing flag is read from the current controller, not from the passed state
                fragment.mediaController.controller?.let { compat ->
                    fragment.isPlaying = PlaybackStates.isActiveState(compat.playbackState)
                    fragment.updateList()
                }
            }
        }

        /**
         * The metadata may be null, and it is passed to the mapper as it is; the result replaces
         * nowPlaying without changing isPlaying.
         */
        override fun onMetadataChanged(metadata: MediaMetadataCompat?) {
            fragmentRef.get()?.let { fragment ->
                fragment.nowPlaying = MediaMetadataMapper.toMediaId(metadata)
                fragment.updateList()
            }
        }
    }
}
