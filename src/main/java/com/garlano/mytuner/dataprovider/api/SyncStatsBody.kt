/*
 * Statistics upload body with app and device identifiers plus five lists of untyped key-value maps
 * for plays, songs, app usage, podcasts and volume changes. The user token and any of the lists
 * may be null.
 */
package com.garlano.mytuner.dataprovider.api

import json.JsonField

data class SyncStatsBody(
    @JsonField("app_codename") val appCodename: String,
    @JsonField("app_version") val appVersion: String,
    @JsonField("device_token") val deviceToken: String,
    @JsonField("user_token") val userToken: String?,
    @JsonField("plays") val playbackStats: List<HashMap<String, Any>>?,
    @JsonField("songs") val songStats: List<HashMap<String, Any>>?,
    @JsonField("app_usage") val usageStats: List<HashMap<String, Any>>?,
    @JsonField("podcasts") val podcastStats: List<HashMap<String, Any>>?,
    @JsonField("volume_changes") val volumeChangeStats: List<HashMap<String, Any>>?,
)
