/*
 * Holds the body of a home request: six non-null strings for app, country, locale, user, device
 * and top type, each tied to a snake_case key by JsonField.
 */
package com.garlano.mytuner.dataprovider.api

import json.JsonField

data class HomeBody(
    @JsonField("app_codename") val appCodename: String,
    @JsonField("country_code") val countryCode: String,
    @JsonField("locale") val locale: String,
    @JsonField("user_token") val userToken: String,
    @JsonField("device_token") val deviceToken: String,
    @JsonField("top_type") val topType: String,
)
