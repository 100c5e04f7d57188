// Stands in for the app's backend catalogue: the countries, regions, genres, stations and podcasts the backend
// stand-in (BackendServer) answers from.
package backend

class Country(val id: Long, val code: String, val name: String, val requiresToken: Boolean, val latitude: Double, val longitude: Double)

class Region(val id: Long, val countryId: Long, val code: String, val name: String)

class Genre(val id: Long, val name: String)

class Station(
    val id: Long, val name: String, val countryId: Long, val regionId: Long?, val genreIds: List<Long>,
    val popularity: Int, val frequency: Double, val playlist: List<Pair<String, String>>,
) {
    val imageUrl: String get() = "https://img.invalid/station/$id.png"
}

class Episode(val id: Long, val title: String, val date: Long)

class Podcast(
    val id: Long, val name: String, val artist: String, val description: String, val countryCodes: List<String>,
    val episodes: List<Episode>,
) {
    val artworkUrl: String get() = "https://img.invalid/podcast/$id/100x100b.jpg"
}

class Catalogue(
    val countries: List<Country>, val regions: List<Region>, val genres: List<Genre>, val stations: List<Station>,
    val podcasts: List<Podcast>,
) {
    fun country(code: String?) = countries.firstOrNull { it.code.equals(code, ignoreCase = true) }
    fun countryById(id: Long) = countries.firstOrNull { it.id == id }
    fun regionsOf(country: Country) = regions.filter { it.countryId == country.id }
    fun genreNames(station: Station) = genres.filter { it.id in station.genreIds }.map { it.name }
    fun podcast(id: Long?) = podcasts.firstOrNull { it.id == id }
    fun podcastsFor(code: String?) = podcasts.filter { code == null || code.uppercase() in it.countryCodes }

    companion object {
        private const val DAY = 86_400L

        fun standard(): Catalogue {
            val songs = listOf("Lena Hart" to "Open Road", "The Maple Set" to "Porch Light", "Ivo Brandt" to "Northbound",
                "Cass & Reed" to "Dust and Gold", "Mira Sol" to "Harbour Lights")
            fun playlist(seed: Int) = List(3) { songs[(seed + it) % songs.size] }
            val stations = listOf(
                Station(101, "Prairie Country FM", 1, null, listOf(4), 950, 98.1, playlist(0)),
                Station(102, "Liberty News Radio", 1, null, listOf(3), 870, 101.5, emptyList()),
                Station(103, "Golden State Rock", 1, 11, listOf(2), 640, 94.7, playlist(1)),
                Station(104, "Lone Star Country", 1, 12, listOf(4, 1), 720, 96.3, playlist(2)),
                Station(105, "Bay Jazz 88", 1, 11, listOf(5), 310, 88.5, playlist(3)),
                Station(201, "Albion Pop", 2, null, listOf(1), 900, 99.9, playlist(4)),
                Station(202, "Crown News", 2, null, listOf(3), 800, 93.2, emptyList()),
                Station(203, "Highland Country", 2, 21, listOf(4), 420, 102.8, playlist(0)),
                Station(204, "Thames Rock", 2, 22, listOf(2), 560, 97.4, playlist(1)),
                Station(301, "Meseta Pop", 3, null, listOf(1), 880, 91.0, playlist(2)),
                Station(302, "Radio Sol Noticias", 3, null, listOf(3), 760, 105.1, emptyList()),
                Station(303, "Rambla Rock", 3, 31, listOf(2), 500, 95.5, playlist(3)),
                Station(304, "Madrid Country Club", 3, 32, listOf(4), 280, 89.9, playlist(4)),
            )
            fun episodes(podcastId: Long, names: List<String>) =
                names.mapIndexed { i, t -> Episode(podcastId * 100 + i + 1, t, 1_767_225_600L - i * 7 * DAY) }
            return Catalogue(
                countries = listOf(
                    Country(1, "US", "United States", false, 39.8, -98.6),
                    Country(2, "GB", "United Kingdom", false, 54.0, -2.0),
                    Country(3, "ES", "Spain", true, 40.4, -3.7),
                ),
                regions = listOf(
                    Region(11, 1, "CA", "California"), Region(12, 1, "TX", "Texas"),
                    Region(21, 2, "SCT", "Scotland"), Region(22, 2, "ENG", "England"),
                    Region(31, 3, "CT", "Catalonia"), Region(32, 3, "MD", "Madrid"),
                ),
                genres = listOf(Genre(1, "Pop"), Genre(2, "Rock"), Genre(3, "News"), Genre(4, "Country"), Genre(5, "Jazz")),
                stations = stations,
                podcasts = listOf(
                    Podcast(7001, "Back Roads Stories", "Nora Quill", "Tales from small towns, one road at a time.",
                        listOf("US", "GB"), episodes(7001, listOf("The Last Diner", "Grain Elevators", "County Fair"))),
                    Podcast(7002, "Fiddle & Steel", "Jonah Vale", "The history of country music, record by record.",
                        listOf("US", "GB", "ES"), episodes(7002, listOf("Early Strings", "The Steel Guitar", "Honky-Tonk"))),
                    Podcast(7003, "Morning Wire", "Crown News", "The day's headlines in fifteen minutes.",
                        listOf("GB"), episodes(7003, listOf("Monday Brief", "Tuesday Brief"))),
                    Podcast(7004, "Charla Country", "Lucía Prado", "Country music in Spanish, with guests.",
                        listOf("ES"), episodes(7004, listOf("Raíces", "Nashville desde Madrid"))),
                ),
            )
        }
    }
}
