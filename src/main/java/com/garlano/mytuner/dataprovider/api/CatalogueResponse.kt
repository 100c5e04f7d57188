package com.garlano.mytuner.dataprovider.api

import com.squareup.moshi.Json

/**
 * The backend's catalogue answers (countries with their regions, genres, stations), read by the sync into the
 * local stores and by the screens for world tops.
 */
class CatalogueResponse {
    class Countries : APIResponse.BaseResponse() {
        @Json(name = "countries") var countries: List<APICountry> = emptyList()
    }

    class Genres : APIResponse.BaseResponse() {
        @Json(name = "genres") var genres: List<APIGenre> = emptyList()
    }

    class Stations : APIResponse.BaseResponse() {
        @Json(name = "stations") var stations: List<APIStation> = emptyList()
    }

    class APICountry {
        @Json(name = "country_id") var id: Long = 0
        @Json(name = "code") var code: String = ""
        @Json(name = "name") var name: String = ""
        @Json(name = "requires_token") var requiresToken: Boolean = false
        @Json(name = "regions") var regions: List<APIRegion> = emptyList()
    }

    class APIRegion {
        @Json(name = "region_id") var id: Long = 0
        @Json(name = "code") var code: String = ""
        @Json(name = "name") var name: String = ""
    }

    class APIGenre {
        @Json(name = "genre_id") var id: Long = 0
        @Json(name = "name") var name: String = ""
    }

    class APIStation {
        @Json(name = "radio_id") var id: Long = 0
        @Json(name = "name") var name: String = ""
        @Json(name = "country_code") var countryCode: String? = null
        @Json(name = "region_id") var regionId: Long? = null
        @Json(name = "genres") var genreIds: List<Long> = emptyList()
        @Json(name = "artwork_url") var artworkUrl: String = ""
        @Json(name = "stream_url") var streamUrl: String = ""
        @Json(name = "popularity") var popularity: Int = 0
        @Json(name = "frequency") var frequency: Double = 0.0
    }
}
