/*
 * Shows the recommended list inside a parent fragment, driven by the parent's FavoritesViewModel.
 * Three observers feed it: list state switches the progress and empty views and loads items into
 * the adapter, layout updates keep the selection highlight in step, and list events reset or
 * redraw the adapter. Selecting an item asks the view model whether it is a favourite and offers a
 * retry snackbar when it is not. The second click action toggles the favourite through the
 * activity-wide MainViewModel.
 */
package com.tordato.countryradios.screens.favoritesrecents

import app.adapter.MediaAdapter
import app.analytics.AnalyticsEvents
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.tordato.countryradios.CountryRadiosApplication
import base.LayoutIds
import base.R
import com.tordato.countryradios.screens.main.MainViewModel
import events.ListEvent
import app.factory.MediaAdapterFactory
import viewmodel.FavoritesViewModel
import kotlinx.coroutines.launch
import snackbar.SnackbarHelper
import history.Playable
import nowplaying.NowPlayingState
import utils.PreferenceUtils
import state.UiState

class RecommendedFragment : Fragment() {
    /**
     * Owned by the parent fragment, so this fragment and its parent share one FavoritesViewModel
     * instance. requireParentFragment throws if this fragment is attached directly to an activity.
     */
    private val favoritesViewModel by viewModels<FavoritesViewModel>(ownerProducer = { requireParentFragment() })
    private val mainViewModel by activityViewModels<MainViewModel>()
    var titleView: TextView? = null
    var recyclerView: RecyclerView? = null
    var emptyView: TextView? = null
    var progressBar: ProgressBar? = null
    private var adapter: MediaAdapter? = null
    /**
     * Holds the values from the last layout update, so handleState can apply the same selection
     * again after it swaps in new items.
     */
    private var isExpanded = false
    private var layoutState: NowPlayingState? = null
    var analytics: AnalyticsEvents? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = inflater.inflate(LayoutIds.fragment_recommended, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        titleView = view.findViewById(R.id.tv_title)
        recyclerView = view.findViewById(R.id.rv_items)
        emptyView = view.findViewById(R.id.tv_empty)
        progressBar = view.findViewById(R.id.progress_bar)

        analytics = CountryRadiosApplication.instance.analytics
        titleView!!.text = getString(R.string.recommended_title)
        // Must run before the observers are registered, because every observer dereferences
        // adapter with !!.
        setupAdapter()

        val viewModel = favoritesViewModel
        viewModel.listState.observe(viewLifecycleOwner) { state -> handleState(state) }
        viewModel.layoutUpdates.observe(viewLifecycleOwner) { update ->
            isExpanded = update.expanded
            layoutState = update.layoutState
            adapter!!.updateSelection(isExpanded, layoutState)
        }
        viewModel.listEvents.observe(viewLifecycleOwner) { event ->
            if (event is ListEvent.Reset) {
                updateAdapterState()
            } else if (event is ListEvent.Refresh) {
                // Grid layout is the default when the preference is unset, so a Refresh redraws
                // every row only in list mode.
                val isGrid = PreferenceUtils.getBoolean(context, R.string.pref_key_grid_layout, true)
                if (!isGrid) {
                    adapter!!.refreshAll()
                }
            }
        }
    }

    private fun setupAdapter() {
        adapter = MediaAdapterFactory.create(requireContext(), recyclerView!!)
        adapter!!.setListener(RecommendedCallback())
        updateAdapterState()
    }

    /**
     * Runs once from setupAdapter and again on every Reset event, so a change to the grid
     * preference takes effect without rebuilding the adapter.
     */
    private fun updateAdapterState() {
        val isGrid = PreferenceUtils.getBoolean(context, R.string.pref_key_grid_layout, true)
        adapter!!.setSquareLayout(isGrid)
        adapter!!.configure(requireContext())
    }

    private fun handleState(state: UiState) {
        val context = requireContext()
        if (state is UiState.Loading) {
            emptyView!!.visibility = View.GONE
            progressBar!!.visibility = View.VISIBLE
            return
        }

        if (state is UiState.Content) {
            // A Content state with an empty items list still shows the empty view.
            emptyView!!.visibility = if (state.items.isNotEmpty()) View.GONE else View.VISIBLE
            progressBar!!.visibility = View.GONE
            adapter!!.setItems(context, state.items)
            // Applied after setItems so that the new rows reflect the current expanded and
            // now-playing state.
            adapter!!.updateSelection(isExpanded, layoutState)
            return
        }

        if (state is UiState.Empty) {
            emptyView!!.visibility = View.VISIBLE
            progressBar!!.visibility = View.GONE
            adapter!!.setItems(context, emptyList())
            adapter!!.updateSelection(isExpanded, layoutState)
        }
    }

    inner class RecommendedCallback : MediaAdapter.Listener {
        override fun onLongPress() {
        }

        override fun onSelect(item: Any?) {
            // The cast throws if the adapter passes null or anything that is not a Playable.
            checkFavoriteAndPrompt(item as Playable)
        }

        /**
         * Suspends on checkFavorite within lifecycleScope. The fragment's view is read again
         * afterwards, because it may have been destroyed while the call ran. In that case the
         * coroutine ends without showing anything. The snackbar appears only when the result is
         * false.
         */
        fun checkFavoriteAndPrompt(item: Playable) {
            lifecycleScope.launch {
                val isFavorite = favoritesViewModel.checkFavorite(item)
                val view = view
                if (view == null) {
                    return@launch
                }
                if (!isFavorite) {
                    // The snackbar action runs the same request again
                    SnackbarHelper.show(
                        view, getString(R.string.favorite_check_failed),
                        10000, getString(R.string.retry),
                        { checkFavoriteAndPrompt(item) }
                    )
                }
            }
        }

        override fun onClick2(item: Any?) {
            // Uses the same cast as onSelect, so any item that is not a Playable throws here too.
            onItemFavoriteToggled(item as Playable)
        }

        fun onItemFavoriteToggled(item: Playable) {
            mainViewModel.toggleFavorite(item, null)
        }
    }
}
