package app.history

import dao.DaoSession

/**
 * One entry of the settings' image list: a country of the catalogue, its code as the value and, as its image,
 * the art of its most popular station.
 */
class ImageListEntry(private val name: String, private val value: String, private val imageUrl: String) {

    fun getName(): String = name

    fun getValue(): String = value

    fun getImageUrl(): String = imageUrl

    companion object {
        /** Every country (not region) by name; null when the catalogue cannot be read. */
        @JvmStatic
        fun getAll(session: DaoSession): List<ImageListEntry>? = runCatching {
            session.database.rawQuery(
                "SELECT UPPER(c.code), c.name, (SELECT s.image_url FROM stations s WHERE s.country_id = c.id" +
                    " ORDER BY s.popularity DESC LIMIT 1) FROM countries c WHERE c.parent_id IS NULL ORDER BY c.name",
                null
            ).use { cursor ->
                val entries = ArrayList<ImageListEntry>()
                while (cursor.moveToNext()) {
                    entries.add(ImageListEntry(cursor.getString(1), cursor.getString(0), cursor.getString(2).orEmpty()))
                }
                entries
            }
        }.getOrNull()
    }
}
