package com.zalrobex.sdk.core.domain.controller.kpi.network.devices.model

import com.zalrobex.sdk.core.domain.serializer.converter.ConnectedDeviceSerializer
import com.zalrobex.weplansdk.JsonConverter

/**
 * Builds the converter ConnectedDevice uses for its JSON.
 */
class ConnectedDeviceInitializer {
    fun inject(): JsonConverter<ConnectedDevice> =
        JsonConverter(ConnectedDevice::class.java, ConnectedDeviceSerializer())
}
