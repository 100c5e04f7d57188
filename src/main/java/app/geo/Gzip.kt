package app.geo

import java.io.ByteArrayInputStream
import java.util.zip.GZIPInputStream

/**
 * Inflates gzip-compressed bytes; malformed input throws IOException.
 */
fun ByteArray.gunzip(): ByteArray = GZIPInputStream(ByteArrayInputStream(this)).use { it.readBytes() }
