package com.tordato.countryradios.screens.search

import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import backend.BackendRule
import com.garlano.mytuner.dataprovider.db.objects.Podcast
import com.tordato.countryradios.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import screens.PlayerSession
import screens.ScreenHost
import screens.ScreenHost.navHost
import screens.ScreenHost.openSearch
import settings.CountrySettings
import state.SearchState
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SearchFragmentTest {
    @get:Rule
    val backend = BackendRule()

    @After
    fun closeScreens() = ScreenHost.closeAll()

    private fun titles(list: RecyclerView) = (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.title).text.toString() }

    private fun section(host: NavHostFragment, container: Int) = host.childFragmentManager.primaryNavigationFragment!!
        .requireView().findViewById<View>(container).findViewById<RecyclerView>(R.id.results_list)

    @Test
    fun searchesTypedTextAfter400msAndOpensPodcastsCategoriesAndStations() {
        val player = PlayerSession.bind()
        CountrySettings.setCountryCode("US")
        // the world tab's header opens the search
        val activity = ScreenHost.launch(player)
        assertTrue(activity.openSearch() is SearchFragment)
        val host = activity.navHost()
        val viewModel = ViewModelProvider(host.navController.getBackStackEntry(R.id.nav_search))[SearchViewModel::class.java]
        val edit = host.childFragmentManager.primaryNavigationFragment!!.requireView().findViewById<EditText>(R.id.edit_text)

        // blank text searches nothing; typed text only once it has rested 400 ms
        edit.setText("   ")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000))
        assertTrue(viewModel.searchState.value is SearchState.Idle)
        edit.setText("news")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(350))
        assertTrue(viewModel.searchState.value is SearchState.Idle)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        ScreenHost.waitFor { viewModel.searchState.value is SearchState.Results && section(host, R.id.list_container).childCount > 0 }
        val stations = section(host, R.id.top_container)
        assertEquals(listOf("Liberty News Radio", "Crown News", "Radio Sol Noticias"), titles(stations))
        assertEquals(listOf("Morning Wire"), titles(section(host, R.id.list_container)))
        ScreenHost.screenshot(host.requireView(), "search")

        // a station plays, marked as played from the search
        ScreenHost.waitFor { runCatching { player.routeCommands(host.childFragmentManager.primaryNavigationFragment!!) }.isSuccess }
        stations.getChildAt(0).performClick()
        ScreenHost.waitFor { player.played.isNotEmpty() }
        assertEquals("Radio:102", player.played.single().first)
        assertEquals("SEARCH", player.played.single().second!!.getString("tordato.STATISTICS"))

        // a podcast opens its detail, with what the backend says of it
        section(host, R.id.list_container).getChildAt(0).performClick()
        ScreenHost.waitFor { host.navController.currentDestination!!.id == R.id.search_podcast_detail }
        val podcast = host.navController.currentBackStackEntry!!.arguments!!.getParcelable<Podcast>("argPodcast")!!
        assertEquals(7003L, podcast.id)
        assertTrue(podcast.artworkUrl.endsWith("/podcast/7003/100x100b.jpg"))

        // a category (all the stations found) opens the whole list
        activity.onBackPressedDispatcher.onBackPressed()
        ScreenHost.idle()
        host.childFragmentManager.primaryNavigationFragment!!.requireView().findViewById<EditText>(R.id.edit_text).setText("o")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(450))
        ScreenHost.waitFor { (viewModel.searchState.value as? SearchState.Results)?.query == "o" }
        val more = host.childFragmentManager.primaryNavigationFragment!!.requireView()
            .findViewById<View>(R.id.top_container).findViewById<View>(R.id.results_more)
        assertEquals(View.VISIBLE, more.visibility)
        more.performClick()
        ScreenHost.idle()
        assertEquals(R.id.search_results_full, host.navController.currentDestination!!.id)
        assertEquals(SearchResultsFragment.CONTENT_STATIONS, host.navController.currentBackStackEntry!!.arguments!!.getInt("contentType"))
    }
}
