/*
 * Shows a compact player bar that mirrors MediaService2 through a browser connection and lets the
 * user play or pause, mark a favorite, open the full player, or buy the upgrade or open the
 * equalizer. onCreateView inflates the view and onViewCreated creates the BrowserConnection.
 * onStart connects it and registers the broadcast receiver and billing listener, and onStop undoes
 * all three. The nested MediaSessionListener stores the controller once connected, and each
 * metadata or playback change calls refreshUI, which redraws the buttons, texts, visibility and
 * loading animation.
 */
package com.tordato.countryradios.common

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils

import androidx.fragment.app.Fragment

import com.garlano.android.fragment.viewBinding
import com.garlano.android.getWeak
import app.billing.BillingProvider
import com.tordato.countryradios.CountryRadiosApplication
import com.garlano.ituner.application.AppSettingsManager
import com.garlano.ituner.ad.AdManager
import com.garlano.ituner.billing.BillingUseCase
import products.ProductItem
import com.garlano.ituner.media.service2.MediaService2
import media.browser.BrowserConnection
import app.media.MediaMetadataMapper
import app.media.PlaybackStates
import com.garlano.ituner.repositories.PlayableContentRepository
import com.garlano.ituner.utils.Utils
import com.garlano.mytuner.dataprovider.helpers.EventsHelper
import com.tordato.countryradios.databinding.CrFragmentMiniplayerBinding
import com.tordato.countryradios.screens.player.PlayerActivity
import com.tordato.radios.au.R

import java.lang.ref.WeakReference

class MiniPlayerFragment : Fragment() {

    /**
     * Null until onConnected2 supplies a controller, and null again after onDisconnected. Every
     * reader checks for null.
     */
    var mediaController: MediaControllerCompat? = null
    /**
     * Assigned in initializeMediaBrowser from onViewCreated, so onStart and onStop depend on the
     * view having been created first.
     */
    lateinit var mediaBrowserConnection: BrowserConnection
    val playableContentRepository: PlayableContentRepository by lazy { CountryRadiosApplication.getInstance().playableContentRepository }
    /**
     * Live only between onStart and onStop. A location update redraws the whole bar. A selection
     * update only re-reads the favorite state, and it is skipped when there is no controller or
     * the metadata gives no media id.
     */
    val eventsReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            when (intent?.action) {
                "com.garlano.mytuner.location.LOCATION_UPDATED" -> refreshUI()
                "com.garlano.mytuner.events.USER_SELECTED_UPDATE" -> {
                    val mediaId = MediaMetadataMapper.toMediaId(mediaController?.metadata)?.mediaId
                    if (mediaId != null) {
                        updateFavoriteButton(playableContentRepository.isFavorite(mediaId))
                    }
                }
            }
        }
    }
    val billingModule: BillingProvider by lazy { CountryRadiosApplication.getInstance().billingManager }
    val purchaseListener: BillingProvider.InventoryListener = object : BillingProvider.InventoryListener {
        override fun onInventoryUpdated(item: ProductItem?, isPurchased: Boolean) {
            // refreshUI touches views, so it is posted to the main looper whatever thread delivers
            // the inventory callback.
            Handler(Looper.getMainLooper()).post { this@MiniPlayerFragment.refreshUI() }
        }
    }

    var binding by viewBinding<CrFragmentMiniplayerBinding>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = CrFragmentMiniplayerBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        startScrollingMetadata()
        initializeMediaBrowser()
        binding.crPlayer.setOnClickListener { showPlayerScreen() }
        binding.ibIconMore.setOnClickListener { showPlayerScreen() }
        binding.ibIconPlay.setOnClickListener { togglePlay() }
        binding.ibIconFav.setOnClickListener { toggleFavorite() }
        binding.ibIconPro.setOnClickListener { purchaseAppOrShowEqualizer() }
    }

    override fun onStart() {
        super.onStart()
        // refreshUI below uses whatever controller is already set. The listener refreshes again
        // once onConnected2 delivers a controller.
        mediaBrowserConnection.connect2()
        refreshUI()
        checkEqualiser()
        EventsHelper.registerReceiver(
            requireActivity(),
            eventsReceiver,
            "com.garlano.mytuner.events.USER_SELECTED_UPDATE",
            "com.garlano.mytuner.location.LOCATION_UPDATED"
        )
        billingModule.addListener(purchaseListener)
    }

    override fun onStop() {
        super.onStop()
        mediaBrowserConnection.disconnect2()
        EventsHelper.unregisterReceiver(activity, eventsReceiver)
        billingModule.removeListener(purchaseListener)
    }

    override fun onResume() {
        super.onResume()
        refreshUI()
    }

    /**
     * Android TextViews run a marquee scroll only while selected, so both are marked selected once
     * the view exists.
     */
    fun startScrollingMetadata() {
        binding.tvTitle.isSelected = true
        binding.tvSubtitle.isSelected = true
    }

    fun initializeMediaBrowser() {
        mediaBrowserConnection = BrowserConnection(context, MediaService2::class.java)
        // One listener serves as both the connection callback and the state listener. Its
        // WeakReference keeps the connection from holding the fragment alive.
        val mediaSessionListener = MediaSessionListener(this.getWeak())
        mediaBrowserConnection.setCallback(mediaSessionListener)
        mediaBrowserConnection.addListener(mediaSessionListener)
    }

    /**
     * Play icon, texts and favorite are updated only when a controller exists. Visibility is
     * decided afterwards from the metadata alone, so a missing controller or missing metadata
     * hides the bar.
     */
    fun refreshUI() {
        val mediaControllerCompat = mediaController
        if (mediaControllerCompat != null) {
            val isPlaying = PlaybackStates.isActiveState(mediaControllerCompat.playbackState)
            binding.ibIconPlay.setImageResource(
                if (isPlaying) R.drawable.mytuner_vec_pause else R.drawable.mytuner_vec_play
            )
            val metadata = mediaControllerCompat.metadata
            val displayInfo = MediaMetadataMapper.toMediaItem(metadata)
            // When the metadata does not map to a display item, the title, subtitle and favorite
            // icon keep their previous values.
            if (displayInfo != null) {
                updateFavoriteButton(playableContentRepository.isFavorite(displayInfo.mediaId))
                binding.tvTitle.text = displayInfo.title
                binding.tvSubtitle.text = displayInfo.subtitle
            }
        }
        val metadata = mediaController?.metadata
        val isSelected = metadata != null
        binding.crPlayer.visibility = if (isSelected) View.VISIBLE else View.GONE
        var isLoading = PlaybackStates.isBuffering(mediaController?.playbackState)
        refreshLoading(isLoading)
    }

    fun refreshLoading(isLoading: Boolean) {
        if (isLoading) {
            startConnectingAnimation()
        } else {
            stopConnectingAnimation()
        }
    }

    fun checkEqualiser() {
        // Free users get the no-ads icon, which purchaseAppOrShowEqualizer turns into a purchase
        // flow. Paid users get the equalizer icon and the button is forced visible. For free users
        // the visibility stays as the layout sets it.
        if (AppSettingsManager.getInstance().isFree) {
            binding.ibIconPro.setImageResource(R.drawable.mytuner_vec_no_ads)
        } else {
            binding.ibIconPro.setImageResource(R.drawable.mytuner_vec_equalizer)
            binding.ibIconPro.visibility = View.VISIBLE
        }
    }

    fun togglePlay() {
        mediaController?.let {
            // An active state pauses and any other state plays. The interstitial call below runs
            // on every tap, even with no controller.
            if (PlaybackStates.isActiveState(it.playbackState)) {
                it.transportControls.pause()
            } else {
                it.transportControls.play()
            }
        }
        AdManager.showInterstitial()
    }

    fun toggleFavorite() {
        val transportControls = mediaController?.transportControls
        val playable = mediaController?.let { MediaMetadataMapper.toPlayableItem(it.metadata) }
        if (transportControls != null && playable != null) {
            // The new value is the opposite of the repository's current value. It is sent to the
            // service as a custom action, and the icon is changed at once rather than after the
            // USER_SELECTED_UPDATE broadcast re-reads the repository.
            val favorite = !playableContentRepository.isFavorite(playable.mediaId)
            transportControls.sendCustomAction(MediaService2.customActionFavorite(favorite), null)
            updateFavoriteButton(favorite)
        }
    }

    fun showPlayerScreen() {
        startActivity(PlayerActivity.start(requireActivity()))
    }

    fun purchaseAppOrShowEqualizer() {
        if (!AppSettingsManager.getInstance().isFree) {
            Utils.showEqualizerDialog(requireActivity())
        } else {
            // Reached only for free users. It passes the pro URL and the "pro_upgrade" tag to
            // start the purchase.
            BillingUseCase.triggerAppPurchase(
                billingModule,
                requireActivity(),
                AppSettingsManager.getInstance().proUrl,
                "pro_upgrade"
            )
        }
    }

    fun updateFavoriteButton(isFavorite: Boolean) {
        val resId = if (isFavorite) {
            R.drawable.cr_grid_action_favorite_filled
        } else {
            R.drawable.cr_grid_action_favorite
        }
        binding.ibIconFav.setImageResource(resId)
    }

    fun startConnectingAnimation() {
        // A fresh animation is loaded and started on the wrapper each time a refresh reports
        // buffering. stopConnectingAnimation clears it once buffering ends.
        val animation = AnimationUtils.loadAnimation(activity, R.anim.infinite_rotation)
        binding.ibIconPlayWrapper.startAnimation(animation)
    }

    fun stopConnectingAnimation() {
        binding.ibIconPlayWrapper.clearAnimation()
    }

    /**
     * Every callback goes through owner.get(), so events that arrive after the fragment is
     * collected do nothing.
     */
    class MediaSessionListener(val owner: WeakReference<MiniPlayerFragment>) : BrowserConnection.ConnectionCallback, BrowserConnection.ListenerCallback {
        override fun onConnected2(controller: MediaControllerCompat) {
            owner.get()?.apply {
                // The controller is taken from the connection rather than from the callback
                // parameter.
                mediaController = mediaBrowserConnection.controller
                refreshUI()
            }
        }

        override fun onDisconnected() {
            // Later taps become no-ops, but the views are not redrawn here.
            owner.get()?.mediaController = null
        }

        override fun onMetadataChanged(metadata: MediaMetadataCompat?) {
            owner.get()?.refreshUI()
        }

        override fun onPlaybackStateChanged(state: PlaybackStateCompat?) {
            owner.get()?.refreshUI()
        }
    }
}
