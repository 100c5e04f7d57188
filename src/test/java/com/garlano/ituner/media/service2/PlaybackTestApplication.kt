package com.garlano.ituner.media.service2

import com.garlano.ituner.media.service2.dependencies.playable.PlayableResolver
import com.garlano.ituner.media.service2.dependencies.playable.ResolvedPlayable
import com.tordato.countryradios.CountryRadiosApplication

/** The application as the tests run it: media ids resolve to the stand-in streams the test registers; songs as the app's. */
class PlaybackTestApplication : CountryRadiosApplication(), PlayableResolver.Provider {
    val playables = mutableMapOf<String, ResolvedPlayable>()
    val favorites = mutableSetOf<String>()
    private val appResolver = super.playableResolver

    override val playableResolver = object : PlayableResolver {
        override fun resolve(mediaId: String) = playables[mediaId]

        override fun songId(radioId: Long, rawMetadata: String) = appResolver.songId(radioId, rawMetadata)

        override fun setFavorite(mediaId: String, favorite: Boolean) {
            if (favorite) favorites.add(mediaId) else favorites.remove(mediaId)
        }
    }
}
