package com.garlano.ituner.media.service2.dependencies.playable

import history.Playable

/**
 * What a media id (a station, a podcast episode, …) stands for when MediaService2 plays it. The
 * application implements it over its data and hands it to the service as a [Provider].
 */
interface PlayableResolver {
    /** Null when the id names nothing that can be played. */
    fun resolve(mediaId: String): ResolvedPlayable?

    /** The song that station [radioId]'s stream title names, when the backend knows it: null for none. Blocks. */
    fun songId(radioId: Long, rawMetadata: String): Long?

    /** Stores or removes the favourite mark of the item the id names. */
    fun setFavorite(mediaId: String, favorite: Boolean)

    /** Implemented by the application object. */
    interface Provider {
        val playableResolver: PlayableResolver
    }
}

/**
 * A media id resolved to what the player shows and plays; [radioId] is the station's id (null for a podcast episode),
 * [playable] the station or episode itself, whose plays the stream-quality reporter records.
 */
data class ResolvedPlayable(
    val mediaId: String,
    val title: String,
    val subtitle: String?,
    val artUri: String?,
    val streamUrl: String,
    val radioId: Long? = null,
    val playable: Playable? = null,
)
