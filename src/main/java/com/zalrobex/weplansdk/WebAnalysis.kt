package com.zalrobex.weplansdk

/** How long a page took to load, from its navigation start. */
interface WebAnalysis {
    val url: String
    val timeToFirstByteMillis: Long
    val domContentLoadedMillis: Long
    val loadMillis: Long
}
