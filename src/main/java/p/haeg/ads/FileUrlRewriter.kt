package p.haeg.ads

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers

internal class FileUrlRewriter(
    context: CoroutineContext = Dispatchers.Default
) : AdProcessor(context), AdLoadListener {

    override fun onLoadResult(adTagData: AdTagData, callback: AdRequestCallback) {
        process(
            adTagData,
            callback,
            ContentType.TAG to { rewriteFileUrls(adTagData.getTagContent()) },
            ContentType.HTML to { rewriteFileUrls(adTagData.getHtmlContent()) }
        )
    }

    companion object {
        fun rewriteFileUrls(input: String?): String? {
            return input?.replace(
                Regex("file:///[\\w\\d./_-]+\\.")
            ) { match ->
                match.value.replace("file:///", "mobile-sdk-file://")
            }
        }
    }
}
