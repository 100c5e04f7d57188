/*
 * Push token registration body. pushToken defaults to an empty string when omitted, while
 * firebasePushToken has no default and may be null.
 */
package com.garlano.mytuner.dataprovider.api

import json.JsonField

data class RegisterPushTokenBody(
    @JsonField("app_codename") val appCodename: String,
    @JsonField("device_token") val deviceToken: String,
    @JsonField("push_token") val pushToken: String = "",
    @JsonField("firebase_push_token") val firebasePushToken: String?,
)
