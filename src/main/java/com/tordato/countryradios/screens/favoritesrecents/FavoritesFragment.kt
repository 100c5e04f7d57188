/*
 * Shows the user's favorite stations and switches between a spinner, an empty-state prompt with a
 * browse button, and the station list, based on the state that the favorites view model publishes.
 * That view model belongs to the parent fragment, while playback goes through the activity-scoped
 * main view model. Edit mode and sort order come in on a separate stream and are kept in fields,
 * so each content render applies them again after the items are replaced. Adapter callbacks go
 * through an inner listener that removes a favorite, offering a retry if that fails, or starts
 * playback.
 */
package com.tordato.countryradios.screens.favoritesrecents

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import app.adapter.MediaAdapter
import history.Playable
import viewmodel.FavoritesViewModel
import nowplaying.NowPlayingState
import res.R
import snackbar.SnackbarHelper
import com.tordato.countryradios.screens.main.MainViewModel
import com.tordato.countryradios.CountryRadiosApplication
import state.UiState
import utils.PreferenceUtils
import kotlinx.coroutines.launch
import preferences.AppPreferences
import events.UiEvent
import app.factory.MediaAdapterFactory

class FavoritesFragment : Fragment() {
    private val mainViewModel: MainViewModel by activityViewModels()
    /**
     * The owner is the parent fragment, so sibling fragments under the same parent share this
     * instance; requireParentFragment throws IllegalStateException if this fragment is not nested
     * in another fragment.
     */
    private val favoritesViewModel: FavoritesViewModel by viewModels({ requireParentFragment() })
    private lateinit var recyclerView: RecyclerView
    private lateinit var emptyTitleView: TextView
    private lateinit var emptyMessageView: TextView
    private lateinit var browseButton: Button
    private lateinit var progressBar: ProgressBar

    private lateinit var adapter: MediaAdapter

    /**
     * These are cached from sortAndEdit so renderState can apply them again after each setItems;
     * they keep these defaults until the first emission.
     */
    private var isEditing = false
    private var currentSort: NowPlayingState? = null

    private lateinit var preferences: AppPreferences

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = inflater.inflate(R.layout.fragment_favorites, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        preferences = CountryRadiosApplication.getInstance().getPreferences()
        emptyTitleView = view.findViewById(R.id.empty_title)
        browseButton = view.findViewById(R.id.browse_button)
        emptyMessageView = view.findViewById(R.id.empty_message)
        progressBar = view.findViewById(R.id.progress_bar)

        emptyTitleView.text = getString(R.string.favorites_empty_title)

        // The observers below call the adapter, so it has to be created first or the lateinit
        // access would throw UninitializedPropertyAccessException.
        setupRecyclerView()
        browseButton.setOnClickListener {
            findNavController().navigate(FavoritesRecentsConfig.browseAction())
        }

        // Observing with viewLifecycleOwner stops delivery once the views are destroyed and avoids
        // stacking duplicate observers when the view is recreated.
        favoritesViewModel.uiState.observe(viewLifecycleOwner) { state -> renderState(state) }

        favoritesViewModel.sortAndEdit.observe(viewLifecycleOwner) { data ->
            isEditing = data.isEditing
            currentSort = data.currentSort
            adapter.updateSelection(isEditing, currentSort)
        }

        favoritesViewModel.uiEvents.observe(viewLifecycleOwner) { event ->
            when (event) {
                is UiEvent.Refresh -> refreshAdapter()
                is UiEvent.Reload -> favoritesViewModel.load()
            }
        }
    }

    private fun setupRecyclerView() {
        // requireView succeeds here because this runs from onViewCreated, after onCreateView has
        // returned the layout.
        recyclerView = requireView().findViewById(R.id.favorites_list)
        adapter = MediaAdapterFactory.create(requireContext(), recyclerView)
        adapter.setListener(StationActionsListener())
        refreshAdapter()
    }

    private fun refreshAdapter() {
        // When the preference has never been set, the square (grid) layout is used.
        val isSquare = PreferenceUtils.getBoolean(this@FavoritesFragment.context, R.string.pref_key_grid_layout, true)
        adapter.setSquareLayout(isSquare)
        adapter.configure(requireContext())
    }

    private fun renderState(state: UiState) {
        val context = requireContext()
        when (state) {
            is UiState.Loading -> {
                browseButton.visibility = View.GONE
                emptyMessageView.visibility = View.GONE
                emptyTitleView.visibility = View.GONE
                progressBar.visibility = View.VISIBLE
            }

            is UiState.Content -> {
                val items = state.items
                // A Content state with no items shows the same empty prompt as the Empty state,
                // but it still passes the empty list to the adapter.
                browseButton.visibility = if (items.isEmpty()) View.VISIBLE else View.GONE
                emptyMessageView.visibility = if (items.isEmpty()) View.VISIBLE else View.GONE
                emptyTitleView.visibility = if (items.isEmpty()) View.VISIBLE else View.GONE
                progressBar.visibility = View.GONE
                adapter.setItems(context, items)
                // Selection is applied after setItems so the new items pick up the current edit
                // mode and sort.
                adapter.updateSelection(isEditing, currentSort)
            }

            is UiState.Empty -> {
                browseButton.visibility = View.VISIBLE
                emptyMessageView.visibility = View.VISIBLE
                emptyTitleView.visibility = View.VISIBLE
                progressBar.visibility = View.GONE
                adapter.setItems(context, emptyList())
                adapter.updateSelection(isEditing, currentSort)
            }

            else -> Unit
        }
    }

    private inner class StationActionsListener : MediaAdapter.Listener {

        override fun onLongPress() {
            // A long press leads to the same browse destination as the empty-state button.
            findNavController().navigate(FavoritesRecentsConfig.browseAction())
        }

        override fun onSelect(item: Any?) {
            // Items from this adapter are expected to be Playable; any other type throws
            // ClassCastException.
            removeStation(item as Playable)
        }

        override fun onClick2(item: Any?) {
            playStation(item as Playable)
        }

        private fun removeStation(station: Playable) {
            // This scope follows the fragment rather than its view, so the view can be gone by the
            // time removeFavorite returns.
            lifecycleScope.launch {
                val success = favoritesViewModel.removeFavorite(station)
                // If the view was destroyed while removal was pending, the failure is dropped and
                // no snackbar is shown.
                val root = view ?: return@launch
                if (!success) {
                    // The action is passed positionally: the parameter after it keeps its default.
                    SnackbarHelper.show(
                        root,
                        getString(R.string.favorite_remove_failed),
                        10000,
                        getString(R.string.retry),
                        { removeStation(station) },
                    )
                }
            }
        }

        private fun playStation(station: Playable) {
            // Playback is handed to the activity-scoped view model, which the parent and other
            // fragments share.
            mainViewModel.play(station, "FAVORITES")
        }
    }
}
