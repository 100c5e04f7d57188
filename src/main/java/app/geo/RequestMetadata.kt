package app.geo

/**
 * equals and hashCode still use all five fields.
 */
data class RequestMetadata(
    val createdAt: Long,
    val id: String,
    val name: String,
    val description: String?,
    val updatedAt: Long,
) {
    // Uses Object's default representation instead of listing the fields.
    override fun toString(): String = super.toString()
}
