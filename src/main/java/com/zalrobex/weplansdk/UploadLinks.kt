package com.zalrobex.weplansdk

/**
 * Where a speed test uploads: the host (scheme and host) and the paths on it.
 */
interface UploadLinks {
    val host: String
    val links: List<String>
}
