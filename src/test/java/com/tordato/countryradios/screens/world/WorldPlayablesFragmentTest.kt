package com.tordato.countryradios.screens.world

import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import backend.BackendRule
import com.garlano.ituner.data.APISyncService
import com.tordato.countryradios.R
import com.tordato.countryradios.base.customviews.MainActivityDynamicHeader
import com.tordato.countryradios.screens.main.MainActivity
import com.tordato.countryradios.screens.main.MainViewModel
import model.Station
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import screens.PlayerSession
import screens.ScreenHost
import screens.ScreenHost.screen
import screens.ScreenHost.tapTab
import settings.CountrySettings

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class WorldPlayablesFragmentTest {
    @get:Rule
    val backend = BackendRule()

    @After
    fun closeScreens() = ScreenHost.closeAll()

    /** The page on screen once loaded, and the texts of its rows (the two ways in, then the stations). */
    private fun page(activity: MainActivity): Pair<WorldPlayablesFragment, List<String>> {
        ScreenHost.idle()
        val screen = activity.screen() as WorldPlayablesFragment
        val list = screen.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        ScreenHost.waitFor { list.childCount > 2 }
        return screen to (0 until list.childCount).map { i ->
            val row = list.getChildAt(i)
            (row as? TextView ?: row.findViewById(R.id.title)).text.toString()
        }
    }

    private fun tapRow(screen: WorldPlayablesFragment, index: Int) {
        screen.requireView().findViewById<RecyclerView>(R.id.recycler_view).getChildAt(index).performClick()
        ScreenHost.idle()
    }

    @Test
    fun worldTopsByGenreAndByCountryListTheirStationsAndATapPlays() {
        val player = PlayerSession.bind()
        assertTrue(APISyncService().syncCatalogue())
        CountrySettings.setCountryCode("US")

        // the world tab, in the list layout (its header's toggle)
        val activity = ScreenHost.launch(player)
        activity.tapTab(R.id.world).requireView().findViewById<MainActivityDynamicHeader>(R.id.header).listingType.getChildAt(0).performClick()
        val (world, rows) = page(activity)
        assertEquals(listOf("Top by genre", "Top by country", "Prairie Country FM", "Albion Pop", "Meseta Pop"), rows.take(5))
        ScreenHost.screenshot(world.requireView(), "world")

        // by genre: each genre's (by name) top stations: Country first
        tapRow(world, 0)
        val (byGenre, genreRows) = page(activity)
        assertEquals(listOf("Prairie Country FM", "Lone Star Country", "Highland Country", "Madrid Country Club"), genreRows.drop(2).take(4))
        ScreenHost.screenshot(byGenre.requireView(), "world-by-genre")

        // by country: Spain's first
        tapRow(byGenre, 1)
        val (byCountry, countryRows) = page(activity)
        assertEquals(listOf("Meseta Pop", "Radio Sol Noticias", "Rambla Rock", "Madrid Country Club"), countryRows.drop(2).take(4))
        ScreenHost.screenshot(byCountry.requireView(), "world-by-country")

        tapRow(byCountry, 3)
        val play = ViewModelProvider(byCountry.requireActivity())[MainViewModel::class.java].getEvents().value as MainViewModel.Event.PlayItem
        assertEquals(302L, (play.item as Station).id)
    }
}
