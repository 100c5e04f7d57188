package com.tordato.countryradios.screens.regions.detail

import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView
import backend.BackendRule
import com.garlano.ituner.data.APISyncService
import com.garlano.ituner.ui.view.SquareRelativeLayout
import com.tordato.countryradios.R
import com.tordato.countryradios.databinding.CrFragmentRegionDetailBinding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import screens.PlayerSession
import screens.ScreenHost
import settings.CountrySettings

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class RegionDetailFragmentTest {
    @get:Rule
    val backend = BackendRule()

    @After
    fun closeScreens() = ScreenHost.closeAll()

    @Test
    fun openingARegionListsItsStationsTheMenuSwitchesLayoutAndATapPlaysFromTheRegionList() {
        val player = PlayerSession.bind()
        assertTrue(APISyncService().syncCatalogue())
        CountrySettings.setCountryCode("US")
        val app = RuntimeEnvironment.getApplication()
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean(app.getString(R.string.pref_key_grid_layout), false).commit()

        // Hosted, not reached from the launcher: nothing in the app navigates to region_detail (the regionals tab
        // lists stations; only the media browser's tree for car/watch clients has a region node).
        val host = ScreenHost.navigate(R.id.region_detail, bundleOf("argRegionId" to 11L, "argRegionName" to "California"))
        val screen = host.childFragmentManager.primaryNavigationFragment as RegionDetailFragment
        val list = screen.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        ScreenHost.waitFor { list.childCount > 0 }
        val titles = (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.title).text.toString() }
        assertEquals(listOf("Golden State Rock", "Bay Jazz 88"), titles)
        assertFalse(list.getChildAt(0) is SquareRelativeLayout)

        val toolbar = screen.binding.toolbar
        assertEquals("California", toolbar.title)
        assertTrue(toolbar.menu.findItem(R.id.action_grid).isVisible)
        toolbar.menu.performIdentifierAction(R.id.action_grid, 0)
        ScreenHost.waitFor { list.getChildAt(0) is SquareRelativeLayout }
        assertFalse(toolbar.menu.findItem(R.id.action_grid).isVisible)
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean(app.getString(R.string.pref_key_grid_layout), false))
        ScreenHost.screenshot(screen.requireView(), "region-detail")

        player.routeCommands(screen)
        list.getChildAt(1).performClick()
        ScreenHost.idle()
        val (mediaId, extras) = player.played.single()
        assertEquals("Radio:105", mediaId)
        assertEquals("RADIOLIST:11", extras!!.getString("tordato.STATISTICS"))
    }
}
