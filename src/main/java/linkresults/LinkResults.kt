package linkresults

import com.garlano.mytuner.dataprovider.db.objects.Podcast

/** A podcast a link named, once loaded, and whether it is already a favourite. */
class PodcastLinkResult(val podcast: Podcast?, val isFavorite: Boolean)

/** A station a link named, once found, and whether it is already a favourite. */
class StationLinkResult(val stationId: Long, val name: String, val isFavorite: Boolean)
