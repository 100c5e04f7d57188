package com.garlano.ituner.media.service2

import com.garlano.ituner.media.service2.dependencies.playable.PlayableResolver
import com.garlano.ituner.media.service2.dependencies.playable.ResolvedPlayable
import com.tordato.countryradios.CountryRadiosApplication

/** The application as the tests run it: media ids resolve to the stand-in streams the test registers. */
class PlaybackTestApplication : CountryRadiosApplication(), PlayableResolver.Provider {
    val playables = mutableMapOf<String, ResolvedPlayable>()
    val favorites = mutableSetOf<String>()
    /** Songs the app knows, by stream title. */
    val songs = mutableMapOf<String, Long>()

    override val playableResolver = object : PlayableResolver {
        override fun resolve(mediaId: String) = playables[mediaId]

        override fun songId(mediaId: String, rawMetadata: String) = songs[rawMetadata]

        override fun setFavorite(mediaId: String, favorite: Boolean) {
            if (favorite) favorites.add(mediaId) else favorites.remove(mediaId)
        }
    }
}
