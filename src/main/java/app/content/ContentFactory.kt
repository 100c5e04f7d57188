package app.content

import app.ads.NativeAdObject

/** Lays a list's items out as places, with an ad place after every few rows where an ad has loaded. */
object ContentFactory {
    private const val ROWS_BETWEEN_ADS = 6

    /** Items of [itemSpan] cells each in rows of [columns] cells. */
    fun <T> gridContent(adFactory: () -> NativeAdObject, items: List<T>, columns: Int, itemSpan: Int, padding: Int): List<Content> =
        layOut(adFactory, items, maxOf(1, columns / maxOf(1, itemSpan)), columns, itemSpan, padding)

    /** One item a row, each taking [rowSpan] cells. */
    fun <T> listContent(adFactory: () -> NativeAdObject, items: List<T>, rowSpan: Int, padding: Int): List<Content> =
        layOut(adFactory, items, 1, rowSpan, rowSpan, padding)

    private fun <T> layOut(
        adFactory: () -> NativeAdObject, items: List<T>, perRow: Int, rowSpan: Int, itemSpan: Int, padding: Int
    ): List<Content> {
        val content = ArrayList<Content>(items.size)
        items.forEachIndexed { index, item ->
            if (index > 0 && index % (perRow * ROWS_BETWEEN_ADS) == 0) {
                val ad = adFactory()
                if (ad.isLoaded()) content.add(Content.Ad(ad, rowSpan))
            }
            content.add(Content.Item(item, itemSpan, padding))
        }
        return content
    }
}
