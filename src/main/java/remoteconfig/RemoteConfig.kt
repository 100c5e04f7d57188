package remoteconfig

/**
 * The eleven values RemoteConfigParser reads, in its argument order; null where the JSON has none.
 */
data class RemoteConfig(
    val booleanValue: Boolean?,
    val longValue: Long?,
    val intValue: Int?,
    val floatValue: Float?,
    val leadingLong: Long?,
    val unprefixedLong: Long?,
    val prefixedQuebecLong: Long?,
    val prefixedUniformLong: Long?,
    val prefixedWhiskeyLong: Long?,
    val penultimateLong: Long?,
    val lastLong: Long?
)
