package app.history

/** An item of the listening history (what LocationAdsManager filters by location). */
interface HistoryItem

/** A history item bound to places: its location codes, comma-separated (null or empty when it has none). */
interface LocationHistoryItem : HistoryItem {
    val locations: String?
}
