/*
 * Shows a full-screen alarm with what is playing, and lets the user stop playback, dismiss the
 * alarm or open the app. onCreate inflates the binding, wires the buttons and creates a
 * BrowserConnection to MediaService2. onStart connects it and onStop disconnects it.
 * PlaybackCallback relays connection, playback-state and metadata events back to refreshMetadata.
 * refreshMetadata maps the controller's metadata to a PlayableInfo, then renders it through
 * showMetadata or falls back to showPlaceholder. The binding and mediaHelper fields are shared by
 * all of these and are only assigned in onCreate, so nothing else may run before it.
 */
package com.garlano.ituner.application.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.View;

import com.garlano.ituner.media.service2.AlarmService;
import com.garlano.ituner.media.service2.MediaService2;
import com.garlano.ituner.utils.AlarmScheduler;
import com.squareup.picasso.Picasso;

import databinding.AlarmBinding;

import java.lang.ref.WeakReference;

import logging.Logger2;

import media.browser.BrowserConnection;

import app.media.MediaMetadataMapper;
import app.media.MediaText;

import playback.PlayableInfo;

import com.tordato.countryradios.R;
import res.DrawableIds;

import transformations.BlurTransformation;

import androidx.appcompat.app.AppCompatActivity;

public final class AlarmActivity extends AppCompatActivity {
    /**
     * Assigned in onCreate; every view method reads it.
     */
    public AlarmBinding binding;
    /**
     * Created in onCreate, connected in onStart and disconnected in onStop; getController() may
     * return null, which each caller checks.
     */
    public BrowserConnection mediaHelper;

    public static final void refresh(AlarmActivity activity) {
        activity.refreshMetadata();
    }

    /**
     * Stops playback through the transport controls when a controller exists, then closes the
     * screen; the scheduled alarm is not cancelled here.
     */
    public static final void onStopClick(AlarmActivity activity, View view) {
        MediaControllerCompat controller = activity.mediaHelper.getController();
        if (controller != null) {
            MediaControllerCompat.TransportControls controls = controller.getTransportControls();
            if (controls != null) controls.stop();
        }
        activity.dismiss();
    }

    /**
     * Does the same as onStopClick, but also cancels the alarm through AlarmScheduler before
     * closing.
     */
    public static final void onDismissClick(AlarmActivity activity, View view) {
        MediaControllerCompat controller = activity.mediaHelper.getController();
        if (controller != null) {
            MediaControllerCompat.TransportControls controls = controller.getTransportControls();
            if (controls != null) controls.stop();
        }
        AlarmScheduler.INSTANCE.cancel(activity);
        activity.dismiss();
    }

    public static final void onOpenAppClick(AlarmActivity activity, View view) {
        // The alarm screen is finished first, then the app's own launch intent is started from the
        // application context; any failure is only logged.
        activity.finish();
        try {
            Intent intent = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
            if (intent != null) activity.getApplicationContext().startActivity(intent);
        } catch (Throwable throwable) {
            Logger2.INSTANCE.error(throwable, "Unexpected error while relaunching app");
        }
    }

    public final void bindClickListeners() {
        binding.stopButton.setOnClickListener(view -> onStopClick(this, view));
        binding.dismissButton.setOnClickListener(view -> onDismissClick(this, view));
        binding.openAppButton.setOnClickListener(view -> onOpenAppClick(this, view));
    }

    public final void dismiss() {
        // Finishes the activity and also removes its task from the recents list.
        finishAndRemoveTask();
    }

    public final void showPlaceholder() {
        binding.titleText.setText(getString(R.string.alarm_title, getString(R.string.app_name)));
        binding.subtitleText.setText("");
        binding.artwork.setImageResource(DrawableIds.PLACEHOLDER_ART);
    }

    public final void showMetadata(CharSequence title, CharSequence subtitle, String artUri) {
        // With an art URI, Picasso loads it twice: once as-is into artwork, and once blurred into
        // blurredArt, sized by that view's current width and height. Without one, only artwork
        // gets the placeholder and blurredArt keeps whatever it showed before.
        if (artUri != null && artUri.length() > 0) {
            Picasso.get()
                    .load(artUri)
                    .into(binding.artwork);
            Picasso.get()
                    .load(artUri)
                    .transform(new BlurTransformation(binding.blurredArt.getWidth(), binding.blurredArt.getHeight(), 10, false, 8, null))
                    .into(binding.blurredArt);
        } else {
            binding.artwork.setImageResource(DrawableIds.PLACEHOLDER_ART);
        }
        binding.titleText.setText(title != null ? title : "");
        binding.subtitleText.setText(subtitle != null ? subtitle : "");
    }

    public final void refreshMetadata() {
        // Falls back to the placeholder when there is no controller or when the metadata does not
        // map to a PlayableInfo.
        MediaControllerCompat controller = this.mediaHelper.getController();
        if (controller == null) {
            showPlaceholder();
            return;
        }
        PlayableInfo item = MediaMetadataMapper.toPlayableItem(controller.getMetadata());
        if (item == null) {
            showPlaceholder();
            return;
        }
        MediaText description = item.getMediaText();
        String descriptionArtUri = (description == null || description.getArtUri() == null) ? "" : description.getArtUri();
        String metadataArtUri = item.getImageUri() == null ? "" : item.getImageUri();

        // The description's art URI takes priority over the item's image URI. For example, an
        // empty description art URI with a non-empty image URI selects the image URI. If both are
        // empty, artUri stays null and showMetadata uses placeholder art.
        String artUri = null;
        if (descriptionArtUri.length() > 0) artUri = descriptionArtUri;
        else if (metadataArtUri.length() > 0) artUri = metadataArtUri;

        String title = item.getTitle();
        // Uses the description's subtitle, falling back to the item's own subtitle when the
        // description has none or an empty one.
        CharSequence subtitle = (description != null && description.getSubtitle() != null) ? description.getSubtitle() : "";
        if (subtitle.length() <= 0) subtitle = item.getSubTitle();
        this.showMetadata(title, subtitle, artUri);
    }

    @Override
    public void onCreate(Bundle save) {
        // Touch the decor view before the content is set; failures are ignored
        try {
            this.getWindow().getDecorView();
        } catch (Throwable e) {
            kotlin.ResultKt.createFailure(e);
        }
        super.onCreate(save);
        this.binding = AlarmBinding.inflate(this.getLayoutInflater());
        this.setContentView(this.binding.getRoot());
        // Keep the screen on, show over the lock screen, dismiss the keyguard and turn the screen on
        this.getWindow().addFlags(6815872);
        this.bindClickListeners();
        // One PlaybackCallback serves both as the connection callback and as the listener for
        // state and metadata changes. Holding the activity only weakly means the connection does
        // not keep the activity alive.
        BrowserConnection mediaHelper = new BrowserConnection(this, MediaService2.class);
        PlaybackCallback callback = new PlaybackCallback(new WeakReference(this));
        mediaHelper.setCallback(callback);
        mediaHelper.addListener(callback);
        this.mediaHelper = mediaHelper;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Renders current data, or the placeholder, before connecting; onConnected2 refreshes
        // again once the connection is up.
        this.refreshMetadata();
        this.mediaHelper.connect2();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pairs with connect2 in onStart.
        this.mediaHelper.disconnect2();
    }

    /**
     * Each callback fetches the activity through the weak reference and does nothing once that
     * reference has been cleared.
     */
    public static final class PlaybackCallback implements BrowserConnection.ConnectionCallback, BrowserConnection.ListenerCallback {
        public final WeakReference activityRef;

        public PlaybackCallback(WeakReference activityRef) {
            super();
            this.activityRef = activityRef;
        }

        @Override
        public void onConnected2(MediaControllerCompat controller) {
            AlarmActivity activity = (AlarmActivity) this.activityRef.get();
            if (activity != null) {
                Logger2.INSTANCE.debug("onConnected()");
                // Once connected, AlarmService is stopped first and the metadata is refreshed
                // afterwards.
                activity.stopService(new Intent(activity, AlarmService.class));
                activity.refreshMetadata();
            }
        }

        @Override
        public void onDisconnected() {
            AlarmActivity activity = (AlarmActivity) this.activityRef.get();
            if (activity != null) {
                Logger2.INSTANCE.debug("onDisconnected()");
            }
        }

        @Override
        public void onPlaybackStateChanged(PlaybackStateCompat state) {
            AlarmActivity activity = (AlarmActivity) this.activityRef.get();
            if (activity != null) {
                activity.refreshMetadata();
            }
        }

        @Override
        public void onMetadataChanged(MediaMetadataCompat metadata) {
            AlarmActivity activity = (AlarmActivity) this.activityRef.get();
            if (activity != null) {
                activity.refreshMetadata();
            }
        }
    }
}
