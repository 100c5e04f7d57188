package app.adapter

import android.widget.ImageButton
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import backend.BackendRule
import com.garlano.ituner.data.APISyncService
import com.garlano.ituner.ui.view.SquareRelativeLayout
import com.tordato.countryradios.CountryRadiosApplication
import com.tordato.countryradios.R
import com.tordato.countryradios.base.customviews.MainActivityDynamicHeader
import com.tordato.countryradios.screens.main.MainViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import model.Station
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import screens.PlayerSession
import screens.ScreenHost
import screens.ScreenHost.screen
import screens.ScreenHost.tapTab
import settings.CountrySettings
import userselected.UserSelectedRepository

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class HomeTabFragmentTest {
    @get:Rule
    val backend = BackendRule()

    @After
    fun closeScreens() = ScreenHost.closeAll()

    private fun loaded(fragment: Fragment): RecyclerView {
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        ScreenHost.waitFor { (list.adapter?.itemCount ?: 0) > 0 }
        return list
    }

    private fun titles(list: RecyclerView) = (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.title).text.toString() }

    @Test
    fun nationalAndRegionalTabsListTheirStationsMarkThePlayingOneAndPlayATappedOne() {
        val player = PlayerSession.bind()
        assertTrue(APISyncService().syncCatalogue())
        CountrySettings.setCountryCode("US")

        // the launcher opens on the nationals tab, in the grid layout
        val activity = ScreenHost.launch(player)
        val nationals = activity.screen() as HomeTabFragment
        val grid = loaded(nationals)
        assertEquals(listOf("Prairie Country FM", "Liberty News Radio"), titles(grid))
        assertTrue(grid.getChildAt(0) is SquareRelativeLayout)

        // the player reports that the second station plays: its row is marked
        player.reportPlaying("Radio:102", nationals)
        ScreenHost.idle()
        assertEquals(listOf(false, true), (0 until grid.childCount).map { grid.getChildAt(it).isSelected })
        ScreenHost.screenshot(nationals.requireView(), "home-nationals")

        // the list layout, chosen with the world tab's header toggle
        activity.tapTab(R.id.world).requireView().findViewById<MainActivityDynamicHeader>(R.id.header).listingType.getChildAt(0).performClick()
        val regionals = activity.tapTab(R.id.regionals) as HomeTabFragment
        val list = loaded(regionals)
        assertEquals(listOf("Lone Star Country", "Golden State Rock", "Bay Jazz 88"), titles(list))
        assertEquals("96.3 FM", list.getChildAt(0).findViewById<TextView>(R.id.subtitle).text.toString())

        ScreenHost.screenshot(regionals.requireView(), "home-regionals")

        // the row's action button makes the station a favourite, and its icon shows it
        val button = list.getChildAt(0).findViewById<ImageButton>(R.id.action_button)
        button.performClick()
        ScreenHost.idle()
        val session = CountryRadiosApplication.getInstance().getDaoSession()
        assertTrue(UserSelectedRepository.isFavorite(session, Station.getById(CountryRadiosApplication.getInstance().getDatabase(), 104)))
        assertEquals(R.drawable.favorite_on, shadowOf(list.getChildAt(0).findViewById<ImageButton>(R.id.action_button).drawable).createdFromResId)

        val events = ViewModelProvider(regionals.requireActivity())[MainViewModel::class.java].getEvents()
        list.getChildAt(1).performClick()
        val play = events.value as MainViewModel.Event.PlayItem
        assertEquals("Radio:103", (play.item as Station).mediaID)
        assertEquals("HOMETAB:regionals", play.source)
    }
}
