/*
 * Helpers for building Cast load requests; the create, run and name methods simply delegate to the
 * build, post and describe methods. buildMediaInfo turns a playback request into music-track
 * metadata plus a stream whose content type is guessed from the URL by getMimeType, and
 * buildLoadOptions sets autoplay and an optional start position.
 */
package cast;

import kotlin.text.Regex;
import kotlin.text.StringsKt;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaLoadOptions;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.common.images.WebImage;

import logging.Logger2;

public abstract class CastUtils {
    public static final MediaInfo createMediaInfo(CastPlayback.PlaybackRequest request, boolean live) {
        return buildMediaInfo(request, live);
    }

    public static final MediaLoadOptions createLoadOptions(boolean autoplay, long playPosition) {
        return buildLoadOptions(autoplay, playPosition);
    }

    public static final void runOnMainThread(Runnable action) {
        postToMainLooper(action);
    }

    public static final String playerStateName(MediaStatus status) {
        return describePlayerState(status);
    }

    public static final MediaInfo buildMediaInfo(CastPlayback.PlaybackRequest request, boolean live) {
        // The request's title, artist and image URL fill the music-track metadata.
        MediaMetadata metadata = new MediaMetadata(MediaMetadata.MEDIA_TYPE_MUSIC_TRACK);
        metadata.putString(MediaMetadata.KEY_TITLE, request.getTitle());
        metadata.putString(MediaMetadata.KEY_ARTIST, request.getArtist());
        metadata.addImage(new WebImage(Uri.parse(request.getImageUrl())));

        String url = request.getStreamUrl();
        Logger2.log("Cast stream: " + url + "\n" + "Mime type: " + getMimeType(url) + "\n");

        return new MediaInfo.Builder(url)
                .setContentType(getMimeType(url))
                .setStreamType(live ? MediaInfo.STREAM_TYPE_LIVE : MediaInfo.STREAM_TYPE_BUFFERED)
                .setMetadata(metadata)
                .build();
    }

    public static final MediaLoadOptions buildLoadOptions(boolean autoplay, long playPosition) {
        MediaLoadOptions.Builder builder = new MediaLoadOptions.Builder().setAutoplay(autoplay);
        // A negative position keeps the receiver's default start position
        if (playPosition >= 0L) {
            builder.setPlayPosition(playPosition);
        }
        return builder.build();
    }

    public static final String getMimeType(String url) {
        // The query is stripped before matching, so live.m3u8?x=1 is checked as live.m3u8 and maps
        // to the HLS type.
        String clean = Uri.parse(url).buildUpon().clearQuery().toString();
        // Suffix checks are case-sensitive, so a .MP3 URL falls through to the final audio/wav
        // default.
        if (StringsKt.endsWith(clean, ".mpd", false)) {
            return "application/dash+xml";
        }
        if (StringsKt.endsWith(clean, ".m3u8", false)) {
            return "application/vnd.apple.mpegurl";
        }
        // Matches Smooth Streaming manifests such as name.ism, name.isml, name.ism/manifest or
        // name.ism/manifest(format=x).
        if (new Regex(".*\\.ism(l)?(/manifest(\\(.+\\))?)?").matches(clean)) {
            return "application/vnd.ms-sstr+xml";
        }
        if (StringsKt.endsWith(clean, ".mp3", false)) {
            return "audio/mp3";
        }
        if (StringsKt.endsWith(clean, ".aac", false)) {
            return "audio/mp4";
        }
        // Anything unmatched, including URLs with no extension, is labelled audio/wav.
        return "audio/wav";
    }

    public static final void postToMainLooper(Runnable action) {
        // A new Handler is made per call; the action always runs later on the main looper, even
        // when the caller is already on the main thread.
        new Handler(Looper.getMainLooper()).post(action);
    }

    public static final String describePlayerState(MediaStatus status) {
        if (status == null) {
            // A null status gives null, while an unrecognised player-state value gives UNKNOWN,
            // distinct from PLAYER_STATE_UNKNOWN.
            return null;
        }
        switch (status.getPlayerState()) {
            case MediaStatus.PLAYER_STATE_UNKNOWN:
                return "PLAYER_STATE_UNKNOWN";
            case MediaStatus.PLAYER_STATE_IDLE:
                return "PLAYER_STATE_IDLE";
            case MediaStatus.PLAYER_STATE_PLAYING:
                return "PLAYER_STATE_PLAYING";
            case MediaStatus.PLAYER_STATE_PAUSED:
                return "PLAYER_STATE_PAUSED";
            case MediaStatus.PLAYER_STATE_BUFFERING:
                return "PLAYER_STATE_BUFFERING";
            case MediaStatus.PLAYER_STATE_LOADING:
                return "PLAYER_STATE_LOADING";
            default:
                return "UNKNOWN";
        }
    }
}
