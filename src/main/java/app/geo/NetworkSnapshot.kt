package app.geo

/**
 * As a data class, equality still compares all six fields, timestamp included.
 */
data class NetworkSnapshot(
    val hostName: String?,
    val ipAddress: String?,
    val domain: String?,
    val macAddress: String?,
    val port: Int?,
    val timestamp: Long,
) : NetworkDescriptor {
    // Keeps the default Object representation instead of listing the fields.
    override fun toString(): String = super.toString()
}
