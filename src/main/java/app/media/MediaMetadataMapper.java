/*
 * Converts between MediaMetadataCompat and the app's playback models. The readers build a
 * MediaItemInfo for display or a PlayableInfo for the current item, and both are keyed by the id
 * that NowPlayingState resolves from MEDIA_ID. The writer fills a builder from a Playable plus
 * optional song text. It stores the item's own fields under custom PLAYABLE_* keys, the raw song
 * text under TITLE, ARTIST and ART_URI, and the merged choice under the DISPLAY_* keys, so
 * toPlayableItem can read the first two groups back.
 */
package app.media;

import playback.MediaItemInfo;
import playback.PlayableInfo;
import nowplaying.NowPlayingState;

import android.content.Context;
import android.support.v4.media.MediaMetadataCompat;

import app.provider.SizeProvider;
import history.SubtitleContext;
import history.Playable;
import model.PodcastEpisode;
import model.Station;

public final class MediaMetadataMapper {
    /**
     * Every method here is static, so this shared instance holds no state.
     */
    public static final MediaMetadataMapper INSTANCE = new MediaMetadataMapper();

    /**
     * Returns null for null metadata. Otherwise a key missing from the metadata comes back as a
     * null string in the item.
     */
    public static final MediaItemInfo toMediaItem(MediaMetadataCompat metadata) {
        if (metadata == null) {
            return null;
        }
        return new MediaItemInfo(
                toMediaId(metadata),
                metadata.getString("android.media.metadata.DISPLAY_TITLE"),
                metadata.getString("android.media.metadata.DISPLAY_SUBTITLE"),
                metadata.getString("android.media.metadata.DISPLAY_ICON_URI"));
    }

    /**
     * Null metadata passes a null id on to fromMediaId, and whatever that returns, including null,
     * is the result.
     */
    public static final NowPlayingState toMediaId(MediaMetadataCompat metadata) {
        String id = metadata != null ? metadata.getString("android.media.metadata.MEDIA_ID") : null;
        return NowPlayingState.INSTANCE.fromMediaId(id);
    }

    public static final PlayableInfo toPlayableItem(MediaMetadataCompat metadata) {
        if (metadata == null) {
            return null;
        }
        NowPlayingState mediaId = toMediaId(metadata);
        // An id that NowPlayingState cannot resolve gives no PlayableInfo at all, even if the
        // other keys are present.
        if (mediaId == null) {
            return null;
        }
        String playableTitle = metadata.getString("tordato.media.metadata.PLAYABLE_TITLE");
        String playableSubTitle = metadata.getString("tordato.media.metadata.PLAYABLE_SUBTITLE");
        String playableImageUri = metadata.getString("tordato.media.metadata.PLAYABLE_ICON_URI");
        // The flag is stored as a long, so any nonzero value means seekable, and an absent key
        // reads as 0 and so as not seekable.
        boolean playableSeekable = metadata.getLong("tordato.media.metadata.PLAYABLE_IS_SEEKABLE") != 0;
        // Reads back whatever fillPlayableMetadata stored: the passed duration, its
        // unknown-duration value, or 0 for a cleared builder.
        long durationMs = metadata.getLong("android.media.metadata.DURATION");
        String songTitle = metadata.getString("android.media.metadata.TITLE");
        String artistName = metadata.getString("android.media.metadata.ARTIST");
        String artUri = metadata.getString("android.media.metadata.ART_URI");
        MediaText mediaText = null;
        // Song text is rebuilt only when title, artist and art URI are all present. For example,
        // artist and title with no art URI leave mediaText null. The icon URI is never stored, so
        // it always comes back null.
        if (songTitle != null && artistName != null && artUri != null) {
            mediaText = new MediaText(artistName, songTitle, artUri, null);
        }
        return new PlayableInfo(mediaId, playableTitle, playableSubTitle, playableImageUri, playableSeekable, durationMs, mediaText);
    }

    /**
     * Prefers song-derived values and falls back to the item's own. The subtitle falls back when
     * MediaText is absent or its subtitle is null or empty. The icon falls back only when the art
     * URI is null, so an empty art URI is kept.
     */
    public static final MediaItemInfo toMediaItemInfo(Playable playableItem, MediaText mediaText) {
        String iconUri;
        String subTitle = null;
        if (mediaText != null) {
            subTitle = mediaText.getSubtitle();
        }
        // getSubtitle returns null when artist or title is missing, so incomplete song text also
        // leads to the item's subtitle for the current SubtitleContext.
        if (subTitle == null || subTitle.length() == 0) {
            subTitle = playableItem.getSubTitle(SizeProvider.DEFAULT.current());
        }
        NowPlayingState toMediaId = NowPlayingState.INSTANCE.fromMediaId(playableItem.getMediaID());
        String title = playableItem.getTitle();
        if (mediaText == null || (iconUri = mediaText.getArtUri()) == null) {
            iconUri = playableItem.getImageURL();
        }
        return new MediaItemInfo(toMediaId, title, subTitle, iconUri);
    }

    /**
     * Writes every key and returns the same builder it was given, since each put returns it. For
     * example, a non-Station item with durationMs 30000 gets DURATION 30000.
     */
    public static final MediaMetadataCompat.Builder fillPlayableMetadata(Context context, MediaMetadataCompat.Builder metadata, Playable playableItem, Long durationMs, MediaText mediaText) {
        if (playableItem != null) {
            // -9223372036854775807 stands for an unknown duration
            long duration = -9223372036854775807L;
            // Station items always get the unknown duration, whatever durationMs was passed.
            if (playableItem instanceof Station) {
                durationMs = -9223372036854775807L;
            }
            // A null durationMs keeps the unknown-duration value, so callers may omit it.
            if (durationMs != null) {
                duration = durationMs.longValue();
            }
            SubtitleContext options = SizeProvider.DEFAULT.current();
            String title = playableItem.getTitle();
            String subtitle = playableItem.getSubTitle(options);
            String imageUri = playableItem.getImageURL();
            String songTitle = mediaText == null ? null : mediaText.getTitle();
            String artistName = mediaText == null ? null : mediaText.getArtist();
            String artUri = mediaText == null ? null : mediaText.getArtUri();
            String subTitle = mediaText == null ? null : mediaText.getSubtitle();
            // The song subtitle wins unless it is null or blank. Otherwise the item
            // subtitle is shown.
            boolean isBlank = subTitle == null || kotlin.text.StringsKt.isBlank(subTitle);
            String displaySubtitle = subtitle;
            // For example, artist "A" and title "B" make the song subtitle "A — B", which replaces
            // the item subtitle on the display.
            if (!isBlank) {
                displaySubtitle = mediaText == null ? null : mediaText.getSubtitle();
            }
            String iconUri = mediaText == null ? null : mediaText.getArtUri();
            String displayIconUri = iconUri;
            // The art URI is shown unless it is null or blank. Otherwise the item
            // image is used.
            if (iconUri == null || kotlin.text.StringsKt.isBlank(iconUri)) {
                displayIconUri = imageUri;
            }
            // The PLAYABLE_* keys always hold the item's own title, subtitle and image, unmerged,
            // so the item can be shown apart from the song.
            MediaMetadataCompat.Builder builder = metadata.putString("android.media.metadata.MEDIA_ID", playableItem.getMediaID());
            builder.putText("tordato.media.metadata.PLAYABLE_TITLE", title);
            builder.putText("tordato.media.metadata.PLAYABLE_SUBTITLE", subtitle);
            builder.putString("tordato.media.metadata.PLAYABLE_ICON_URI", imageUri);
            // Only episodes are marked seekable.
            builder.putLong("tordato.media.metadata.PLAYABLE_IS_SEEKABLE", playableItem instanceof PodcastEpisode ? 1L : 0L);
            builder.putLong("android.media.metadata.DURATION", duration);
            builder.putString("android.media.metadata.TITLE", songTitle);
            builder.putString("android.media.metadata.ARTIST", artistName);
            builder.putString("android.media.metadata.ART_URI", artUri);
            builder.putText("android.media.metadata.DISPLAY_TITLE", title);
            builder.putText("android.media.metadata.DISPLAY_SUBTITLE", displaySubtitle);
            builder.putString("android.media.metadata.DISPLAY_ICON_URI", displayIconUri);
            return builder;

        }
        // With no item, every key is overwritten with null or 0 rather than left alone, so a
        // reused builder keeps nothing from the previous item. Duration here is 0, not the
        // unknown-duration value.
        MediaMetadataCompat.Builder builder = metadata.putString("android.media.metadata.MEDIA_ID", null);
        builder.putText("tordato.media.metadata.PLAYABLE_TITLE", null);
        builder.putText("tordato.media.metadata.PLAYABLE_SUBTITLE", null);
        builder.putString("tordato.media.metadata.PLAYABLE_ICON_URI", null);
        builder.putLong("tordato.media.metadata.PLAYABLE_IS_SEEKABLE", 0L);
        builder.putLong("android.media.metadata.DURATION", 0L);
        builder.putString("android.media.metadata.TITLE", null);
        builder.putString("android.media.metadata.ARTIST", null);
        builder.putString("android.media.metadata.ART_URI", null);
        builder.putText("android.media.metadata.DISPLAY_TITLE", null);
        builder.putText("android.media.metadata.DISPLAY_SUBTITLE", null);
        builder.putString("android.media.metadata.DISPLAY_ICON_URI", null);
        return metadata;
    }
}
