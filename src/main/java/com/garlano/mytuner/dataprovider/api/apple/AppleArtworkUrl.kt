/*
 * Rewrites the size segment of artwork URLs: every WIDTHxHEIGHTb match becomes a square size, so
 * "…/600x600bb.jpg" with 300 gives "…/300x300bb.jpg".
 */
package com.garlano.mytuner.dataprovider.api.apple

import java.util.Locale

object AppleArtworkUrl {
    private val artworkSizeRegex = Regex("""\d+x\d+b""")
    fun resizeUrl(url: String, targetPx: Int): String {
        return replaceArtworkSize(url, targetPx)
    }
    fun replaceArtworkSize(artUrl: String, newWidth: Int): String {
        // Locale.US keeps the digits ASCII whatever the device locale.
        val newSize = String.format(Locale.US, "%1\$dx%1\$db", newWidth)
        return artUrl.replace(artworkSizeRegex, newSize)
    }
}
