/*
 * Turns a NowPlayingState into the playable item it refers to and checks whether that item is a
 * user favorite.
 */
package app.items;

import com.garlano.mytuner.dataprovider.db.objects.Podcast;
import com.tordato.countryradios.CountryRadiosApplication;

import history.Playable;
import model.Station;

import nowplaying.NowPlayingState;

import userselected.UserSelectedRepository;

public final class SavedItemResolver {
    public final Playable resolveItem(NowPlayingState state) {
        if (state instanceof NowPlayingState.StationState) {
            // Stations are read from the database by id; episodes come only from PodcastCache's
            // episode map, so an episode whose list was never loaded resolves to null.
            return Station.getById(CountryRadiosApplication.getInstance().getDatabase(), ((NowPlayingState.StationState) state).getStationId());
        }
        if (state instanceof NowPlayingState.EpisodeState) {
            PodcastCache cache = PodcastCache.INSTANCE;
            NowPlayingState.EpisodeState episodeState = (NowPlayingState.EpisodeState) state;
            return cache.getEpisodeById(episodeState.getEpisodeId(), episodeState.getPodcastId());
        }
        return null;
    }

    public final boolean isSaved(NowPlayingState state) {
        boolean saved;
        if (state instanceof NowPlayingState.EpisodeState) {
            // For an episode the favorite check is made on its podcast, fetched through
            // PodcastCache, rather than on the episode.
            Podcast podcast = PodcastCache.INSTANCE.getPodcast(((NowPlayingState.EpisodeState) state).getPodcastId());
            saved = UserSelectedRepository.isFavorite(CountryRadiosApplication.getInstance().getDaoSession(), podcast);
        } else {
            Playable item = resolveItem(state);
            // Any other state resolves to null and is passed to the favorite check as such.
            saved = UserSelectedRepository.isFavorite(CountryRadiosApplication.getInstance().getDaoSession(), (history.StoreExtraAdapter) item);
        }
        return saved;
    }
}
