package uriparsing

import android.net.Uri
import deeplinks.DeepLink

/**
 * Reads the app's link URIs: countryradios://<kind>[/<id>][?q=…&prompt=1] and the same paths under
 * http(s)://<app host>/<kind>[/<id>].
 */
object UriLinkParser {
    fun parse(uri: Uri): DeepLink? = runCatching {
        val segments = uri.pathSegments.orEmpty()
        val parts = if (uri.scheme?.startsWith("http", true) == true) segments else listOfNotNull(uri.host) + segments
        DeepLink.of(
            parts.getOrNull(0),
            parts.getOrNull(1),
            uri.getQueryParameter("q"),
            uri.getQueryParameter("prompt") == "1"
        )
    }.getOrNull()
}
