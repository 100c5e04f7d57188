/*
 * Search request body carrying the search terms with app, country, locale, device and user
 * identifiers, all as non-null strings.
 */
package com.garlano.mytuner.dataprovider.api

import json.JsonField

data class SearchBody(
    @JsonField("app_codename") val appCodename: String,
    @JsonField("search_terms") val searchTerms: String,
    @JsonField("country_code") val countryCode: String,
    @JsonField("locale") val locale: String,
    @JsonField("device_token") val deviceToken: String,
    @JsonField("user_token") val userToken: String,
)
