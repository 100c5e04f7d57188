/*
 * Turns string media ids into lists of MediaBrowserCompat.MediaItem for media browser clients, and
 * maps ids to NavNode values. getChildren dispatches on the parent id: fixed folder ids each read
 * one repository query, and prefixed ids of the form `<prefix>/<number>` are split to recover the
 * number for a region or podcast lookup. Repository rows become browsable folders or playable
 * items through buildBrowsable and buildPlayable, which differ only in the flag they set. Folder
 * ids made by buildNavId are the same strings that getChildren and getNavNode later parse back.
 */
package app.browser

import android.content.Context
import android.net.Uri
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaDescriptionCompat
import app.attrs.AdKeys
import app.history.StoreDeleteAdapter
import app.history.SubtitleFormatter
import app.history.Playable
import app.items.LibraryRepository
import app.locale.LocaleProvider
import app.nav.NavNode
import app.search.SearchSource
import app.stations.RegionInfo
import com.garlano.mytuner.dataprovider.db.objects.Podcast

/**
 * Builds the [MediaBrowserCompat.MediaItem] tree for media browser clients.
 *
 * Each node is addressed by a `mediaId` string. Folders that belong to one
 * region or podcast carry an id of the form `<NAV_NODE>/<id>`.
 */
class MediaTree(
    private val context: Context,
    private val repository: LibraryRepository,
    private val searchSource: SearchSource,
    private val localeProvider: LocaleProvider,
    private val imageLoader: () -> Unit,
) {

    companion object {
        /**
         * Id for the top of the tree; getChildren answers it with the same list as
         * getRootChildren.
         */
        private const val ID_ROOT = "__ROOT__"
        private const val NAV_FAVORITES = "NAV_FAVORITES"
        private const val NAV_RECENTS = "NAV_RECENTS"
        private const val NAV_STATION_TOPS = "NAV_STATION_TOPS"
        private const val NAV_STATION_REGION_LIST = "NAV_STATION_REGION_LIST"
        private const val NAV_STATION_REGION_DETAIL = "NAV_STATION_REGION_DETAIL"
        private const val NAV_NEAR_ME = "NAV_NEAR_ME"
        private const val NAV_PODCASTS = "NAV_PODCASTS"
        private const val NAV_PODCAST_EPISODES = "NAV_PODCAST_EPISODES"
    }

    /**
     * Builds the top-level folders; the order they are added below is the order clients receive
     * them.
     */
    fun getRootChildren(): List<MediaBrowserCompat.MediaItem> {
        val list = mutableListOf<MediaBrowserCompat.MediaItem>()
        val tops = buildBrowsable(NAV_STATION_TOPS, null, context.getString(AdKeys.stationTops))
        val favorites = buildBrowsable(NAV_FAVORITES, null, context.getString(AdKeys.favorites))
        val recents = buildBrowsable(NAV_RECENTS, null, context.getString(AdKeys.recents))
        val nearMe = buildBrowsable(NAV_NEAR_ME, null, context.getString(AdKeys.nearMe))
        val podcasts = buildBrowsable(NAV_PODCASTS, null, context.getString(AdKeys.podcasts))
        // The regions folder is optional and sits right after the top stations.
        val regions = if (repository.hasStationRegions()) {
            buildBrowsable(
                NAV_STATION_REGION_LIST,
                null,
                context.getString(AdKeys.stationRegions),
            )
        } else {
            null
        }
        list.add(tops)
        if (regions != null) {
            list.add(regions)
        }
        list.add(favorites)
        list.add(recents)
        list.add(nearMe)
        list.add(podcasts)
        return list
    }

    /**
     * Resolves children for a given node id, or null if the id is unknown.
     */
    fun getChildren(parentId: String): List<MediaBrowserCompat.MediaItem>? {
        // The formatter is read once per call and shared by every row built for this parent.
        val formatter = localeProvider.propsFormatter
        return when (parentId) {
            ID_ROOT -> getRootChildren()

            // Each entry is unwrapped to its item, so podcast rows become folders and other rows
            // become playable items via buildItemFor.
            NAV_FAVORITES ->
                repository.getPodcasts().map { entry ->
                    buildItemFor(entry.item, formatter)
                }

            NAV_RECENTS ->
                repository.getSubscribedPodcasts().map { entry ->
                    buildItemFor(entry.item, formatter)
                }

            // Top stations and region detail lists are capped at 200 rows by the limit passed to
            // the repository.
            NAV_STATION_TOPS ->
                repository.getPopularStations(limit = 200)
                    .map { buildTrackItem(it, formatter) }

            // Each row becomes a region folder whose id carries the region id, so opening it lands
            // in the region detail branch below.
            NAV_STATION_REGION_LIST ->
                repository.getFeaturedStations()
                    .map { buildRegionItem(it) }

            else ->
                when {
                    // Prefixed ids are tested with startsWith; NAV_STATION_REGION_LIST is matched
                    // earlier and does not start with this prefix, so the two never collide.
                    parentId.startsWith(NAV_STATION_REGION_DETAIL) -> {
                        // For "NAV_STATION_REGION_DETAIL/42" the split yields
                        // ["NAV_STATION_REGION_DETAIL", "42"] and last() gives 42L; a prefix with
                        // no numeric suffix makes toLong throw NumberFormatException.
                        val kGenre = parentId.split('/').last().toLong()
                        repository.getStationsForGenre(kGenre, limit = 200)
                            .map { buildTrackItem(it, formatter) }
                    }
                    parentId == NAV_NEAR_ME ->
                        repository.getTopTracks()
                            .map { buildTrackItem(it, formatter) }
                    parentId == NAV_PODCASTS ->
                        repository.getTopStations()
                            .map { buildPodcastItem(it, formatter) }
                    // Same parsing as region detail: "NAV_PODCAST_EPISODES/7" loads episodes for
                    // podcast 7.
                    parentId.startsWith(NAV_PODCAST_EPISODES) -> {
                        val kPodcast = parentId.split('/').last().toLong()
                        repository.getEpisodes(kPodcast)
                            .map { buildTrackItem(it, formatter) }
                    }
                    else -> null
                }
        }
    }

    /**
     * Maps a node id to the navigation node it stands for; unknown or missing
     * ids map to the root.
     */
    fun getNavNode(mediaId: String?): NavNode =
        when {
            // The null check comes first so mediaId is smart-cast to a non-null String for the
            // startsWith calls below.
            mediaId == null -> NavNode.Root
            mediaId == NAV_FAVORITES -> NavNode.Favorites
            mediaId == NAV_RECENTS -> NavNode.Recents
            mediaId == NAV_STATION_TOPS -> NavNode.StationTops
            // Ids without a case here, such as NAV_STATION_REGION_LIST and NAV_PODCASTS, fall
            // through to Root; a prefixed id with a non-numeric suffix throws instead.
            mediaId.startsWith(NAV_STATION_REGION_DETAIL) -> {
                val regionId = mediaId.split('/').last().toLong()
                NavNode.RegionDetail(regionId)
            }
            mediaId == NAV_NEAR_ME -> NavNode.NearMe
            mediaId.startsWith(NAV_PODCAST_EPISODES) -> {
                val podcastId = mediaId.split('/').last().toLong()
                NavNode.PodcastEpisodes(podcastId)
            }
            else -> NavNode.Root
        }

    fun search(query: String): List<MediaBrowserCompat.MediaItem>? {
        val formatter = localeProvider.propsFormatter
        // Any exception from the search yields null rather than an empty list; a successful result
        // maps each row through buildItemFor.
        return runCatching {
            searchSource.search(query, queueId = "")
        }.getOrNull()?.map { buildItemFor(it, formatter) }
    }

    /**
     * Builds a `MediaItem` for a repository row: podcasts become browsable
     * episode folders, everything else a playable item.
     */
    private fun buildItemFor(
        item: Playable,
        formatter: SubtitleFormatter,
    ): MediaBrowserCompat.MediaItem =
        when (item) {
            is Podcast -> buildPodcastItem(item, formatter)
            else -> buildTrackItem(item as StoreDeleteAdapter, formatter)
        }

    /**
     * Browsable folder for a podcast whose children are its episodes.
     */
    private fun buildPodcastItem(
        podcast: Podcast,
        formatter: SubtitleFormatter,
    ): MediaBrowserCompat.MediaItem {
        // The episodes id built here is the one getChildren and getNavNode parse back to this
        // podcast's id.
        val mediaId = buildNavId(NAV_PODCAST_EPISODES, podcast.getId())
        val title = podcast.getTitle()
        val subtitle = podcast.getSubTitle(formatter)
        return buildBrowsable(
            mediaId = mediaId,
            iconUri = Uri.parse(podcast.getArtworkUrl()),
            title = title,
            subtitle = subtitle,
        )
    }

    /**
     * The row's own media id is passed through unchanged, so playback requests carry the id the
     * repository assigned.
     */
    private fun buildTrackItem(
        track: StoreDeleteAdapter,
        formatter: SubtitleFormatter,
    ): MediaBrowserCompat.MediaItem =
        buildPlayable(
            mediaId = track.getMediaID(),
            title = track.getTitle(),
            subtitle = track.getSubTitle(formatter),
            iconUri = Uri.parse(track.getImageURL()),
        )

    /**
     * Browsable folder for one region, subtitled with its station count.
     */
    private fun buildRegionItem(entry: RegionInfo): MediaBrowserCompat.MediaItem =
        buildBrowsable(
            mediaId = buildNavId(NAV_STATION_REGION_DETAIL, entry.id),
            iconUri = null,
            title = entry.title,
            subtitle = context.getString(AdKeys.regionStationCount, entry.count.toString()),
        )

    /**
     * Shared by root folders, region folders and podcast folders; root folders pass a null icon
     * and omit the subtitle.
     */
    private fun buildBrowsable(
        mediaId: String,
        iconUri: Uri?,
        title: CharSequence?,
        subtitle: CharSequence? = null,
    ): MediaBrowserCompat.MediaItem {
        val description = MediaDescriptionCompat.Builder()
            .setMediaId(mediaId)
            .setTitle(title)
            .setSubtitle(subtitle)
            .setIconUri(iconUri)

        // FLAG_BROWSABLE tells clients the item has children, which they request through
        // getChildren with this mediaId.
        return MediaBrowserCompat.MediaItem(description.build(), MediaBrowserCompat.MediaItem.FLAG_BROWSABLE)
    }

    /**
     * Joins prefix and id with a slash, e.g. (NAV_PODCAST_EPISODES, 7) gives
     * "NAV_PODCAST_EPISODES/7"; parsing relies on the id being the last slash-separated part.
     */
    private fun buildNavId(prefix: String, id: Long): String = "$prefix/$id"

    /**
     * Unlike buildBrowsable, mediaId is nullable here because it comes straight from the track
     * row.
     */
    private fun buildPlayable(
        mediaId: String?,
        title: CharSequence?,
        subtitle: CharSequence?,
        iconUri: Uri?,
    ): MediaBrowserCompat.MediaItem {
        val description = MediaDescriptionCompat.Builder()
            .setMediaId(mediaId)
            .setTitle(title)
            .setSubtitle(subtitle)
            .setIconUri(iconUri)

        // FLAG_PLAYABLE marks a leaf that clients play rather than browse.
        return MediaBrowserCompat.MediaItem(description.build(), MediaBrowserCompat.MediaItem.FLAG_PLAYABLE)
    }
}
