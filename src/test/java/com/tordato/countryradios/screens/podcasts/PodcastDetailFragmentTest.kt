package com.tordato.countryradios.screens.podcasts

import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import app.items.PodcastCache
import backend.BackendRule
import com.garlano.mytuner.dataprovider.db.objects.Podcast
import com.tordato.countryradios.CountryRadiosApplication
import com.tordato.countryradios.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import model.PodcastEpisode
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
import userselected.UserSelectedRepository

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PodcastDetailFragmentTest {
    @get:Rule
    val backend = BackendRule()

    @After
    fun closeScreens() = ScreenHost.closeAll()

    @Test
    fun showsAPodcastsDetailTogglesItsFavouriteAndPlaysATappedEpisode() {
        val player = PlayerSession.bind()
        CountrySettings.setCountryCode("US")
        val activity = ScreenHost.launch(player)
        // the podcasts tab lists the tops (without their descriptions); a tap opens the podcast
        val tops = activity.tapTab(R.id.podcasts).requireView().findViewById<RecyclerView>(R.id.recycler_view)
        ScreenHost.waitFor { (0 until tops.childCount).any { tops.getChildAt(it).findViewById<TextView>(R.id.title)?.text == "Back Roads Stories" } }
        (0 until tops.childCount).map { tops.getChildAt(it) }.first { it.findViewById<TextView>(R.id.title)?.text == "Back Roads Stories" }.performClick()
        ScreenHost.idle()
        val screen = activity.screen()
        val podcast = screen.requireArguments().getParcelable<Podcast>("argPodcast")!!
        assertEquals(7001L, podcast.id)
        val view = screen.requireView()
        val episodes = view.findViewById<RecyclerView>(R.id.recycler_view)
        ScreenHost.waitFor { episodes.adapter!!.itemCount == 3 && episodes.childCount == 3 }

        assertEquals("Tales from small towns, one road at a time.", view.findViewById<TextView>(R.id.description_text).text.toString())
        assertEquals("Back Roads Stories", view.findViewById<Toolbar>(R.id.toolbar).title)
        ScreenHost.screenshot(view, "podcast-detail")

        val session = CountryRadiosApplication.getInstance().getDaoSession()
        view.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.favorite, 0)
        assertTrue(UserSelectedRepository.isFavorite(session, podcast))
        view.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.favorite, 0)
        assertFalse(UserSelectedRepository.isFavorite(session, podcast))

        ScreenHost.waitFor { runCatching { player.routeCommands(screen) }.isSuccess }
        val first = episodes.findViewHolderForAdapterPosition(0)!!.itemView
        val title = first.findViewById<TextView>(R.id.title).text.toString()
        first.performClick()
        ScreenHost.idle()
        @Suppress("UNCHECKED_CAST")
        val tapped = (PodcastCache.INSTANCE.getEpisodes(7001, false) as List<PodcastEpisode>).single { it.title == title }
        assertEquals(listOf(tapped.mediaID), player.played.map { it.first })
    }
}
