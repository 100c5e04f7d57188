/*
 * An episode entry whose companion object acts as both its Serializer kind and its BaseModel type.
 */
package app.priority

import app.feed.ContentItem
import app.grouping.BaseModel
import app.media.ImageRef
import app.media.Serializer

data class Episode(
        override val itemId: Long,
        override val title: String,
        override val startTime: Long,
        val artist: String,
        val album: String,
        val artwork: String,
        override val endTime: Long,
        val explicit: Boolean,
        override val extras: ImageRef,
        val extra : String?
) : ContentItem(0) {
    override fun getKind(): Serializer = Companion
    override fun getType(): BaseModel = Companion

    /**
     * This replaces the data class's generated toString with ContentItem's, while equals still
     * compares every constructor property.
     */
    override fun toString(): String = super.toString()

    companion object : Serializer
}
