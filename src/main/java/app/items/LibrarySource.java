/*
 * Reads library data for the current country from the application's database singleton, looking up
 * the Country row from the code in CountrySettings on each call. Station, genre, region and list
 * queries go through static model helpers, podcast data goes through PodcastCache, and the
 * TokenProvider supplies a user token for recent stations and for countries that require one. A
 * missing country row is handled three ways: fetchGenres, fetchGenreList and fetchStationsInRange
 * throw, fetchSubscribedPodcasts and fetchLocalStations return an empty list, and
 * fetchPopularStations queries without a country filter.
 */
package app.items;

import com.tordato.countryradios.CountryRadiosApplication;

import auth.TokenProvider;

import database.Database;

import listing.GenreItem;
import listing.RegionItem;
import listing.StationListItem;

import model.Country;
import model.Genre;
import model.Station;
import model.StationList;
import model.UserToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.collections.CollectionsKt;

import settings.CountrySettings;

public final class LibrarySource {
    /**
     * Source of the user token; only fetchStations and the token branch of fetchPopularStations
     * read it.
     */
    public final TokenProvider api;

    public LibrarySource(TokenProvider api) {
        this.api = api;
    }

    public final List fetchGenres() {
        Database db = CountryRadiosApplication.getInstance().getDatabase();
        Country country = Country.getByCode(db, getCountryCode());
        if (country == null) {
            throw new RuntimeException("Null country when getting list of genres!");
        }
        List genres = Genre.getForCountry(db, country.getId());
        List items;
        if (genres != null) {
            // Presizes to the genre count, or to 10 if the value is not a Collection; each genre
            // then costs one count query, so three genres give three GenreItems from three
            // queries.
            items = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(genres, 10));
            for (Genre genre : (Iterable<Genre>) genres) {
                long count = Station.countForGenre(db, country.getId(), genre.getId());
                items.add(new GenreItem(genre.getId(), genre.getName(), count));
            }
        } else {
            items = CollectionsKt.emptyList();
        }
        return items;
    }

    public final String getCountryCode() {
        // The code is read on every call rather than stored, so a country change in settings takes
        // effect on the next query.
        return CountrySettings.INSTANCE.getCountryCode(false);
    }

    public final List fetchStations(int limit) {
        UserToken token = api.getToken();
        // Without a token no recent-stations query is made and an empty list is returned.
        if (token == null) {
            return CollectionsKt.emptyList();
        }
        // Only negative limits are rewritten: -1 becomes 1000, while 0 is passed through
        // unchanged.
        int stationLimit = limit < 0 ? 1000 : limit;
        List stations = Station.getRecent(CountryRadiosApplication.getInstance().getDatabase(), token, stationLimit);
        return stations == null ? CollectionsKt.emptyList() : stations;
    }

    public final List fetchPodcastEpisodes(long podcastId) {
        // Forcing a reload makes PodcastCache skip its episode map and call PodcastApi, though the
        // fresh list is still stored there.
        List episodes = PodcastCache.INSTANCE.getEpisodes(podcastId, true);
        return episodes == null ? CollectionsKt.emptyList() : episodes;
    }

    public final List fetchSubscribedPodcasts() {
        Country country = Country.getByCode(CountryRadiosApplication.getInstance().getDatabase(), getCountryCode());
        if (country == null) {
            return CollectionsKt.emptyList();
        }
        // The country code itself is the search query; a successful search replaces PodcastCache's
        // podcast list.
        List podcasts = PodcastCache.INSTANCE.searchPodcasts(country.getCode());
        return podcasts == null ? CollectionsKt.emptyList() : podcasts;
    }

    public final List fetchSavedStations() {
        Database db = CountryRadiosApplication.getInstance().getDatabase();
        List stationLists = StationList.getAll(db);
        ArrayList items = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(stationLists, 10));
        for (StationList stationList : (Iterable<StationList>) stationLists) {
            // One count query per saved list, the same per-item pattern as fetchGenres.
            long stationCount = Station.countForList(db, stationList.getId());
            items.add(new StationListItem(stationList.getId(), stationList.getName(), stationCount));
        }
        return items;
    }

    public final List fetchGenreStations(long genreId, int limit) {
        int stationLimit = limit < 0 ? 1000 : limit;
        return Station.getForGenre(CountryRadiosApplication.getInstance().getDatabase(), genreId, stationLimit);
    }

    public final List fetchRegionStations(long regionId, int limit) {
        return Station.getForRegion(CountryRadiosApplication.getInstance().getDatabase(), regionId, limit < 0 ? 1000 : limit);
    }

    public final HashMap fetchStationCounts(List stationIds) {
        return Station.getCounts(CountryRadiosApplication.getInstance().getDatabase(), stationIds);
    }

    public final List fetchStationsByIds(List stationIds) {
        return Station.getByIds(CountryRadiosApplication.getInstance().getDatabase(), stationIds);
    }

    public final List fetchPopularStations(int limit) {
        Database db = CountryRadiosApplication.getInstance().getDatabase();
        Country country = Country.getByCode(db, getCountryCode());
        if (limit < 0) {
            limit = 1000;
        }
        List stations;
        // With no country row, popular stations are queried without a country filter; otherwise
        // the country decides whether the user token is part of the query.
        if (country == null) {
            stations = Station.getPopular(db, limit);
        } else if (country.requiresToken()) {
            UserToken token = api.getToken();
            // Passes whatever token the provider currently holds.
            stations = Station.getPopularWithToken(db, country.getId(), token, limit);
        } else {
            stations = Station.getPopularForCountry(db, country.getId(), limit);
        }
        return stations;
    }

    public final List fetchGenreList() {
        Database db = CountryRadiosApplication.getInstance().getDatabase();
        Country country = Country.getByCode(db, getCountryCode());
        if (country == null) {
            throw new RuntimeException("Null country when getting list of genres!");
        }
        // Regions are stored as Country rows under the selected country; each one gets its own
        // station count query.
        List regions = Country.getRegions(db, country.getId());
        List items;
        if (regions != null) {
            items = new ArrayList<>();
            for (Country region : (Iterable<Country>) regions) {
                long count = Station.countForRegion(db, region.getId());
                items.add(new RegionItem(region.getId(), region.getName(), count));
            }
        } else {
            items = CollectionsKt.emptyList();
        }
        return items;
    }

    public final List fetchLocalStations() {
        Database db = CountryRadiosApplication.getInstance().getDatabase();
        Country country = Country.getByCode(db, getCountryCode());
        if (country == null) {
            return CollectionsKt.emptyList();
        }
        // Uses a fixed limit of 1000, the same value the other methods substitute for negative
        // limits.
        return Station.getLocal(db, country.getId(), 1000);
    }

    public final List fetchStationsInRange(Long lowerBound, Long upperBound) {
        Database db = CountryRadiosApplication.getInstance().getDatabase();
        Country country = Country.getByCode(db, getCountryCode());
        if (country == null) {
            throw new RuntimeException("Null country when getting list of genres!");
        }
        List stations = Station.getInRange(db, country.getId(), lowerBound, upperBound);
        return stations == null ? CollectionsKt.emptyList() : stations;
    }

    public final boolean hasSavedStations() {
        return StationList.hasAny(CountryRadiosApplication.getInstance().getDatabase());
    }

    public final Station findStationByName(String name) {
        // Matches by name using the locale code from settings, not the country code the other
        // queries use.
        return Station.findByName(CountryRadiosApplication.getInstance().getDatabase(), name, CountrySettings.INSTANCE.getLocaleCode());
    }
}
