package com.tordato.countryradios.screens.player

import android.content.ComponentName
import android.content.Intent
import android.media.MediaMetadata
import android.media.session.MediaController
import android.os.Looper
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.support.v4.media.session.SessionTransport
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.media.MediaBrowserServiceCompat
import com.garlano.ituner.media.service2.MediaService2
import com.garlano.ituner.media.service2.PlaybackTestApplication
import com.garlano.ituner.media.service2.SessionRouter
import com.garlano.ituner.media.service2.dependencies.playable.ResolvedPlayable
import com.tordato.countryradios.R
import com.tordato.countryradios.common.MiniPlayerFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.annotation.Config
import standin.RealTimeAudioTrack
import standin.StreamServer
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = PlaybackTestApplication::class, shadows = [RealTimeAudioTrack::class])
class PlayerScreensTest {
    private lateinit var server: StreamServer
    private lateinit var service: ServiceController<MediaService2>
    private lateinit var router: SessionRouter
    private val app get() = RuntimeEnvironment.getApplication() as PlaybackTestApplication

    @Before
    fun setUp() {
        server = StreamServer(0).start()
        server.addStream("/one", 440, 0, "Artist One - Song One")
        app.playables["Radio:1"] = ResolvedPlayable("Radio:1", "Station One", "Country hits", null, server.url("/one"), 1L)
        service = Robolectric.buildService(MediaService2::class.java).create()
        router = SessionRouter(service.get())
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, MediaService2::class.java),
            service.get().onBind(Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE))
        )
    }

    @After
    fun tearDown() {
        service.destroy()
        server.close()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))

    private fun waitFor(what: String, check: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!check()) {
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what")
            idle()
            Thread.sleep(20)
        }
    }

    private lateinit var original: MediaController

    /** The screen's controller as the system serves it: its commands reach the session. */
    private fun route(controller: MediaControllerCompat) {
        original = controller.mediaController as MediaController
        SessionTransport.route(app, controller, service.get().sessionToken!!, service.get().SessionCallback())
    }

    /** The session's metadata handed to the screen's controller, as the system does. */
    private fun deliverMetadata(controller: MediaControllerCompat) {
        val metadata = router.metadata!!.mediaMetadata as MediaMetadata
        shadowOf(controller.mediaController as MediaController).setMetadata(metadata)
        shadowOf(original).setMetadata(metadata)
        shadowOf(original).executeOnMetadataChanged(metadata)
    }

    private fun icon(view: View) = shadowOf((view as android.widget.ImageView).drawable).createdFromResId

    @Test
    fun theMiniPlayerShowsThePlayingStationPausesResumesFavouritesAndOpensThePlayer() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val fragment = MiniPlayerFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        waitFor("the connection") { fragment.mediaController != null }
        val controller = fragment.mediaController!!
        assertEquals(View.GONE, fragment.binding.crPlayer.visibility)

        route(controller)
        controller.transportControls.playFromMediaId("Radio:1", null)
        waitFor("playing") { controller.playbackState?.state == PlaybackStateCompat.STATE_PLAYING }
        deliverMetadata(controller)
        idle()
        assertEquals(View.VISIBLE, fragment.binding.crPlayer.visibility)
        assertEquals("Station One", fragment.binding.tvTitle.text.toString())
        assertEquals(R.drawable.mytuner_vec_pause, icon(fragment.binding.ibIconPlay))

        fragment.binding.ibIconPlay.performClick()
        idle()
        assertEquals(PlaybackStateCompat.STATE_PAUSED, controller.playbackState?.state)
        assertEquals(R.drawable.mytuner_vec_play, icon(fragment.binding.ibIconPlay))
        fragment.binding.ibIconPlay.performClick()
        idle()
        assertEquals(R.drawable.mytuner_vec_pause, icon(fragment.binding.ibIconPlay))

        fragment.binding.ibIconFav.performClick()
        idle()
        assertEquals(setOf("Radio:1"), app.favorites)
        assertEquals(R.drawable.cr_grid_action_favorite_filled, icon(fragment.binding.ibIconFav))

        fragment.binding.ibIconMore.performClick()
        assertEquals(PlayerActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)

        // a free user's pro button: billing is not available here, so the store page opens (nothing is bought)
        fragment.binding.ibIconPro.performClick()
        assertEquals("market://details?id=" + app.packageName, shadowOf(activity).nextStartedActivity.dataString)
    }

    @Test
    fun thePlayerScreenShowsThePlayingStationAndPausesStopsAndCloses() {
        val activity = Robolectric.buildActivity(PlayerActivity::class.java, PlayerActivity.start(app)).setup().get()
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.player_fragment) as SlidingPlayerFragment
        val connection = SlidingPlayerFragment::class.java.getDeclaredField("connection").apply { isAccessible = true }
            .get(fragment) as media.browser.BrowserConnection
        waitFor("the connection") { connection.getController() != null }
        val controller = connection.getController()!!
        route(controller)
        controller.transportControls.playFromMediaId("Radio:1", null)
        waitFor("playing") { controller.playbackState?.state == PlaybackStateCompat.STATE_PLAYING }
        deliverMetadata(controller)
        idle()
        val view = fragment.requireView()
        assertEquals("Station One", view.findViewById<android.widget.TextView>(R.id.player_title).text.toString())
        assertEquals(R.drawable.mytuner_vec_pause, icon(view.findViewById(R.id.player_play)))

        view.findViewById<View>(R.id.player_play).performClick()
        idle()
        assertEquals(PlaybackStateCompat.STATE_PAUSED, controller.playbackState?.state)
        view.findViewById<View>(R.id.player_stop).performClick()
        idle()
        assertEquals(PlaybackStateCompat.STATE_STOPPED, controller.playbackState?.state)
        assertEquals(R.drawable.mytuner_vec_play, icon(view.findViewById(R.id.player_play)))

        view.findViewById<View>(R.id.player_close).performClick()
        assertEquals(true, activity.isFinishing)
    }
}
