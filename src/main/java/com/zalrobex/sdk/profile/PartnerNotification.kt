/*
 * Lists the partner notification kinds with their string forms; get maps a string back, falling
 * back to None for unknown or differently cased text.
 */
package com.zalrobex.sdk.profile

enum class PartnerNotification(val serialization: String) {
    None("none"),
    Start("start"),
    Background("background"),
    Coverage("coverage"),
    Throughput("throughput");

    companion object {
        fun get(serialization: String): PartnerNotification {
            return values().firstOrNull {
                it.serialization == serialization
            } ?: None
        }
    }
}
