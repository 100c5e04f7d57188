/*
 * Process-wide cache of podcasts and their episodes, held in static fields and guarded by the
 * instance monitor, which for the shown callers is INSTANCE. A podcast is looked up in the cached
 * list, then through the DAO session, then from PodcastApi, and whatever is found is appended;
 * searchPodcasts instead replaces the whole list. Episodes are fetched from PodcastApi, wrapped as
 * PodcastEpisode and stored per podcast id, and getEpisodeById finds only episodes an earlier
 * getEpisodes call stored.
 */
package app.items;

import com.garlano.mytuner.dataprovider.api.EpisodeData;
import com.garlano.mytuner.dataprovider.api.PodcastApi;
import com.garlano.mytuner.dataprovider.api.PodcastData;
import com.garlano.mytuner.dataprovider.api.PodcastSearchResult;
import com.garlano.mytuner.dataprovider.db.objects.Podcast;
import com.tordato.countryradios.CountryRadiosApplication;

import model.PodcastEpisode;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import kotlin.collections.CollectionsKt;

public final class PodcastCache {
    public static final PodcastCache INSTANCE = new PodcastCache();
    /**
     * Read-only list replaced wholesale under the lock, so readers take the reference inside the
     * lock and iterate it outside without seeing changes.
     */
    public static List podcastCache = CollectionsKt.emptyList();
    /**
     * Maps a boxed podcast id to its PodcastEpisode list; only touched inside synchronized code.
     */
    public static final HashMap episodeCache = new HashMap<>(4);

    public final Podcast getPodcastById(long id) {
        List cached;
        synchronized (this) {
            cached = podcastCache;
        }
        for (Podcast podcast : (List<Podcast>) cached) {
            if (podcast.getId() == id) {
                return podcast;
            }
        }
        Podcast podcast = Podcast.get(CountryRadiosApplication.getInstance().getDaoSession(), id);
        if (podcast == null) {
            PodcastData freshPodcast = PodcastApi.getPodcast(id);
            if (freshPodcast == null) {
                return null;
            }
            // A podcast built from the API here keeps a null artwork URL as is, unlike
            // fetchPodcast, which substitutes an empty string.
            podcast = new Podcast(freshPodcast.getId(), freshPodcast.getName(), freshPodcast.getDescription(), freshPodcast.getAuthor(), freshPodcast.getArtworkUrl());
        }
        synchronized (this) {
            // Copy-on-write append: the list is copied, extended and frozen again, so snapshots
            // taken earlier stay unchanged.
            List newCache = CollectionsKt.toMutableList((Collection) podcastCache);
            newCache.add(podcast);
            podcastCache = CollectionsKt.toList((Iterable) newCache);
        }
        return podcast;
    }

    public final synchronized List getEpisodes(long podcastId, boolean forceReload) {
        if (!forceReload) {
            HashMap cache = PodcastCache.episodeCache;
            // Without a forced reload, a stored list is returned with no network call.
            if (cache.containsKey(podcastId)) {
                return (List) cache.get(podcastId);
            }
        }
        Podcast podcast = getPodcastById(podcastId);
        String baseArtworkUrl;
        // Episodes inherit the podcast artwork as their base URL; a missing podcast or artwork
        // yields an empty string.
        if (podcast == null || (baseArtworkUrl = podcast.getArtworkUrl()) == null) {
            baseArtworkUrl = "";
        }
        List episodes = PodcastApi.getEpisodes(podcastId);
        if (episodes == null) {
            // A failed fetch returns null and leaves any previously stored episode list in place.
            return null;
        }
        List freshEpisodes = new ArrayList<>(episodes.size());
        for (EpisodeData episode : (List<EpisodeData>) episodes) {
            freshEpisodes.add(new PodcastEpisode(episode, podcastId, baseArtworkUrl));
        }
        Long key = podcastId;
        PodcastCache.episodeCache.put(key, freshEpisodes);
        return freshEpisodes;
    }

    public final PodcastEpisode getEpisodeById(long episodeId, long podcastId) {
        List episodes;
        synchronized (this) {
            episodes = (List) episodeCache.get(podcastId);
            if (episodes == null) {
                return null;
            }
        }
        for (Object episode : episodes) {
            if (((PodcastEpisode) episode).getObjectId() == episodeId) {
                return (PodcastEpisode) episode;
            }
        }
        return null;
    }

    public final Podcast getPodcast(long podcastId) {
        return getPodcastById(podcastId);
    }

    public final Podcast fetchPodcast(long podcastId) {
        PodcastData freshPodcast = PodcastApi.getPodcast(podcastId);
        if (freshPodcast == null) {
            return null;
        }
        String artworkUrl = freshPodcast.getArtworkUrl();
        String safeArtworkUrl = artworkUrl == null ? "" : artworkUrl;
        return new Podcast(freshPodcast.getId(), freshPodcast.getName(), freshPodcast.getDescription(), freshPodcast.getAuthor(), safeArtworkUrl);
    }

    public final List searchPodcasts(String query) {
        List results = PodcastApi.searchPodcasts(query);
        ArrayList fetchedPodcasts;
        if (results != null) {
            fetchedPodcasts = new ArrayList<>(results.size());
            for (PodcastSearchResult result : (List<PodcastSearchResult>) results) {
                fetchedPodcasts.add(new Podcast(result.getId(), result.getName(), result.getDescription(), result.getAuthor(), null));
            }
        } else {
            fetchedPodcasts = null;
        }
        List cached;
        synchronized (this) {
            if (fetchedPodcasts != null) {
                podcastCache = CollectionsKt.toList(fetchedPodcasts);
            }
            cached = podcastCache;
        }
        // Returns null only when the search failed and the cache is empty; a failed search with 3
        // cached podcasts still returns those 3, and an empty successful result clears the cache
        // and returns the empty list.
        return !cached.isEmpty() || results != null ? cached : null;
    }
}
