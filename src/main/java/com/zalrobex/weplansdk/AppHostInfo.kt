package com.zalrobex.weplansdk

/**
 * The app that hosts the SDK, as sent with a sync.
 */
interface AppHostInfo {
    val appVersion: String
    val packageName: String
    val targetSdk: Int
    val grantedPermissions: List<String>
    val debug: Boolean
}
