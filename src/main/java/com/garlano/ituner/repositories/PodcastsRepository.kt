package com.garlano.ituner.repositories

import com.garlano.mytuner.dataprovider.api.PodcastApi
import com.garlano.mytuner.dataprovider.db.objects.Podcast
import java.io.IOException

/** The podcasts of a country, best first, as the backend ranks them. */
class PodcastsRepository {
    /** Blocks; throws IOException when the backend cannot answer. The tops carry no description. */
    fun getPodcasts(countryCode: String): List<Podcast> {
        val tops = PodcastApi.getTops(countryCode, -1) ?: throw IOException("podcast tops of $countryCode unavailable")
        return tops.map { Podcast(it.id, it.name, null, it.artistName, it.artworkUrl) }
    }
}
