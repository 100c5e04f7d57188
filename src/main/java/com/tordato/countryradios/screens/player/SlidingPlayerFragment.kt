package com.tordato.countryradios.screens.player

import android.os.Bundle
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import androidx.fragment.app.Fragment
import app.player.PlayerControlsView
import app.media.MediaMetadataMapper
import app.media.PlaybackStates
import com.garlano.ituner.media.service2.MediaService2
import com.tordato.radios.au.R
import media.browser.BrowserConnection

/**
 * The player screen: the player controls (the playing item's title and subtitle, play/pause) and stop, connected to
 * MediaService2 from start to stop. Closing it asks the host to close the panel.
 */
class SlidingPlayerFragment : Fragment(), BrowserConnection.ConnectionCallback, BrowserConnection.ListenerCallback {

    interface SlidingPanelActionListener {
        fun closePanel()
    }

    private lateinit var connection: BrowserConnection
    private lateinit var controls: PlayerControlsView
    /** The state last shown, so the controls' animations start once per change. */
    private var shownState: Int? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.cr_fragment_player, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        connection = BrowserConnection(requireContext(), MediaService2::class.java)
        connection.setCallback(this)
        connection.addListener(this)
        controls = view.findViewById(R.id.player_controls)
        controls.ibIconPlay.setOnClickListener { togglePlay() }
        view.findViewById<ImageButton>(R.id.player_stop).setOnClickListener {
            connection.getController()?.transportControls?.stop()
        }
        view.findViewById<ImageButton>(R.id.player_close).setOnClickListener {
            (activity as? SlidingPanelActionListener)?.closePanel()
        }
    }

    override fun onStart() {
        super.onStart()
        connection.connect2()
        refresh()
    }

    override fun onStop() {
        super.onStop()
        connection.disconnect2()
    }

    private fun togglePlay() {
        val controller = connection.getController() ?: return
        if (PlaybackStates.isActiveState(controller.playbackState)) {
            controller.transportControls.pause()
        } else {
            controller.transportControls.play()
        }
    }

    private fun refresh() {
        val view = view ?: return
        val controller = connection.getController()
        val info = MediaMetadataMapper.toMediaItem(controller?.metadata)
        controls.hasPlayableGroup.visibility = if (info != null) View.VISIBLE else View.GONE
        controls.tvTitle.text = info?.title
        controls.tvSubtitle.text = info?.subtitle
        controls.setPlayState(PlaybackStates.isActiveState(controller?.playbackState))
        val state = controller?.playbackState?.state
        if (state != shownState) {
            shownState = state
            when (state) {
                PlaybackStateCompat.STATE_BUFFERING, PlaybackStateCompat.STATE_CONNECTING -> controls.startProgressAnimation()
                PlaybackStateCompat.STATE_PLAYING -> controls.startPlayAnimation()
                else -> controls.resetAnimations()
            }
        }
    }

    override fun onConnected2(controller: MediaControllerCompat) = refresh()

    override fun onDisconnected() = refresh()

    override fun onPlaybackStateChanged(state: PlaybackStateCompat?) = refresh()

    override fun onMetadataChanged(metadata: MediaMetadataCompat?) = refresh()
}
