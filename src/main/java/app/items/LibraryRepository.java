/*
 * Facade that forwards each library query to one of two backends: podcast lists come from the
 * ItemListStore, while stations, playlists, charts, counts and the subscribed-topic search go to
 * LibrarySource. It keeps no state beyond the two references.
 */
package app.items;

import model.Station;

import java.util.HashMap;
import java.util.List;

public final class LibraryRepository {
    public final LibrarySource source;
    public final ItemListStore podcastSource;

    public LibraryRepository(LibrarySource source, ItemListStore podcastSource) {
        this.source = source;
        this.podcastSource = podcastSource;
    }

    public final List getPodcasts() {
        return podcastSource.getItemsByCount();
    }

    public final List getRecentStations() {
        // Requests a fixed limit of 60; LibrarySource only rewrites negative limits, so its 1000
        // fallback never applies here.
        return source.fetchStations(60);
    }

    public final List podcastEpisodes(long podcastId) {
        return source.fetchPodcastEpisodes(podcastId);
    }

    public final List getSubscribedTopics() {
        // Runs the country-code podcast search, which also replaces PodcastCache's shared podcast
        // list.
        return source.fetchSubscribedPodcasts();
    }

    public final List getSubscribedPodcasts() {
        return podcastSource.getItemsByDate();
    }

    public final List getPlaylists() {
        return source.fetchSavedStations();
    }

    public final List genreChart(long genreId, int limit) {
        return source.fetchGenreStations(genreId, limit);
    }

    public final HashMap stationCounts(List stationIds) {
        return source.fetchStationCounts(stationIds);
    }

    public final List popularStations(int limit) {
        return source.fetchPopularStations(limit);
    }

    public final boolean isCollectionAvailable() {
        return source.hasSavedStations();
    }

    public final Station findLocalStation(String name) {
        return source.findStationByName(name);
    }
}
