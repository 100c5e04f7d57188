/*
 * Holds the Moshi response models for the backend API, nested under APIResponse. Each top-level
 * reply extends BaseResponse, so error_code and error_message are read alongside its payload. Item
 * types such as HomeTab, APIPodcast and SearchResult are decoded as parts of those replies. The
 * generated adapters map the snake_case JSON keys through the @Json names.
 */
package com.garlano.mytuner.dataprovider.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

class APIResponse {
    /**
     * BaseResponse is open so that every reply class can inherit the two error fields. If the
     * error keys are missing, errorCode stays 0 and errorMessage stays at its initializer.
     */
    @JsonClass(generateAdapter = true)
    open class BaseResponse {
        @Json(name = "error_code") var errorCode: Int = 0
        @Json(name = "error_message") var errorMessage: String = ""
    }

    @JsonClass(generateAdapter = true)
    class RegisterDevice : BaseResponse() {
        @Json(name = "device_token") var deviceToken: String? = null
    }

    @JsonClass(generateAdapter = true)
    class Metadata : BaseResponse() {
        /**
         * This list is nullable with no empty default, so a reply without radios_metadata leaves
         * it null rather than empty, and callers must null-check it.
         */
        @Json(name = "radios_metadata") var radiosMetadata: List<RadioMetadata>? = null
    }

    /**
     * Unlike the other models, RadioMetadata is a data class built through its constructor. Its
     * equality and copy are therefore by value, and each parameter falls back to its default when
     * its key is absent.
     */
    @JsonClass(generateAdapter = true)
    data class RadioMetadata(
            @Json(name = "radio_id") val radioId: Long = 0L,
            @Json(name = "no_metadata_available") val noMetadataAvailable: Boolean = false,
            @Json(name = "itunes_song_id") val itunesSongId: Long = 0L,
            @Json(name = "artwork_url_small") val artworkUrlSmall: String = "",
            @Json(name = "artwork_url_large") val artworkUrlLarge: String = "",
            @Json(name = "artist_name") val artistName: String = "",
            @Json(name = "preview_url") val previewUrl: String = "",
            @Json(name = "track_name") val trackName: String = "",
            @Json(name = "metadata") val metadata: String = ""
    )

    @JsonClass(generateAdapter = true)
    class Geolocation : BaseResponse() {
        /**
         * The codes field is an Array, so comparing two Geolocation codes values with == checks
         * identity, not contents.
         */
        @Json(name = "geolocation_codes") var codes: Array<String> = emptyArray()
        @Json(name = "country_code") var countryCode: String? = null
        @Json(name = "latitude") var latitude: Double = 0.0
        @Json(name = "longitude") var longitude: Double = 0.0
    }

    @JsonClass(generateAdapter = true)
    class Home : BaseResponse() {
        @Json(name = "tabs") var tabs: List<HomeTab> = emptyList()
    }

    @JsonClass(generateAdapter = true)
    class HomeTab {
        @Json(name = "key") var key: String = ""
        @Json(name = "name") var name: String = ""
        /**
         * The JSON key "list" is stored as tabItems.
         */
        @Json(name = "list") var tabItems: List<HomeTabItem> = emptyList()
    }

    @JsonClass(generateAdapter = true)
    class HomeTabItem {
        /**
         * Both radioId and podcast are nullable, so callers must check which one an item carries.
         */
        @Json(name = "radio") var radioId: Long? = null
        @Json(name = "podcast") var podcast: APIPodcast? = null
    }

    @JsonClass(generateAdapter = true)
    class Search : BaseResponse() {
        @Json(name = "search_results") var searchResults: List<SearchResult>? = null
        @Json(name = "search_uuid") var searchUuid: String? = null
    }

    @JsonClass(generateAdapter = true)
    class PodcastInfo : BaseResponse() {
        @Json(name = "podcast") var podcast: APIPodcastInfo? = null
    }
    @JsonClass(generateAdapter = true)
    class PodcastTops : BaseResponse() {
        @Json(name = "tops") var podcasts: List<APIPodcast>? = null
    }
    @JsonClass(generateAdapter = true)
    class PodcastEpisodes : BaseResponse() {
        @Json(name = "episodes") var episodes: List<APIPodcastEpisode>? = null
    }

    @JsonClass(generateAdapter = true)
    class APIPodcast {
        @Json(name = "podcast_id") var id: Long = 0
        @Json(name = "name") var name: String = ""
        @Json(name = "artist_name") var artistName: String = ""
        @Json(name = "artwork_url") var artworkUrl: String = ""
        @Json(name = "position") var position: Int = 0
    }

    @JsonClass(generateAdapter = true)
    class APIPodcastInfo {
        @Json(name = "podcast_id") var id: Long = 0
        /**
         * These three fields are lateinit. Reading name, artistName or artworkUrl before they are
         * assigned throws UninitializedPropertyAccessException, unlike the defaulted fields in
         * APIPodcast.
         */
        @Json(name = "name") lateinit var name: String
        @Json(name = "artist_name") lateinit var artistName: String
        @Json(name = "artwork_url") lateinit var artworkUrl: String
        @Json(name = "description") var description: String? = null
        @Json(name = "position") var position: Int = 0
    }

    @JsonClass(generateAdapter = true)
    class APIPodcastEpisode {
        @Json(name = "id") var id: Long = 0
        /**
         * The parsed_date key is stored as a Long named parsedDateSeconds, defaulting to 0.
         */
        @Json(name = "parsed_date") var parsedDateSeconds: Long = 0L
        @Json(name = "title") var title: String? = null
        /**
         * The JSON key "rank" is stored as ranking.
         */
        @Json(name = "rank") var ranking: Long = 0
        @Json(name = "media_url") var mediaUrl: String? = null
    }

    @JsonClass(generateAdapter = true)
    class SearchResult {
        @Json(name = "name") var name: String = ""
        @Json(name = "artist_name") var artistName: String = ""
        @Json(name = "id") var id: Long = 0
        @Json(name = "artwork_url") var artworkUrl: String = ""
        @Json(name = "type") var type: String = ""
    }
}
