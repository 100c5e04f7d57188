package mediaids

import model.Station as StationModel

/** The media ids the player service is asked to play. */
sealed class MediaId {
    abstract fun toMediaId(): String

    data class Station(val stationId: Long) : MediaId() {
        override fun toMediaId() = "${StationModel.MEDIA_ID_PREFIX}$stationId"
    }
}
