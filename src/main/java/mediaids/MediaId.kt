package mediaids

/** The media ids the player service is asked to play. */
sealed class MediaId {
    abstract fun toMediaId(): String

    data class Station(val stationId: Long) : MediaId() {
        override fun toMediaId() = "$STATION_PREFIX$stationId"
    }

    companion object {
        const val STATION_PREFIX = "station:"
    }
}
