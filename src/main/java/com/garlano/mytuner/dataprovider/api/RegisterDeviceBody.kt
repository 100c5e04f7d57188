/*
 * Describes the device for registration under snake_case keys. Serial number, locale and country
 * may be null, and the other fields may not. The screen size is two integers, and hwModel is sent
 * as hardware_model.
 */
package com.garlano.mytuner.dataprovider.api

import json.JsonField

data class RegisterDeviceBody(
    @JsonField("serial_number") val serialNumber: String?,
    @JsonField("device_type") val deviceType: String,
    @JsonField("os_version") val osVersion: String,
    @JsonField("locale") val locale: String?,
    @JsonField("hardware_model") val hwModel: String,
    @JsonField("screen_width") val screenWidth: Int,
    @JsonField("screen_height") val screenHeight: Int,
    @JsonField("country_code") val countryCode: String?,
    @JsonField("app_codename") val appCodename: String,
    @JsonField("app_version") val appVersion: String,
)
