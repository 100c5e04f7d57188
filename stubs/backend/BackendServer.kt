// Stands in for the app's backend API (device registration, home tabs, search, catalogue, podcasts, geolocation,
// song metadata, stats upload): a small HTTP server on 127.0.0.1 answering from the catalogue it holds and the request.
package backend

import com.squareup.moshi.Moshi
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import standin.StreamServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors

/**
 * Start with [BackendServer.start] (a free port on 127.0.0.1), point the app at [baseUrl] with the system property
 * `countryradios.api.url`, [stop] when done. Station and episode stream URLs are built on [streamBase]; started on a
 * [StreamServer], song metadata names what its station streams are titled with.
 */
class BackendServer private constructor(
    private val streamBase: String, private val catalogue: Catalogue, private val streams: StreamServer? = null,
) {
    private val server: HttpServer = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
    private val moshi = Moshi.Builder().build()
    private val json = moshi.adapter(Any::class.java)

    /** device token -> the registration body it was issued for */
    val devices = ConcurrentHashMap<String, Map<String, Any?>>()
    /** device token -> every stats upload received from it */
    val statsUploads = ConcurrentHashMap<String, MutableList<Map<String, Any?>>>()

    val baseUrl: String get() = "http://127.0.0.1:${server.address.port}/"

    init {
        server.executor = Executors.newFixedThreadPool(2) { r -> Thread(r, "backend-stand-in").apply { isDaemon = true } }
        server.createContext("/") { exchange ->
            val answer = try {
                route(exchange)
            } catch (e: IllegalArgumentException) {
                error(400, e.message ?: "bad request")
            }
            val bytes = json.toJson(answer.second).toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json")
            exchange.sendResponseHeaders(answer.first, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        server.start()
    }

    fun stop() = server.stop(0)

    private fun route(exchange: HttpExchange): Pair<Int, Map<String, Any?>> {
        val path = exchange.requestURI.path.trimEnd('/')
        val query = parseQuery(exchange.requestURI.rawQuery)
        val body: Map<String, Any?> = if (exchange.requestMethod == "POST") {
            val text = exchange.requestBody.readBytes().decodeToString()
            @Suppress("UNCHECKED_CAST")
            (if (text.isBlank()) emptyMap<String, Any?>() else json.fromJson(text) as? Map<String, Any?>) ?: emptyMap()
        } else emptyMap()
        return when (path) {
            "/register_device" -> ok(registerDevice(body))
            "/home" -> ok(home(body))
            "/search" -> ok(search(body))
            "/countries" -> ok(mapOf("countries" to catalogue.countries.map { countryJson(it) }))
            "/genres" -> ok(mapOf("genres" to catalogue.genres.map { mapOf("genre_id" to it.id, "name" to it.name) }))
            "/stations" -> ok(stations(query))
            "/world_tops" -> ok(worldTops(query))
            "/podcast_tops" -> ok(podcastTops(query))
            "/podcast_info" -> podcastInfo(query)
            "/podcast_episodes" -> podcastEpisodes(query)
            "/geolocation" -> ok(geolocation(query))
            "/metadata" -> ok(metadata(body))
            "/sync_stats" -> syncStats(body)
            else -> error(404, "no endpoint $path")
        }
    }

    private fun ok(map: Map<String, Any?>) = 200 to (mapOf("error_code" to 0, "error_message" to "") + map)

    private fun error(status: Int, message: String) = status to mapOf<String, Any?>("error_code" to status, "error_message" to message)

    private fun registerDevice(body: Map<String, Any?>): Map<String, Any?> {
        val codename = body.str("app_codename") ?: throw IllegalArgumentException("app_codename missing")
        val seed = listOf(codename, body.str("hardware_model"), body.str("serial_number"), body.str("os_version"), devices.size)
        val token = UUID.nameUUIDFromBytes(seed.joinToString("|").toByteArray()).toString()
        devices[token] = body
        return mapOf("device_token" to token)
    }

    private fun home(body: Map<String, Any?>): Map<String, Any?> {
        val country = catalogue.country(body.str("country_code")) ?: throw IllegalArgumentException("unknown country")
        val inCountry = catalogue.stations.filter { it.countryId == country.id }.sortedByDescending { it.popularity }
        val tabs = listOf(
            mapOf("key" to "nationals", "name" to "National", "list" to inCountry.filter { it.regionId == null }.map { mapOf("radio" to it.id) }),
            mapOf("key" to "regionals", "name" to "Regional", "list" to inCountry.filter { it.regionId != null }.map { mapOf("radio" to it.id) }),
            mapOf("key" to "podcasts", "name" to "Podcasts",
                "list" to catalogue.podcastsFor(country.code).mapIndexed { i, p -> mapOf("podcast" to podcastJson(p, i + 1)) }),
        )
        val topType = body.str("top_type").orEmpty()
        return mapOf("tabs" to if (topType.isEmpty()) tabs else tabs.filter { it["key"] == topType })
    }

    private fun search(body: Map<String, Any?>): Map<String, Any?> {
        val terms = body.str("search_terms")?.trim()?.lowercase().orEmpty()
        if (terms.isEmpty()) return mapOf("search_results" to emptyList<Any>(), "search_uuid" to null)
        val country = catalogue.country(body.str("country_code"))
        val stations = catalogue.stations.filter { terms in it.name.lowercase() || catalogue.genreNames(it).any { g -> terms in g.lowercase() } }
            // stations of the asked country first, then by popularity
            .sortedWith(compareBy<Station>({ it.countryId != country?.id }, { -it.popularity }))
            .map { mapOf("id" to it.id, "name" to it.name, "artist_name" to catalogue.countryById(it.countryId)?.name.orEmpty(), "artwork_url" to it.imageUrl, "type" to "radio") }
        val podcasts = catalogue.podcasts.filter { terms in it.name.lowercase() || terms in it.artist.lowercase() }
            .map { mapOf("id" to it.id, "name" to it.name, "artist_name" to it.artist, "artwork_url" to it.artworkUrl, "type" to "podcast") }
        val uuid = UUID.nameUUIDFromBytes("$terms|${country?.code}|${System.nanoTime()}".toByteArray()).toString()
        return mapOf("search_results" to stations + podcasts, "search_uuid" to uuid)
    }

    private fun stations(query: Map<String, String>): Map<String, Any?> {
        val code = query["country_code"]
        val country = code?.let { catalogue.country(it) ?: throw IllegalArgumentException("unknown country $it") }
        val regionId = query["region_id"]?.toLong()
        val genreId = query["genre_id"]?.toLong()
        val list = catalogue.stations.filter {
            (country == null || it.countryId == country.id) && (regionId == null || it.regionId == regionId) &&
                (genreId == null || genreId in it.genreIds)
        }.sortedByDescending { it.popularity }
        return mapOf("stations" to list.limit(query).map { stationJson(it) })
    }

    private fun worldTops(query: Map<String, String>): Map<String, Any?> {
        val by = query["by"] ?: throw IllegalArgumentException("by missing")
        val id = query["id"]?.toLong()
        val list = when (by) {
            "genre" -> catalogue.stations.filter { id == null || id in it.genreIds }
            "country" -> catalogue.stations.filter { id == null || it.countryId == id }
            else -> throw IllegalArgumentException("by must be genre or country")
        }.sortedByDescending { it.popularity }
        return mapOf("stations" to list.limit(query).map { stationJson(it) })
    }

    private fun podcastTops(query: Map<String, String>): Map<String, Any?> {
        val list = catalogue.podcastsFor(query["country_code"])
        return mapOf("tops" to list.limit(query).mapIndexed { i, p -> podcastJson(p, i + 1) })
    }

    private fun podcastInfo(query: Map<String, String>): Pair<Int, Map<String, Any?>> {
        val podcast = catalogue.podcast(query["podcast_id"]?.toLong()) ?: return error(404, "no such podcast")
        return ok(mapOf("podcast" to podcastJson(podcast, catalogue.podcasts.indexOf(podcast) + 1) + ("description" to podcast.description)))
    }

    private fun podcastEpisodes(query: Map<String, String>): Pair<Int, Map<String, Any?>> {
        val podcast = catalogue.podcast(query["podcast_id"]?.toLong()) ?: return error(404, "no such podcast")
        val episodes = podcast.episodes.sortedByDescending { it.date }.limit(query).mapIndexed { i, e ->
            mapOf("id" to e.id, "parsed_date" to e.date, "title" to e.title, "rank" to i + 1, "media_url" to "${streamBase.trimEnd('/')}/episode/${e.id}")
        }
        return ok(mapOf("episodes" to episodes))
    }

    /** The country asked for (or the one of the caller's locale, "en_GB" -> GB), its region codes and its centre. */
    private fun geolocation(query: Map<String, String>): Map<String, Any?> {
        val code = query["country_code"] ?: query["locale"]?.substringAfter('_', "")
        val country = catalogue.country(code) ?: return mapOf("geolocation_codes" to emptyList<String>(), "country_code" to null)
        return mapOf(
            "geolocation_codes" to listOf(country.code) + catalogue.regionsOf(country).map { "${country.code}-${it.code}" },
            "country_code" to country.code, "latitude" to country.latitude, "longitude" to country.longitude,
        )
    }

    /** What each asked station plays now: the song of its playlist that its stream is titled with now, if any. */
    private fun metadata(body: Map<String, Any?>): Map<String, Any?> {
        val ids = (body["radio_ids"] as? List<*>)?.mapNotNull { (it as? Number)?.toLong() } ?: throw IllegalArgumentException("radio_ids missing")
        return mapOf("radios_metadata" to ids.mapNotNull { id -> catalogue.stations.firstOrNull { it.id == id } }.map { s ->
            val title = streams?.nowPlaying("/station/${s.id}")
            val index = s.playlist.indexOfFirst { (artist, track) -> "$artist - $track" == title }
            if (index < 0) mapOf("radio_id" to s.id, "no_metadata_available" to true)
            else {
                val (artist, track) = s.playlist[index]
                mapOf("radio_id" to s.id, "no_metadata_available" to false, "itunes_song_id" to s.id * 1000 + index,
                    "artist_name" to artist, "track_name" to track, "metadata" to "$artist - $track")
            }
        })
    }

    private fun syncStats(body: Map<String, Any?>): Pair<Int, Map<String, Any?>> {
        val token = body.str("device_token")
        if (token == null || !devices.containsKey(token)) return error(401, "unknown device")
        statsUploads.getOrPut(token) { java.util.Collections.synchronizedList(mutableListOf()) }.add(body)
        val received = listOf("plays", "songs", "app_usage", "podcasts", "volume_changes").sumOf { (body[it] as? List<*>)?.size ?: 0 }
        return ok(mapOf("received" to received))
    }

    private fun countryJson(c: Country) = mapOf(
        "country_id" to c.id, "code" to c.code, "name" to c.name, "requires_token" to c.requiresToken,
        "latitude" to c.latitude, "longitude" to c.longitude,
        "regions" to catalogue.regionsOf(c).map { mapOf("region_id" to it.id, "code" to it.code, "name" to it.name) },
    )

    private fun stationJson(s: Station) = mapOf(
        "radio_id" to s.id, "name" to s.name, "country_code" to catalogue.countryById(s.countryId)?.code, "region_id" to s.regionId,
        "genres" to s.genreIds, "artwork_url" to s.imageUrl, "stream_url" to "${streamBase.trimEnd('/')}/station/${s.id}",
        "popularity" to s.popularity, "frequency" to s.frequency,
    )

    private fun podcastJson(p: Podcast, position: Int) =
        mapOf("podcast_id" to p.id, "name" to p.name, "artist_name" to p.artist, "artwork_url" to p.artworkUrl, "position" to position)

    private fun <T> List<T>.limit(query: Map<String, String>): List<T> {
        val limit = query["limit"]?.toInt() ?: return this
        return if (limit < 0) this else take(limit)
    }

    private fun Map<String, Any?>.str(key: String) = this[key] as? String

    private fun parseQuery(raw: String?): Map<String, String> = raw.orEmpty().split('&').filter { it.contains('=') }
        .associate { URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('='), "UTF-8") }

    companion object {
        /** Starts a stand-in on a free port of 127.0.0.1 holding the [Catalogue.standard] catalogue. */
        @JvmStatic
        fun start(streamBase: String): BackendServer = BackendServer(streamBase, Catalogue.standard())

        /** The same, with the stations' streams on [streams]. */
        @JvmStatic
        fun start(streams: StreamServer): BackendServer = BackendServer(streams.url(""), Catalogue.standard(), streams)
    }
}
