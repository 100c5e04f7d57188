package com.zalrobex.weplansdk

/**
 * Scan of the devices on the local network: per-device timeout and the delay between sends.
 */
interface NetworkDevicesSettings {
    val timeout: Int
    val delay: Long
}
