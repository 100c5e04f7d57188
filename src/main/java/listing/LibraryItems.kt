package listing

/** A genre of the current country with the number of its stations there. */
data class GenreItem(val id: Long, val name: String, val count: Long)

/** A region of the current country with the number of its stations. */
data class RegionItem(val id: Long, val name: String, val count: Long)

/** A saved station list with the number of its stations. */
data class StationListItem(val id: Long, val name: String, val count: Long)
