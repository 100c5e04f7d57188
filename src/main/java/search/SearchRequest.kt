package search

/** A search the main screen asks for, with where it came from. */
data class SearchRequest(val query: String, val origin: Origin, val trackDigest: String) {
    enum class Origin { USER, DEEP_LINK, PUSH, METADATA }
}
