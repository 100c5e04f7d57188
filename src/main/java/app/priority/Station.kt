/*
 * A station entry whose companion object serves as both its Serializer kind and its BaseModel
 * type.
 */
package app.priority

import app.feed.ContentItem
import app.grouping.BaseModel
import app.media.ImageRef
import app.media.Serializer

data class Station(
    override val itemId: Long,
    val index: Int,
    override val title: String,
    override val startTime: Long,
    override val endTime: Long,
    val url: String,
    val isLive: Boolean,
    override val extras: ImageRef
) : ContentItem(0) {
    override fun getKind(): Serializer = Companion
    override fun getType(): BaseModel = Companion

    /**
     * This uses ContentItem's toString in place of the generated data class output.
     */
    override fun toString(): String = super.toString()

    companion object : Serializer
}
