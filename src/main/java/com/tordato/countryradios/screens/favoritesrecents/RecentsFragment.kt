/*
 * Shows the recently played stations in a list whose layout and selection highlight follow shared
 * state, and lets the user play or favorite an entry. Views are bound in onViewCreated, then the
 * adapter is built before any observer is registered. Observers on the view model push list states
 * into showState and player states into the cached playing flag and station. showState re-applies
 * those cached values after every item swap, so the highlight survives list reloads. Playing goes
 * through the view model on the fragment's lifecycle scope and offers a retry snackbar when the
 * view model reports failure.
 */
package com.tordato.countryradios.screens.favoritesrecents

import recents.RecentsViewModel
import nowplaying.NowPlayingState
import com.tordato.countryradios.R
import res.LayoutIds
import res.ViewIds
import app.adapter.MediaAdapter
import app.analytics.AnalyticsEvents
import com.tordato.countryradios.CountryRadiosApplication
import history.Playable
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import snackbar.SnackbarHelper
import com.tordato.countryradios.screens.main.MainViewModel
import state.UiState
import utils.PreferenceUtils
import kotlinx.coroutines.launch
import player.PlayerState
import player.RecentsEvent
import app.factory.MediaAdapterFactory

class RecentsFragment : Fragment() {

    private val mainViewModel: MainViewModel by activityViewModels()
    /**
     * Scoped to the parent fragment, so this fragment shares one RecentsViewModel instance with
     * anything else that uses the parent as owner.
     */
    private val vm: RecentsViewModel by viewModels({ requireParentFragment() })

    private var settings: AnalyticsEvents? = null
    private lateinit var adapter: MediaAdapter
    /**
     * Holds the last player state seen, so a later list update can restore the highlight without
     * waiting for a new player emission.
     */
    private var isPlaying = false
    private var currentStation: NowPlayingState? = null

    private lateinit var title: TextView
    private lateinit var rv: RecyclerView
    private lateinit var empty: TextView
    private lateinit var progress: ProgressBar

    override fun onCreateView(i: LayoutInflater, c: ViewGroup?, b: Bundle?): View =
        i.inflate(LayoutIds.fragment_recents, c, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        title    = view.findViewById(ViewIds.title)
        rv       = view.findViewById(ViewIds.recycler)
        empty    = view.findViewById(ViewIds.empty)
        progress = view.findViewById(ViewIds.progress)

        settings = CountryRadiosApplication.getInstance().analyticsEvents()

        title.text = getString(R.string.recents_title)

        setupAdapter()

        vm.listState.observe(viewLifecycleOwner) { state -> showState(state) }
        // Caches the state before updating the adapter, so showState can replay the same selection
        // once new items arrive.
        vm.playerState.observe(viewLifecycleOwner) { ps: PlayerState ->
            isPlaying      = ps.isPlaying
            currentStation = ps.station
            adapter.updateSelection(isPlaying, currentStation)
        }

        // Refresh only re-reads the layout preference and reconfigures the adapter; Clear hands
        // the work to the view model.
        vm.events.observe(viewLifecycleOwner) { event: RecentsEvent ->
            when (event) {
                is RecentsEvent.Refresh -> updateAdapter()
                is RecentsEvent.Clear   -> vm.clear()
            }
        }
    }

    private fun setupAdapter() {
        val ctx = requireContext()
        adapter = MediaAdapterFactory.create(ctx, rv)
        adapter.setListener(object : MediaAdapter.Listener {
            // Each callback casts its item to Playable, so an item of any other type throws
            // ClassCastException here.
            override fun onSelect(obj: Any?)   { (obj as Playable).markFavorite() }
            override fun onClick2(obj: Any?)   { (obj as Playable).playStation() }
            override fun onLongPress() { }
        })
        // Applies the stored layout once at creation; later changes arrive only through a Refresh
        // event.
        updateAdapter()
    }

    private fun updateAdapter() {
        // When the preference was never set, the default of true selects the square layout.
        val square = PreferenceUtils.getBoolean(context, R.string.pref_key_grid_layout, true)
        adapter.setSquareLayout(square)
        adapter.configure(requireContext())
    }

    private fun showState(state: UiState) {
        val ctx = requireContext()
        when (state) {
            is UiState.Loading -> {
                empty.visibility    = View.GONE
                progress.visibility = View.VISIBLE
            }
            is UiState.Content -> {
                // A Content state with an empty list shows the empty text as well, just as the
                // Empty state does.
                empty.visibility    = if (state.items.isEmpty()) View.VISIBLE else View.GONE
                progress.visibility = View.GONE
                adapter.setItems(ctx, state.items)
                // setItems replaces the rows, so the cached playing flag and station are applied
                // again to mark the current one.
                adapter.updateSelection(isPlaying, currentStation)
            }
            is UiState.Empty   -> {
                empty.visibility    = View.VISIBLE
                progress.visibility = View.GONE
                adapter.setItems(ctx, emptyList())
                adapter.updateSelection(isPlaying, currentStation)
            }
        }
    }

    private fun Playable.playStation() {
        lifecycleScope.launch {
            // vm.play suspends and returns false when the play request was not taken, which
            // triggers the retry offer below.
            val taken = vm.play(this@playStation)
            // The view can be destroyed while vm.play is suspended; in that case no snackbar is
            // shown.
            val v = view ?: return@launch
            if (!taken) {
                // The snackbar action runs the same action again
                SnackbarHelper.show(
                    v, getString(R.string.recents_play_failed), 10000,
                    getString(R.string.retry),
                    { playStation() }
                )
            }
        }
    }

    private fun Playable.markFavorite() {
        // Passes "RECENTS" as the source label with the favorite request.
        mainViewModel.addFavorite(this, "RECENTS")
    }
}
