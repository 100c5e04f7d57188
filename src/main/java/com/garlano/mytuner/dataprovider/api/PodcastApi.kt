package com.garlano.mytuner.dataprovider.api

import settings.CountrySettings

/** A podcast as the backend describes it. */
class PodcastData(val id: Long, val name: String, val author: String, val artworkUrl: String?, val description: String?)

/** One episode of a podcast. */
class EpisodeData(val id: Long, val title: String?, val publishedSeconds: Long, val rank: Long, val mediaUrl: String?)

/** A podcast found by a search; search results carry no artwork nor description. */
class PodcastSearchResult(val id: Long, val name: String, val author: String, val description: String?)

/** The backend's podcast calls; each blocks and answers null when the backend is unreachable or reports an error. */
object PodcastApi {
    @JvmStatic
    fun getPodcast(id: Long): PodcastData? {
        val info = ApiClient.get("podcast_info", mapOf("podcast_id" to id), APIResponse.PodcastInfo::class.java)?.podcast ?: return null
        return PodcastData(info.id, info.name, info.artistName, info.artworkUrl, info.description)
    }

    @JvmStatic
    fun getEpisodes(podcastId: Long): List<EpisodeData>? =
        ApiClient.get("podcast_episodes", mapOf("podcast_id" to podcastId), APIResponse.PodcastEpisodes::class.java)
            ?.episodes?.map { EpisodeData(it.id, it.title, it.parsedDateSeconds, it.ranking, it.mediaUrl) }

    @JvmStatic
    fun searchPodcasts(query: String): List<PodcastSearchResult>? =
        API.search(query, CountrySettings.getCountryCode(false))?.searchResults
            ?.filter { it.type == "podcast" }
            ?.map { PodcastSearchResult(it.id, it.name, it.artistName, null) }

    /** The top podcasts of a country, best first; a negative limit means all. */
    @JvmStatic
    fun getTops(countryCode: String, limit: Int): List<APIResponse.APIPodcast>? =
        ApiClient.get("podcast_tops", mapOf("country_code" to countryCode, "limit" to limit), APIResponse.PodcastTops::class.java)
            ?.podcasts?.sortedBy { it.position }
}
