package app.content

import app.ads.NativeAdObject

/** One place of a list: an item, or an ad; [span] is the cells of the grid row it takes. */
sealed class Content(val span: Int) {
    class Item<T>(val rawValue: T, span: Int, val padding: Int) : Content(span)

    class Ad(val ad: NativeAdObject, span: Int) : Content(span)
}
