package app.media;

import Nf.u_2;

import playback.MediaItemInfo;
import playback.NowPlayingState;
import playback.PlayableInfo;

import android.content.Context;
import android.support.v4.media.MediaMetadataCompat;

import app.history.Logger2;
import app.history.StoreDeleteAdapter;
import app.history.StoreUpdateAdapter;
import app.history.SubtitleOptions;

public final class MediaMetadataMapper {
    public static final MediaMetadataMapper INSTANCE = new MediaMetadataMapper();

    /**
     * Null metadata gives null. Display fields are passed through even when missing.
     */
    public static final MediaItemInfo toMediaItem(MediaMetadataCompat metadata) {
        if (metadata == null) {
            return null;
        }
        return new MediaItemInfo(
                toMediaId(metadata),
                metadata.i("android.media.metadata.DISPLAY_TITLE"),
                metadata.i("android.media.metadata.DISPLAY_SUBTITLE"),
                metadata.i("android.media.metadata.DISPLAY_ICON_URI"));
    }

    /**
     * Null metadata passes a null id on to fromMediaId instead of throwing here.
     */
    public static final NowPlayingState toMediaId(MediaMetadataCompat metadata) {
        String id = metadata != null ? metadata.i("android.media.metadata.MEDIA_ID") : null;
        return NowPlayingState.INSTANCE.fromMediaId(id);
    }

    /**
     * Returns null when metadata is null or when the id maps to null.
     */
    public static final PlayableInfo toPlayableItem(MediaMetadataCompat metadata) {
        if (metadata == null) {
            return null;
        }
        NowPlayingState mediaId = toMediaId(metadata);
        if (mediaId == null) {
            return null;
        }
        String playableTitle = metadata.i("tordato.media.metadata.PLAYABLE_TITLE");
        String playableSubTitle = metadata.i("tordato.media.metadata.PLAYABLE_SUBTITLE");
        String playableImageUri = metadata.i("tordato.media.metadata.PLAYABLE_ICON_URI");
        // fillPlayableMetadata writes 1 or 0 here. Any nonzero value reads as seekable.
        boolean playableSeekable = metadata.f("tordato.media.metadata.PLAYABLE_IS_SEEKABLE") != 0;
        // This may be the unknown-duration value that fillPlayableMetadata writes.
        long durationMs = metadata.f("android.media.metadata.DURATION");
        String songTitle = metadata.i("android.media.metadata.TITLE");
        String artistName = metadata.i("android.media.metadata.ARTIST");
        String artUri = metadata.i("android.media.metadata.ART_URI");
        MediaText mediaText = null;
        // Song info is rebuilt only when all three keys are present. iconUri is never stored, so
        // it comes back null.
        if (songTitle != null && artistName != null && artUri != null) {
            mediaText = new MediaText(artistName, songTitle, artUri, null);
        }
        return new PlayableInfo(mediaId, playableTitle, playableSubTitle, playableImageUri, playableSeekable, durationMs, mediaText);
    }

    /**
     * The subtitle prefers the "artist — title" form and falls back to the item's own subtitle
     * when that is null or empty.
     */
    public static final MediaItemInfo toMediaItemInfo(StoreDeleteAdapter playableItem, MediaText mediaText) {
        String iconUri;
        String subTitle = null;
        if (mediaText != null) {
            subTitle = mediaText.getSubtitle();
        }
        if (subTitle == null || subTitle.length() == 0) {
            subTitle = playableItem.getSubTitle(config.Companion.INSTANCE.getSubtitleOptions());
        }
        NowPlayingState toMediaId = NowPlayingState.INSTANCE.fromMediaId(playableItem.getMediaID());
        String title = playableItem.getTitle();
        // Only a null art URI falls back to the item image. An empty one is kept.
        if (mediaText == null || (iconUri = mediaText.getArtUri()) == null) {
            iconUri = playableItem.getImageURL();
        }
        return new MediaItemInfo(toMediaId, title, subTitle, iconUri);
    }

    /**
     * A null item writes null or 0 to every key, so values from an earlier item on the same
     * builder are overwritten.
     */
    public static final MediaMetadataCompat.Builder fillPlayableMetadata(Context context, MediaMetadataCompat.Builder metadata, StoreDeleteAdapter playableItem, Long durationMs, MediaText mediaText) {
        if (playableItem != null) {
            // -9223372036854775807 stands for an unknown duration
            long duration = -9223372036854775807L;
            // Logger2 items always get the unknown duration, whatever durationMs was passed.
            if (playableItem instanceof Logger2) {
                durationMs = -9223372036854775807L;
            }
            // A null durationMs keeps the unknown-duration value.
            if (durationMs != null) {
                duration = durationMs.longValue();
            }
            SubtitleOptions options = config.Companion.INSTANCE.getSubtitleOptions();
            String title = playableItem.getTitle();
            String subtitle = playableItem.getSubTitle(options);
            String imageUri = playableItem.getImageURL();
            String songTitle = mediaText == null ? null : mediaText.getTitle();
            String artistName = mediaText == null ? null : mediaText.getArtist();
            String artUri = mediaText == null ? null : mediaText.getArtUri();
            String subTitle = mediaText == null ? null : mediaText.getSubtitle();
            // The song subtitle wins unless it is null or u_2.D holds for it. Otherwise the item
            // subtitle is shown.
            boolean isBlank = subTitle == null || u_2.D(subTitle);
            String displaySubtitle = subtitle;
            if (!isBlank) {
                displaySubtitle = mediaText == null ? null : mediaText.getSubtitle();
            }
            String iconUri = mediaText == null ? null : mediaText.getArtUri();
            String displayIconUri = iconUri;
            // The art URI is shown unless it is null or u_2.D holds for it. Otherwise the item
            // image is used.
            if (iconUri == null || u_2.D(iconUri)) {
                displayIconUri = imageUri;
            }
            MediaMetadataCompat.Builder builder = metadata.d("android.media.metadata.MEDIA_ID", playableItem.getMediaID());
            builder.e("tordato.media.metadata.PLAYABLE_TITLE", title);
            builder.e("tordato.media.metadata.PLAYABLE_SUBTITLE", subtitle);
            builder.d("tordato.media.metadata.PLAYABLE_ICON_URI", imageUri);
            // Only StoreUpdateAdapter items are marked seekable.
            builder.putLong("tordato.media.metadata.PLAYABLE_IS_SEEKABLE", playableItem instanceof StoreUpdateAdapter ? 1L : 0L);
            builder.putLong("android.media.metadata.DURATION", duration);
            // Written even when null. toPlayableItem rebuilds song info only if TITLE, ARTIST and
            // ART_URI are all non-null.
            builder.d("android.media.metadata.TITLE", songTitle);
            builder.d("android.media.metadata.ARTIST", artistName);
            builder.d("android.media.metadata.ART_URI", artUri);
            builder.e("android.media.metadata.DISPLAY_TITLE", title);
            builder.e("android.media.metadata.DISPLAY_SUBTITLE", displaySubtitle);
            builder.d("android.media.metadata.DISPLAY_ICON_URI", displayIconUri);
            return builder;

        }
        MediaMetadataCompat.Builder builder = metadata.d("android.media.metadata.MEDIA_ID", null);
        builder.e("tordato.media.metadata.PLAYABLE_TITLE", null);
        builder.e("tordato.media.metadata.PLAYABLE_SUBTITLE", null);
        builder.d("tordato.media.metadata.PLAYABLE_ICON_URI", null);
        builder.putLong("tordato.media.metadata.PLAYABLE_IS_SEEKABLE", 0L);
        // A cleared item uses 0 here, not the unknown-duration value.
        builder.putLong("android.media.metadata.DURATION", 0L);
        builder.d("android.media.metadata.TITLE", null);
        builder.d("android.media.metadata.ARTIST", null);
        builder.d("android.media.metadata.ART_URI", null);
        builder.e("android.media.metadata.DISPLAY_TITLE", null);
        builder.e("android.media.metadata.DISPLAY_SUBTITLE", null);
        builder.d("android.media.metadata.DISPLAY_ICON_URI", null);
        return metadata;
    }
}
