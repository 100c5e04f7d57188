/*
 * Builds ExoPlayer media sources for stream URLs and pulls the current title out of ICY stream
 * metadata. buildMediaSource picks a source factory from the type inferred from the URL, and gives
 * it a shared HTTP data source setup and a retrying load error policy. parseIcyTitle scans a
 * Metadata bundle and passes the found title through cleanTitle. The two JvmStatic methods only
 * forward to these for Java callers.
 */
package com.garlano.mytunercustomplayer.exoplayer

import android.net.Uri

import androidx.annotation.OptIn
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.Metadata
import androidx.media3.common.util.UnstableApi
import androidx.media3.common.util.Util
import androidx.media3.exoplayer.dash.DashMediaSource
import androidx.media3.exoplayer.hls.HlsMediaSource
import androidx.media3.exoplayer.rtsp.RtspMediaSource
import androidx.media3.exoplayer.smoothstreaming.SsMediaSource
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.source.ProgressiveMediaSource
import androidx.media3.exoplayer.upstream.DefaultLoadErrorHandlingPolicy
import androidx.media3.exoplayer.upstream.LoadErrorHandlingPolicy
import androidx.media3.extractor.metadata.icy.IcyInfo

import com.garlano.mytunercustomplayer.exoplayer.exceptions.UnsupportedStreamTypeException

import androidx.media3.datasource.DefaultHttpDataSource

import logging.Logger2

object StreamSources {
    @JvmStatic @OptIn(UnstableApi::class)
    fun createMediaSource2(streamUrl: String): MediaSource {
        return buildMediaSource(streamUrl)
    }

    @JvmStatic @OptIn(UnstableApi::class)
    fun getStreamTitle(metadata: Metadata): String {
        return parseIcyTitle(metadata)
    }


    @OptIn(UnstableApi::class)
    fun buildMediaSource(streamUrl: String): MediaSource {
        // Connecting and reading each time out after 8000 ms, and redirects between http and https
        // are followed.
        val dataSourceFactory = DefaultHttpDataSource.Factory()
            .setUserAgent(null)
            .setConnectTimeoutMs(8000)
            .setReadTimeoutMs(8000)
            .setAllowCrossProtocolRedirects(true)

        // The type is inferred from the URI, for example a .m3u8 path gives HLS and .mpd gives
        // DASH, while an unrecognised URL yields CONTENT_TYPE_OTHER and plays as a progressive
        // stream.
        val streamType = Util.inferContentType(Uri.parse(streamUrl))

        val mediaSourceFactory = when (streamType) {
            C.CONTENT_TYPE_DASH -> DashMediaSource.Factory(dataSourceFactory)
            C.CONTENT_TYPE_SS -> SsMediaSource.Factory(dataSourceFactory)
            C.CONTENT_TYPE_HLS -> HlsMediaSource.Factory(dataSourceFactory)
            // This factory is built without the HTTP data source factory, so the timeouts and
            // redirect setting above do not reach it.
            C.CONTENT_TYPE_RTSP -> RtspMediaSource.Factory()
            C.CONTENT_TYPE_OTHER -> ProgressiveMediaSource.Factory(dataSourceFactory)
            else -> throw UnsupportedStreamTypeException(streamType)
        }

        return mediaSourceFactory
            .setLoadErrorHandlingPolicy(createLoadErrorPolicy())
            .createMediaSource(MediaItem.fromUri(streamUrl))
    }
    /**
     * Returns null for the bare " - " separator and for any title containing the placeholder
     * phrase in any letter case; every other title passes through unchanged.
     */
    fun cleanTitle(title: String): String? {
        if (title == " - ") {
            return null
        }
        if (title.contains("Now Playing info goes here", ignoreCase = true)) {
            return null
        }
        return title
    }

    fun createLoadErrorPolicy(): LoadErrorHandlingPolicy {
        // The argument is the minimum loadable retry count, so a failing load is retried at least
        // 10 times before the error reaches the player.
        return DefaultLoadErrorHandlingPolicy(10)
    }

    @UnstableApi
    fun parseIcyTitle(metadata: Metadata): String {
        var metadataString: String? = null
        val length = metadata.length()
        // When several IcyInfo entries are present, the last one wins, and its title may itself be
        // null.
        for (i in 0 until length) {
            val format = metadata.get(i)
            when (format) {
                is IcyInfo -> {
                    metadataString = format.title
                }

                else -> {
                    Logger2.log("Unrecognized metadata format => ${format.javaClass.name}")
                }
            }
        }
        // No IcyInfo, a null title or a title rejected by cleanTitle all give an empty string.
        return metadataString?.let { cleanTitle(it) } ?: ""
    }

}
