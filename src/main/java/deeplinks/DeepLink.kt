package deeplinks

/** Where a link (a VIEW intent's URI or a push message) asks the main screen to go. */
sealed class DeepLink {
    object Podcasts : DeepLink()
    object Regionals : DeepLink()
    object ProUpgrade : DeepLink()
    data class PodcastDetail(val podcastId: Long?) : DeepLink()
    data class Search(val query: String) : DeepLink()
    data class Station(val stationId: Long, val showPrompt: Boolean) : DeepLink()

    companion object {
        /**
         * Builds a link from its kind and arguments, the common form of URIs and push messages:
         * podcasts, regionals, pro, podcast/<id>, search?q=<text>, station/<id>[?prompt=1]. Unknown kinds and
         * station links without a numeric id give null.
         */
        fun of(kind: String?, id: String?, query: String?, prompt: Boolean): DeepLink? = when (kind?.lowercase()) {
            "podcasts" -> Podcasts
            "regionals" -> Regionals
            "pro" -> ProUpgrade
            "podcast" -> PodcastDetail(id?.toLongOrNull())
            "search" -> query?.takeIf { it.isNotBlank() }?.let { Search(it) }
            "station" -> id?.toLongOrNull()?.let { Station(it, prompt) }
            else -> null
        }
    }
}
