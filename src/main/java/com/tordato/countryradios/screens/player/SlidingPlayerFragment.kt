package com.tordato.countryradios.screens.player

import android.os.Bundle
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.media.MediaMetadataMapper
import app.media.PlaybackStates
import com.garlano.ituner.media.service2.MediaService2
import com.tordato.radios.au.R
import media.browser.BrowserConnection

/**
 * The player screen: the playing item's title and subtitle with play/pause and stop, connected to
 * MediaService2 from start to stop. Closing it asks the host to close the panel.
 */
class SlidingPlayerFragment : Fragment(), BrowserConnection.ConnectionCallback, BrowserConnection.ListenerCallback {

    interface SlidingPanelActionListener {
        fun closePanel()
    }

    private lateinit var connection: BrowserConnection

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.cr_fragment_player, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        connection = BrowserConnection(requireContext(), MediaService2::class.java)
        connection.setCallback(this)
        connection.addListener(this)
        view.findViewById<ImageButton>(R.id.player_play).setOnClickListener { togglePlay() }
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
        view.findViewById<TextView>(R.id.player_title).text = info?.title
        view.findViewById<TextView>(R.id.player_subtitle).text = info?.subtitle
        view.findViewById<ImageButton>(R.id.player_play).setImageResource(
            if (PlaybackStates.isActiveState(controller?.playbackState)) R.drawable.mytuner_vec_pause else R.drawable.mytuner_vec_play
        )
    }

    override fun onConnected2(controller: MediaControllerCompat) = refresh()

    override fun onDisconnected() = refresh()

    override fun onPlaybackStateChanged(state: PlaybackStateCompat?) = refresh()

    override fun onMetadataChanged(metadata: MediaMetadataCompat?) = refresh()
}
