/*
 * Cleans ad responses whose payload is tag or HTML markup. Each content type gets its own handler
 * passed to process. The handler runs FileUrlRewriter over the raw string and then returns the
 * Base64-decoded text.
 */
package p.haeg.ads

import Pf.F_2
import Pf.X_2
import android.util.Base64
import java.nio.charset.StandardCharsets

internal class HtmlTagAdapter(context: F_2 = X_2.a()) : AdProcessor(context), AdLoadListener {

    override fun onResponse(responseBodyData: AdTagData, source: AdRequestCallback?) {
        process(
            responseBodyData,
            source,
            ContentType.TAG to {
                FileUrlRewriter.process(responseBodyData.tag)
                responseBodyData.tag.decodeBase64()
            },
            ContentType.HTML to {
                FileUrlRewriter.process(responseBodyData.html)
                responseBodyData.html.decodeBase64()
            }
        )
    }

    /**
     * Returns null for null input. Returns the text unchanged when it is empty, when isBase64
     * rejects it, or when decoding throws, in which case the error is logged. Otherwise it decodes
     * with flags 0 (Base64.DEFAULT) into UTF-8.
     */
    private fun String?.decodeBase64(): String? {
        return when {
            this == null -> null
            isEmpty() || !WebViewUtils.isBase64(this) -> this
            else -> {
                try {
                    String(Base64.decode(this, 0), StandardCharsets.UTF_8)
                } catch (e: Exception) {
                    ErrorLogger.log(e)
                    this
                }
            }
        }
    }
}
