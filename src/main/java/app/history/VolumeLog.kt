/*
 * Stores volume changes as rows that hold a formatted date and the volume before and after, and
 * reads them back as VolumePoint values. The functions sit in a singleton object, and @JvmStatic
 * lets Java callers reach clear, getAll and addPoint as static methods.
 */
package app.history

import app.db.AppDatabase
import app.db.VolumeRow
import app.util.DateUtils
import java.util.Date

object VolumeLog {
    @JvmStatic
    fun clear(db: AppDatabase) {
        db.getVolumeDao().clear()
    }

    @JvmStatic
    fun getAll(db: AppDatabase): List<VolumePoint> {
        val rows = db.getVolumeDao().getAll()
        // Every row is converted; toVolumePoint throws NullPointerException if a row lacks an id.
        return rows.map { toVolumePoint(it) }
    }

    @JvmStatic
    fun addPoint(
        db: AppDatabase,
        d: Date,
        startVolume: Float,
        endVolume: Float
    ) {
        val row = VolumeRow()
        row.startDate = DateUtils.format(d)
        row.startVolume = startVolume
        row.endVolume = endVolume
        db.getVolumeDao().insert(row)
    }

    fun toVolumePoint(row: VolumeRow): VolumePoint {
        return VolumePoint(
            row.id!!,
            row.startDate, row.startVolume, row.endVolume
        )
    }

    data class VolumePoint(
        val id: Long,
        val startDate: String,
        val startVolume: Float,
        val endVolume: Float
    ) {
        /**
         * Prints with the label Event rather than the class name, and lists all four fields.
         */
        override fun toString(): String {
            return "Event(id=" +
                    id +
                    ", "
                    + "startDate=" +
                    startDate +
                    ", "
                    + "startVolume=" +
                    startVolume +
                    ", "
                    + "endVolume=" +
                    endVolume +
                    ")"
        }
    }
}
