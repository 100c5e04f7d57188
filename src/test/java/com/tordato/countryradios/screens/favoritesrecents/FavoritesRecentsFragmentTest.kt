package com.tordato.countryradios.screens.favoritesrecents

import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import android.os.Bundle
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.SessionTransport
import backend.BackendRule
import media.browser.BrowserConnection
import com.garlano.ituner.media.service2.MediaService2
import org.robolectric.Robolectric
import recents.RecentsViewModel
import com.garlano.ituner.data.APISyncService
import com.tordato.countryradios.CountryRadiosApplication
import com.tordato.countryradios.R
import com.tordato.countryradios.base.customviews.MainActivityDynamicHeader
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
import screens.ScreenHost.navHost
import screens.ScreenHost.tapTab
import settings.CountrySettings
import userselected.UserSelectedRepository

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class FavoritesRecentsFragmentTest {
    @get:Rule
    val backend = BackendRule()

    @After
    fun closeScreens() = ScreenHost.closeAll()

    private fun titles(list: RecyclerView) = (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.title).text.toString() }

    @Test
    fun favouritesRecentsAndRecommendedPlayAndKeepFavouritesInEitherLayout() {
        assertTrue(APISyncService().syncCatalogue())
        CountrySettings.setCountryCode("US")
        val app = CountryRadiosApplication.getInstance()
        // played one after the other through the media service (recents are stamped with the wall clock, in ms)
        val media = Robolectric.buildService(MediaService2::class.java).create()
        listOf(104L, 203L).forEach { media.get().SessionCallback().onPlayFromMediaId("Radio:$it", null); Thread.sleep(5) }
        media.destroy()
        val player = PlayerSession.bind()
        val activity = ScreenHost.launch(player)
        activity.tapTab(R.id.favorites)
        val host = activity.navHost()
        val view = host.childFragmentManager.primaryNavigationFragment!!.requireView()
        val favorites = view.findViewById<RecyclerView>(R.id.favorites_list)
        val recents = view.findViewById<RecyclerView>(R.id.recycler)
        val recommended = view.findViewById<RecyclerView>(R.id.rv_items)
        ScreenHost.waitFor { recents.childCount == 2 && recommended.childCount > 0 }
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.browse_button).visibility)
        assertEquals(listOf("Highland Country", "Lone Star Country"), titles(recents))

        // the list layout (the header's toggle) gives every row its favourite button
        val toggle = view.findViewById<MainActivityDynamicHeader>(R.id.header).listingType
        toggle.getChildAt(0).performClick()
        ScreenHost.idle()
        assertEquals(listOf(2, 2), listOf(recents, recommended).map { it.adapter!!.getItemViewType(0) })

        // recents: a row plays, its button adds a favourite
        val played = mutableListOf<Pair<String, String?>>()
        val recentsModel = ViewModelProvider(host.childFragmentManager.primaryNavigationFragment!!)[RecentsViewModel::class.java]
        val connection = RecentsViewModel::class.java.getDeclaredField("connection").apply { isAccessible = true }.get(recentsModel) as BrowserConnection
        ScreenHost.waitFor { connection.controller != null }
        SessionTransport.route(app, connection.controller, player.session.sessionToken, object : MediaSessionCompat.Callback() {
            override fun onPlayFromMediaId(mediaId: String, extras: Bundle?) {
                played += mediaId to extras?.getString("tordato.STATISTICS")
            }
        })
        recents.getChildAt(0).performClick()
        ScreenHost.waitFor { played.isNotEmpty() }
        assertEquals(listOf("Radio:203" to "RECENTS"), played)
        recents.getChildAt(0).findViewById<View>(R.id.action_button).performClick()
        ScreenHost.waitFor { favorites.childCount == 1 }
        assertEquals(View.GONE, view.findViewById<View>(R.id.browse_button).visibility)
        assertEquals(View.GONE, view.findViewById<View>(R.id.empty_title).visibility)

        // favourites: a row plays (through the main screen)
        favorites.getChildAt(0).performClick()
        val event = ViewModelProvider(host.requireActivity())[MainViewModel::class.java].getEvents().value as MainViewModel.Event.PlayItem
        assertEquals(203L to "FAVORITES", (event.item as Station).id to event.source)

        // recommended: a row toggles its favourite
        assertEquals("Prairie Country FM", titles(recommended).first())
        recommended.getChildAt(0).performClick()
        ScreenHost.waitFor { favorites.childCount == 2 }
        assertEquals(listOf("Highland Country", "Prairie Country FM"), titles(favorites))
        ScreenHost.screenshot(view, "favorites")

        // favourites: the button removes it
        favorites.getChildAt(0).findViewById<View>(R.id.action_button).performClick()
        ScreenHost.waitFor { favorites.childCount == 1 }
        assertEquals(listOf(101L), UserSelectedRepository.getFavorites(app.getDaoSession(), listOf(dao.UserSelectedEntity.Type.RADIO)).map { it.id })

        // grid layout
        toggle.getChildAt(1).performClick()
        ScreenHost.idle()
        assertEquals(listOf(1, 1, 1), listOf(favorites, recents, recommended).map { it.adapter!!.getItemViewType(0) })
    }
}
