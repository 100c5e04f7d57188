package com.garlano.ituner.media.service2

import android.media.audiofx.Equalizer
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Bundle
import android.os.Looper
import android.support.v4.media.MediaMetadataCompat
import backend.BackendServer
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.PlaybackStateCompat
import app.media.PlaybackStates
import androidx.preference.PreferenceManager
import com.garlano.ituner.media.player.equalizer.AndroidEqualizer
import com.garlano.ituner.media.service2.dependencies.playable.ResolvedPlayable
import com.garlano.mytunercustomplayer.exoplayer.ExoPlayerAdapter
import com.garlano.mytuner.dataprovider.helpers.EventsHelper
import model.Station
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowNetworkCapabilities
import standin.RealTimeAudioTrack
import standin.StreamServer
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = PlaybackTestApplication::class, shadows = [RealTimeAudioTrack::class])
class MediaService2Test {
    private lateinit var server: StreamServer
    private lateinit var service: ServiceController<MediaService2>
    private lateinit var controller: MediaControllerCompat
    private lateinit var transport: SessionRouter
    private val app get() = RuntimeEnvironment.getApplication() as PlaybackTestApplication
    private val state get() = controller.playbackState?.state
    private var destroyed = false
    /** Every state the session published, in order (the player under Robolectric may pass through one quickly). */
    private val states = mutableListOf<Int>()
    /** How many times the unavailable sound was played. */
    private var sounds = 0

    @Before
    fun setUp() {
        // the device plays the bundled "station unavailable" sound (Robolectric's MediaPlayer needs to know its length)
        ShadowMediaPlayer.setMediaInfoProvider { sounds++; ShadowMediaPlayer.MediaInfo(500, 0) }
        server = StreamServer(0).start()
        server.addStream("/one", 440, 0, "Artist One - Song One")
        app.playables["Radio:1"] = ResolvedPlayable("Radio:1", "Station One", "Country hits", null, server.url("/one"), 1L)
        service = Robolectric.buildService(MediaService2::class.java).create()
        controller = MediaControllerCompat(app, service.get().sessionToken!!)
        transport = SessionRouter(service.get())
        controller.registerCallback(object : MediaControllerCompat.Callback() {
            override fun onPlaybackStateChanged(state: PlaybackStateCompat?) {
                states.add(state!!.state)
            }
        })
    }

    @After
    fun tearDown() {
        if (!destroyed) service.destroy()
        server.close()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))

    private fun waitFor(what: String, check: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!check()) {
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what; state=${controller.playbackState}")
            idle()
            Thread.sleep(20)
        }
    }

    private fun playStationOne() {
        transport.playFromMediaId("Radio:1", Bundle().apply { putString("tordato.STATISTICS", "RADIOLIST:7") })
        waitFor("playing") { PlaybackStateCompat.STATE_PLAYING in states }
    }

    @Test
    fun playsAStationFromItsStream() {
        transport.playFromMediaId("Radio:1", null)
        idle()
        assertEquals(PlaybackStateCompat.STATE_BUFFERING, states.first())
        waitFor("playing") { PlaybackStateCompat.STATE_PLAYING in states }
        val metadata = transport.metadata!!
        assertEquals("Radio:1", metadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID))
        assertEquals("Station One", metadata.getText(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE).toString())
        assertEquals("Station One", metadata.getText("tordato.media.metadata.PLAYABLE_TITLE").toString())
        assertEquals("Country hits", metadata.getText("tordato.media.metadata.PLAYABLE_SUBTITLE").toString())
    }

    @Test
    fun pausesResumesAndStopsThroughTheTransportControls() {
        playStationOne()
        transport.pause()
        idle()
        assertEquals(PlaybackStateCompat.STATE_PAUSED, state)
        transport.play()
        idle()
        // playing, or buffering on to play: the screens show both as active
        assertTrue(PlaybackStates.isActiveState(controller.playbackState))
        transport.stop()
        idle()
        assertEquals(PlaybackStateCompat.STATE_STOPPED, state)
        assertTrue(shadowOf(service.get()).isStoppedBySelf)
    }

    @Test
    fun theStreamsIcyTitleBecomesTheNowPlayingSong() {
        playStationOne()
        waitFor("icy title") { transport.metadata?.getString(MediaMetadataCompat.METADATA_KEY_TITLE) == "Song One" }
        val metadata = transport.metadata!!
        assertEquals("Artist One", metadata.getString(MediaMetadataCompat.METADATA_KEY_ARTIST))
        assertEquals("Artist One \u2014 Song One", metadata.getText(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE).toString())
        assertEquals("Country hits", metadata.getText("tordato.media.metadata.PLAYABLE_SUBTITLE").toString())
    }

    @Test
    fun aChosenEqualizerPresetIsAppliedAndReleasedWithThePlayer() {
        playStationOne()
        val player = MediaService2::class.java.getDeclaredField("player").apply { isAccessible = true }.get(service.get())
        val effects = (player as ExoPlayerAdapter).audioEffects as AndroidEqualizer
        val equalizer = AndroidEqualizer::class.java.getDeclaredField("equalizer").apply { isAccessible = true }.get(effects) as Equalizer
        assertFalse(equalizer.enabled)
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("pref_key_eq", "2").commit()
        EventsHelper.sendEvent(app, "com.garlano.mytuner.events.PREF_EQUALIZER_PRESET_CHANGED")
        idle()
        assertEquals(2.toShort(), equalizer.currentPreset)
        assertTrue(equalizer.enabled)
        service.destroy()
        destroyed = true
        // released, not only disabled: a released effect refuses every call
        assertTrue(runCatching { equalizer.enabled }.isFailure)
    }

    @Test
    fun favouriteActionsAndIdsThatCannotPlay() {
        playStationOne()
        transport.sendCustomAction(MediaService2.customActionFavorite(true), null)
        idle()
        assertEquals(setOf("Radio:1"), app.favorites)
        transport.sendCustomAction(MediaService2.customActionFavorite(false), null)
        idle()
        assertTrue(app.favorites.isEmpty())

        transport.playFromMediaId("Radio:404", null)
        idle()
        assertEquals(PlaybackStateCompat.STATE_ERROR, state)

        // a stream type the player cannot play: the error is recorded (the device is online) and the sound plays
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork,
            ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) })
        val two = Station(2L, "Station Two", 1L, null, null, "rtsp://127.0.0.1/two", 0, 0.0)
        app.playables["Radio:2"] = ResolvedPlayable("Radio:2", "Station Two", null, null, two.streamUrl, 2L, two)
        transport.playFromMediaId("Radio:2", null)
        idle()
        assertEquals(PlaybackStateCompat.STATE_ERROR, state)
        assertEquals(1, sounds)
        val failed = app.daoSession.getGDAOAppPlayEventDao().loadAll().single()
        assertEquals(listOf(2L, false, "The stream could not play"), listOf(failed.radio, failed.success, failed.error))
    }

    @Test
    fun songsAreRecordedWithTheBackendsIdZappingWhenTheUserEndsThemAndUnknownOnesNotAtAll() {
        // station 101's stream is titled with a song of the backend's catalogue; station one's title it does not know
        server.addStream("/station/101", 880, 0, "Lena Hart - Open Road")
        app.playables["Radio:101"] = ResolvedPlayable("Radio:101", "Prairie Country FM", null, null, server.url("/station/101"), 101L)
        val backend = BackendServer.start(server)
        System.setProperty("countryradios.api.url", backend.baseUrl)
        try {
            val dao = app.daoSession.getGDAOAppSongEventDao()
            transport.playFromMediaId("Radio:101", null)
            waitFor("open road") { transport.metadata?.getString(MediaMetadataCompat.METADATA_KEY_TITLE) == "Open Road" }
            playStationOne()
            waitFor("song one") { transport.metadata?.getString(MediaMetadataCompat.METADATA_KEY_TITLE) == "Song One" }
            transport.playFromMediaId("Radio:101", null)
            waitFor("open road again") { transport.metadata?.getString(MediaMetadataCompat.METADATA_KEY_TITLE) == "Open Road" }
            transport.stop()
            idle()
            // recorded in order: station one's song, between the two, stores none
            waitFor("two song events") { dao.count() == 2L }
            assertEquals(listOf(listOf(101L, 101_000L, true), listOf(101L, 101_000L, true)),
                dao.loadAll().map { listOf(it.radio, it.song, it.was_zapping) })
        } finally {
            System.clearProperty("countryradios.api.url")
            backend.stop()
        }
    }
}
