package com.tordato.countryradios.screens.search

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.navGraphViewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garlano.mytuner.dataprovider.db.objects.Podcast
import com.tordato.countryradios.CountryRadiosApplication
import com.tordato.countryradios.MainGraphDirections
import com.tordato.countryradios.R
import com.tordato.countryradios.screens.main.MainViewModel
import history.Playable
import listlayout.LayoutMode
import listlayout.LayoutPreferences
import state.SearchState

/**
 * One kind of search results ([CONTENT_STATIONS] or [CONTENT_PODCASTS]): on the search screen its first few, with
 * "See all" opening the whole list (the results-full destination, argument "contentType").
 */
class SearchResultsFragment : Fragment() {
    private val viewModel: SearchViewModel by navGraphViewModels(R.id.nav_search)
    private val mainViewModel: MainViewModel by activityViewModels()
    private var adapter: SearchResultsAdapter? = null

    private val contentType get() = requireArguments().getInt(ARG_CONTENT_TYPE)
    private val preview get() = requireArguments().getBoolean(ARG_PREVIEW)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.search_results, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<TextView>(R.id.results_title).setText(
            if (contentType == CONTENT_STATIONS) R.string.search_stations else R.string.search_podcasts
        )
        // The search screen's own adapter shows its stations.
        val adapter = (if (preview && contentType == CONTENT_STATIONS) (parentFragment as? SearchFragment)?.resultsAdapter else null)
            ?: SearchResultsAdapter(requireActivity().application, CountryRadiosApplication.getInstance().analytics())
        adapter.setListener(object : SearchResultsAdapter.SearchResultsListener {
            override fun onFavoriteToggled(item: Playable) = viewModel.toggleFavorite(item)

            override fun onItemAction(adapterPosition: Int, dataPosition: Int, item: Playable) = open(item)
        })
        this.adapter = adapter
        val columns = resources.getInteger(R.integer.grid_columns)
        val recyclerView = view.findViewById<RecyclerView>(R.id.results_list)
        recyclerView.layoutManager = GridLayoutManager(requireContext(), columns).apply {
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int = adapter.getSpanSize(resources, position)
            }
        }
        recyclerView.adapter = adapter
        view.findViewById<Button>(R.id.results_more).setOnClickListener { viewModel.openCategory(contentType) }

        viewModel.searchState.observe(viewLifecycleOwner) { show(it) }
        viewModel.layoutChanges.observe(viewLifecycleOwner) { viewModel.searchState.value?.let { show(it) } }
        viewModel.playerState.observe(viewLifecycleOwner) { adapter.updateSelection(it.isPlaying, it.station) }
    }

    private fun show(state: SearchState) {
        val view = view ?: return
        val adapter = adapter ?: return
        val results = state as? SearchState.Results
        // Nothing shows before the first results.
        view.visibility = if (results == null && preview) View.GONE else View.VISIBLE
        val items: List<Playable> = when {
            results == null -> emptyList()
            contentType == CONTENT_STATIONS -> results.stations
            else -> results.podcasts
        }
        val shown = if (preview) items.take(PREVIEW_SIZE) else items
        adapter.setCompact(LayoutPreferences.getLayoutMode(requireContext()) == LayoutMode.GRID)
        adapter.setItems(requireContext(), shown)
        view.findViewById<View>(R.id.results_more).visibility = if (shown.size < items.size) View.VISIBLE else View.GONE
        view.findViewById<View>(R.id.results_empty).visibility = if (results != null && items.isEmpty()) View.VISIBLE else View.GONE
    }

    /** On the search screen the screen opens it; the whole list opens podcasts and plays stations itself. */
    private fun open(item: Playable) {
        when {
            preview -> viewModel.openItem(item)
            item is Podcast -> findNavController().navigate(MainGraphDirections.actionGlobalPodcast(item))
            else -> mainViewModel.playItem(item, "SEARCH")
        }
    }

    companion object {
        const val CONTENT_STATIONS = 1
        const val CONTENT_PODCASTS = 2
        private const val ARG_CONTENT_TYPE = "contentType"
        private const val ARG_PREVIEW = "preview"
        private const val PREVIEW_SIZE = 6

        /** The first results of [contentType] on the search screen. */
        fun newInstance(contentType: Int): SearchResultsFragment = SearchResultsFragment().apply {
            arguments = bundleOf(ARG_CONTENT_TYPE to contentType, ARG_PREVIEW to true)
        }
    }
}
