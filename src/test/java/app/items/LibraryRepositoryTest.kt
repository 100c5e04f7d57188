package app.items

import app.data.DataProvider
import backend.BackendRule
import com.garlano.ituner.data.APISyncService
import com.tordato.countryradios.CountryRadiosApplication
import listing.GenreItem
import listing.RegionItem
import listing.StationListItem
import model.Station
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import settings.CountrySettings

@RunWith(RobolectricTestRunner::class)
class LibraryRepositoryTest {
    @get:Rule
    val backend = BackendRule()

    @Test
    fun stationGenreRegionAndListQueriesOfTheCountryHonourTheirLimits() {
        assertTrue(APISyncService().syncCatalogue())
        CountrySettings.setCountryCode("US")
        CountryRadiosApplication.getInstance().getDatabase().writableDatabase.apply {
            execSQL("INSERT INTO station_lists (id, name) VALUES (?, ?)", arrayOf<Any>(1, "Drive"))
            execSQL("INSERT INTO station_list_items (list_id, station_id) VALUES (1, 101), (1, 203)")
        }
        val repository = LibraryRepository(LibrarySource(DataProvider), ItemListStore())

        assertEquals(listOf(101L), repository.genreChart(4, 1).map { (it as Station).id })
        assertEquals(4, repository.genreChart(4, -1).size)
        assertEquals(listOf(101L, 102L), repository.popularStations(2).map { (it as Station).id })
        assertEquals(5, repository.popularStations(-1).size)
        assertEquals(
            listOf(GenreItem(4, "Country", 2), GenreItem(5, "Jazz", 1), GenreItem(3, "News", 1), GenreItem(1, "Pop", 1), GenreItem(2, "Rock", 1)),
            repository.source.fetchGenres()
        )
        assertEquals(listOf(RegionItem(11, "California", 2), RegionItem(12, "Texas", 1)), repository.source.fetchGenreList())
        assertEquals(listOf(StationListItem(1, "Drive", 2)), repository.playlists)
        // recents need a user token: none before the device is registered
        assertTrue(repository.recentStations.isEmpty())
    }
}
