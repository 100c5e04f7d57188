package com.tordato.countryradios.screens.podcasts

import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import app.items.PodcastCache
import backend.BackendRule
import com.garlano.ituner.repositories.PodcastsRepository
import com.tordato.countryradios.CountryRadiosApplication
import com.tordato.countryradios.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import model.PodcastEpisode
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import screens.PlayerSession
import screens.ScreenHost
import userselected.UserSelectedRepository

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PodcastDetailFragmentTest {
    @get:Rule
    val backend = BackendRule()

    @Test
    fun showsAPodcastsDetailTogglesItsFavouriteAndPlaysATappedEpisode() {
        val player = PlayerSession.bind()
        // as the podcasts tab has it: from the tops, without its description
        val podcast = PodcastsRepository().getPodcasts("US").first { it.id == 7001L }
        val host = ScreenHost.navigate(R.id.podcast_detail, bundleOf("argPodcast" to podcast))
        val screen = host.childFragmentManager.primaryNavigationFragment!!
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
